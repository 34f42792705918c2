// Stand-in for florent37 ViewAnimator (not on Maven Central): com.github.florent37.viewanimator.AnimationBuilder,
// from ViewAnimator.animate(view): attention effects as property animators on the views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only these five effects and the timing setters, without ViewAnimator's interpolators,
 * repeat, listeners, thenAnimate chains or custom property methods.
 */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animatorList = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String propertyName, float... values) {
        for (View view : views) {
            animatorList.add(ObjectAnimator.ofFloat(view, propertyName, values));
        }
        return this;
    }

    public AnimationBuilder bounce() {
        return property("translationY", 0, 0, -30, 0, -15, 0, 0);
    }

    public AnimationBuilder pulse() {
        return property("scaleY", 1, 1.1f, 1).property("scaleX", 1, 1.1f, 1);
    }

    public AnimationBuilder shake() {
        return property("translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
    }

    public AnimationBuilder swing() {
        return property("rotation", 0, 10, -10, 6, -6, 3, -3, 0);
    }

    public AnimationBuilder tada() {
        return property("scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1)
                .property("scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1)
                .property("rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        viewAnimator.startDelay(startDelay);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> getAnimators() {
        return animatorList;
    }
}
