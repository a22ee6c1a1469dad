/*
 * Callbacks an animation sends when it starts and as its progress changes.
 */
package com.evrotia.goweather.animation;

public interface AnimationListener {
    public void onAnimationStart(Animation2 animation);
    public void onAnimationProgress(Animation2 animation, int progress);
}
