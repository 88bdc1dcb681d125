/*
 * Two no-argument callbacks: the menu settings button was pressed, and the close button was
 * pressed.
 */
package com.belvinia.dogeminer;

public interface MenuListener {
    public void onMenuSettingsButtonPressed();
    public void onCloseButtonPressed();
}
