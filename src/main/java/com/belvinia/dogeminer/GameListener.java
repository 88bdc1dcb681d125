package com.belvinia.dogeminer;

import java.math.BigInteger;

/**
 * @class GameListener.java
 * Listens to the game, such as when coins are mined
 * and when upgrades and items are purchased
 */

public interface GameListener {
    public void onMineCoins();
    /**
     * Only item purchases carry a multiplier; upgrade purchases carry just an id and a cost.
     */
    public void onItemPurchased(int itemId, BigInteger cost, double multiplier);
    public void onUpgradePurchased(int upgradeId, BigInteger cost);
}
