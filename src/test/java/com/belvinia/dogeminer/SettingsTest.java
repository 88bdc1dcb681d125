package com.belvinia.dogeminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;

public class SettingsTest extends AppTestBase {

    /**
     * Fails the test at once unless the settings fragment is found by its tag after the click.
     */
    void openSettings() {
        click(R.id.menu_settings);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("settings_fragment"));
    }

    void clickTimes(int id, int times) {
        for (int i = 0; i < times; i++)
            click(id);
    }

    @Test
    public void theSettingsButtonTogglesSettingsAndMenu() {
        openSettings();
        // While settings are shown, the same button is labelled as the way back to the menu.
        assertEquals(activity.getString(R.string.menu), text(R.id.menu_settings));
        assertEquals("100%", text(R.id.musicPercent));
        assertEquals("100%", text(R.id.sfxPercent));

        click(R.id.menu_settings);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("menu_fragment"));
        assertEquals(activity.getString(R.string.settings), text(R.id.menu_settings));

        openSettings();
        // Back from settings returns to the menu instead of finishing the activity, unlike back on
        // the menu itself.
        activity.onBackPressed();
        idle(0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("menu_fragment"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void volumesMoveInTenPercentStepsBetweenZeroAndAHundredAndAreSaved() {
        openSettings();
        // Raising a volume already at 100% leaves it at 100%.
        click(R.id.musicUp);
        click(R.id.sfxUp);
        assertEquals("100%", text(R.id.musicPercent));
        assertEquals("100%", text(R.id.sfxPercent));

        clickTimes(R.id.musicDown, 3);
        assertEquals("70%", text(R.id.musicPercent));
        // From 70%, eight more steps would reach -10%, so the level stops at 0%.
        clickTimes(R.id.musicDown, 8);
        assertEquals("0%", text(R.id.musicPercent));
        // At 0% the background player is released, and raising music to 10% creates it again.
        assertNull(activity.mBackgroundSound);
        click(R.id.musicUp);
        assertEquals("10%", text(R.id.musicPercent));
        assertNotNull(activity.mBackgroundSound);

        // Clears the record of played sounds, so pickaxePlayed sees only what the next click
        // plays.
        shadowOf(activity.soundPool).clearPlayed();
        click(R.id.sfxDown);
        assertEquals("90%", text(R.id.sfxPercent));
        // Lowering the effects volume plays the pickaxe sound as a sample of the new level.
        assertTrue(pickaxePlayed());
        // From 90%, twelve steps would reach -30%, so the level is clamped at 0%.
        clickTimes(R.id.sfxDown, 12);
        assertEquals("0%", text(R.id.sfxPercent));

        controller.pause().stop().destroy();
        start();
        // After the restart the saved levels read back as percentages: 10 for music, 0 for
        // effects.
        assertEquals(10, activity.getMusicVolume());
        assertEquals(0, activity.getSfxVolume());
    }

    @Test
    public void resetPutsTheGameBackOnlyAfterYes() {
        activity.coins = BigInteger.valueOf(5000);
        activity.shibesPurchased = 4;
        activity.click_level = 3;
        openSettings();

        click(R.id.reset);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.reset_game), shadowOf(dialog).getMessage().toString());
        // Declining leaves coins and shibes untouched.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(BigInteger.valueOf(5000), activity.coins);
        assertEquals(4, activity.shibesPurchased);

        click(R.id.reset);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming zeroes coins, shibes bought and the click level.
        assertEquals(BigInteger.ZERO, activity.coins);
        assertEquals(0, activity.shibesPurchased);
        assertEquals(0, activity.click_level);
    }

    @Test
    public void aboutShowsTheAboutDialog() {
        openSettings();
        click(R.id.about);
        AboutFragment about = (AboutFragment) activity.getSupportFragmentManager().findFragmentByTag("aboutFragment");
        assertTrue(about.getDialog().isShowing());
        assertEquals(activity.getString(R.string.copyright),
                ((TextView) ((android.view.ViewGroup) about.getView()).getChildAt(1)).getText().toString());
    }

    @Test
    public void volumeKeysAreTakenAndShowTheVolume() {
        // the host's AudioManager does not carry out adjustVolume, so the level stays as set here
        shadowOf(activity.audioManager).setStreamVolume(7);
        // The key is consumed (true), and the toast reports the level set above out of 15.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("VOLUME 7 / 15", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        // The down key shows a second toast of its own.
        assertEquals(2, ShadowToast.shownToastCount());
        // Keys other than volume are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void closeAndBackOnTheMainMenuLeaveTheApp() {
        // The close button finishes the activity straight from the main menu.
        click(R.id.close);
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
