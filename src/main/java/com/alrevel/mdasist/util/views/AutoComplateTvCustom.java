/*
 * Puts the clear drawable at the end of an autocomplete field and turns a finger lifted over it
 * into an onClear call, leaving every other touch to normal text-field handling.
 */
package com.alrevel.mdasist.util.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.ees.sarusmobil.R;

/**
 * An AutoCompleteTextView with an icon at its end. Tapping the icon calls the listener's onClear(),
 * which clears the text or, on date and time fields, opens a picker.
 */
public class AutoComplateTvCustom extends AutoCompleteTextView {

    private OnClearListener listener;

    public AutoComplateTvCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
    }

    public AutoComplateTvCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right one, which both constructors set. With
        // width 400, right padding 16 and a 48-wide icon, a lift at x 336 or more counts. Without
        // a listener, every touch goes on to the field.
        Drawable icon = getCompoundDrawables()[2];
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            listener.onClear();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClearListener {
        void onClear();
    }
}
