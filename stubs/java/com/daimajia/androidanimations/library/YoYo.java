/*
 * Stand-in for com.daimajia.androidanimations.library.YoYo (AndroidViewAnimations, an AAR):
 * YoYo.with(technique).duration(ms).playOn(view) starts the technique's animator on the view.
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.view.View;

public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    /**
     * Only duration here; the library's composer also takes a delay, an interpolator and
     * listeners.
     */
    public static final class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;

        private AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public void playOn(View target) {
            Animator animator = technique.animatorFor(target);
            animator.setDuration(duration);
            animator.start();
        }
    }
}
