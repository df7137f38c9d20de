/*
 * Stand-in for FlycoDialog's NormalListDialog (an AAR): a framework AlertDialog listing the given
 * lines under a title, with an enter (showAnim) and an exit (dismissAnim) animation. It closes
 * once its exit animation has ended (at once if its activity is already gone).
 */
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class NormalListDialog extends AlertDialog {

    private com.c.a.a.a_2 showAnim;
    private com.c.a.b.a_2 dismissAnim;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        ListView listView = new ListView(context);
        // Rows take no clicks here; the library hands a tapped row to the listener set through
        // setOnOperItemClickL.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setView(listView);
    }

    public NormalListDialog title(String title) {
        setTitle(title);
        return this;
    }

    public NormalListDialog showAnim(com.c.a.a.a_2 showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public NormalListDialog dismissAnim(com.c.a.b.a_2 dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null)
            showAnim.playOn(getWindow().getDecorView());
    }

    @Override
    public void dismiss() {
        final Activity owner = getOwnerActivity();
        if (dismissAnim == null || !isShowing() || owner == null || owner.isFinishing()) {
            super.dismiss();
            return;
        }
        dismissAnim.playOn(getWindow().getDecorView(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!owner.isDestroyed())
                    closeNow();
            }
        });
    }

    private void closeNow() {
        super.dismiss();
    }
}
