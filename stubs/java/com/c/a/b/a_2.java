/*
 * Stand-in for a FlycoAnimation exit animation (an AAR), under the obfuscated name the code uses
 * (com.c.a.b.a_2; the real class is not known): the dialog fades out while it slides down, as
 * framework ObjectAnimators; the listener hears when it has ended.
 */
package com.c.a.b;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class a_2 {

    public void playOn(View view, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, view.getResources().getDisplayMetrics().heightPixels / 4f));
        set.setDuration(300);
        set.addListener(listener);
        set.start();
    }
}
