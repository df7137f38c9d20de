/*
 * Stand-in for com.daimajia.androidanimations.library.Techniques (AndroidViewAnimations, an AAR):
 * the attention effects the app plays, each built as framework ObjectAnimators on the view.
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Only Shake and Tada here; the library's enum has many more techniques.
 */
public enum Techniques {
    /** Moves the view left and right, less each time. */
    Shake {
        @Override
        Animator animatorFor(View target) {
            return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0, 24, -24, 18, -18, 10, -10, 4, -4, 0);
        }
    },
    /** Shrinks the view a little, then grows it while it wobbles, then sets it back. */
    Tada {
        @Override
        Animator animatorFor(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, View.SCALE_X, 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, View.SCALE_Y, 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, View.ROTATION, 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
            return set;
        }
    };

    abstract Animator animatorFor(View target);
}
