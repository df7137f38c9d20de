/*
 * Stand-in for a FlycoAnimation enter animation (an AAR), under the obfuscated name the code
 * uses (com.c.a.a.a_2; the real class is not known): the dialog fades in while it drops into
 * place, as framework ObjectAnimators.
 */
package com.c.a.a;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class a_2 {

    public void playOn(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.getResources().getDisplayMetrics().heightPixels / 4f, 0));
        set.setDuration(400);
        set.start();
    }
}
