package com.belvinia.dogeminer.utils;

/**
 * @class AccomplishmentsListener
 * Simple interface for pushing achievements
 */
public interface AccomplishmentsListener {
    /**
     * Same single callback as AccomplishmentsThread.Listener, with the same method name.
     */
    public void onPushAccomplishments();
}
