/*
 * Stand-in for com.afollestad.materialdialogs.GravityEnum (material-dialogs, an AAR): where a
 * dialog text is placed, as an android.view.Gravity value.
 */
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START, CENTER, END;

    public int getGravityInt() {
        return this == START ? Gravity.START : this == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.END;
    }
}
