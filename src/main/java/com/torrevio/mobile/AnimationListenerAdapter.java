/*
 * Gives each of the three callbacks an empty body, so an anonymous subclass can override
 * onAnimationEnd alone, for example, while the other two events do nothing.
 */
package com.torrevio.mobile;

import android.view.animation.Animation;

/**
 * Empty AnimationListener, so listeners override only what they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
