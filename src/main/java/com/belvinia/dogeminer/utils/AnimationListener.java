package com.belvinia.dogeminer.utils;

/**
 * @class AnimationListener
 * Simple listener notified when sprites should be animated
 */
public interface AnimationListener {
    /**
     * Same single callback as AnimThread.Listener, with the same method name.
     */
    public void onAnimateSprites();
}
