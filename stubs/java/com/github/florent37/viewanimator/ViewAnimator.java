// Stand-in for florent37 ViewAnimator (com.github.florent37:viewanimator, not on Maven Central):
// com.github.florent37.viewanimator.ViewAnimator, with the members the app calls. Plays the animators of
// its AnimationBuilder together, after the start delay.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private static final long DEFAULT_DURATION = 3000;

    private AnimationBuilder animationBuilder;
    private long duration = DEFAULT_DURATION;
    private long startDelay = 0;

    public static AnimationBuilder animate(View... view) {
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.animationBuilder = new AnimationBuilder(viewAnimator, view);
        return viewAnimator.animationBuilder;
    }

    ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    ViewAnimator startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    /**
     * The AnimatorSet is not kept, so a started animation cannot be stopped through this object,
     * unlike ViewAnimator, which offers cancel().
     */
    public ViewAnimator start() {
        List<Animator> animators = new ArrayList<>(animationBuilder.getAnimators());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
        return this;
    }
}
