/*
 * Stand-in for com.afollestad.materialdialogs.MaterialDialog with its Builder and ButtonCallback
 * (material-dialogs, an AAR): a framework AlertDialog built from the Builder's title, content,
 * custom view and button texts; the positive button calls ButtonCallback.onPositive, and every
 * button closes the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * An AlertDialog here; the library's MaterialDialog builds its own layout on Dialog and is not an
 * AlertDialog.
 */
public class MaterialDialog extends AlertDialog {

    private final Builder builder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.title);
        setMessage(builder.content);
        if (builder.customView != null) {
            View view = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(view);
                view = scrollView;
            }
            setView(view);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (MaterialDialog.this.builder.callback != null)
                        MaterialDialog.this.builder.callback.onPositive(MaterialDialog.this);
                }
            });
        }
        if (builder.neutralText != null)
            setButton(BUTTON_NEUTRAL, builder.neutralText, (OnClickListener) null);
        if (builder.negativeText != null)
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
    }

    public final View getCustomView() {
        return builder.customView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When no view has this framework id, titleGravity is ignored here, while the library
        // always applies it to its own title view.
        int titleId = getContext().getResources().getIdentifier("alertTitle", "id", "android");
        View title = titleId != 0 ? findViewById(titleId) : null;
        if (builder.titleGravity != null && title instanceof TextView)
            ((TextView) title).setGravity(builder.titleGravity.getGravityInt());
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence neutralText;
        protected CharSequence negativeText;
        protected GravityEnum titleGravity;
        protected View customView;
        protected boolean wrapInScrollView;
        protected ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder neutralText(CharSequence neutralText) {
            this.neutralText = neutralText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Only onPositive here; the library's ButtonCallback also has onNegative, onNeutral and onAny.
     */
    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }
    }
}
