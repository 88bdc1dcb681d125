/*
 * One no-argument callback whose signature matches BonusThread.Listener's onBonus method.
 */
package com.belvinia.dogeminer.utils;

public interface BonusListener {
    public void onBonus();
}
