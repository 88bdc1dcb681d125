package com.belvinia.dogeminer;

/**
 * @class CoinsMinedListener
 * Notified when coins have been mined
 */
public interface CoinsMinedListener {
    /**
     * Called with no arguments each time coins are mined.
     */
    public void coinsMined();
}
