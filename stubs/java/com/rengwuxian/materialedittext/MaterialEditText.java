/*
 * Stand-in for com.rengwuxian.materialedittext.MaterialEditText (an AAR): the framework
 * EditText, which has every member the app calls (getText, setText, setError ...).
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {

    /**
     * Only the XML constructor here; the library also has a Context-only constructor and one that
     * takes a style attribute.
     */
    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
