/*
 * Checks the state a launch leaves: the menu, the defaults and the floating texts. It then checks
 * that a full pause, stop and destroy followed by a new start brings the saved game back. Last,
 * the config store must keep values unreadable in its table yet return them decoded. The tests
 * work on the activity and controller inherited from AppTestBase.
 */
package com.belvinia.dogeminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.belvinia.dogeminer.utils.DbHelper;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchOpensTheMainMenuWithDefaultsAndFloatingTexts() throws Exception {
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("menu_fragment"));
        assertEquals(activity.getString(R.string.signed_out_greeting),
                ((TextView) activity.findViewById(R.id.hello)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out_bar).getVisibility());
        assertEquals(activity.getString(R.string.settings),
                ((TextView) activity.findViewById(R.id.menu_settings)).getText().toString());

        assertEquals(BigInteger.ZERO, activity.coins);
        // BigDecimal is compared with compareTo, since equals also weighs scale and would reject
        // 0.250 against 0.25.
        assertEquals(0, activity.mineRate.compareTo(BigDecimal.ZERO));
        assertEquals(0, activity.shibe_strength.compareTo(new BigDecimal("0.25")));
        assertEquals(0, activity.machine_strength.compareTo(new BigDecimal("549215")));
        assertEquals(1.0f, activity.bonus, 0f);
        assertEquals(12, activity.soundsMap.size());
        // Both background threads must already be running when launch finishes.
        assertTrue(activity.textThread.isAlive());
        assertTrue(activity.accompThread.isAlive());

        // a phrase floats onto the screen about every 3 s
        for (int i = 0; i < 100 && activity.text.getParent() == null; i++)
            run(50);
        // The loop stops once the floating text has a parent, or after 100 rounds, so a text that
        // never appears fails here.
        assertSame(activity.layout, activity.text.getParent());
    }

    @Test
    public void pausingSavesTheGameAndTheNextLaunchRestoresIt() {
        // Thirty digits is far past the range of a long, so coins must be kept at full precision.
        activity.coins = new BigInteger("123456789012345678901234567890");
        activity.shibesPurchased = 7;
        activity.shibe_level = 2;
        activity.shibe_strength = new BigDecimal("25");
        activity.musicVolume = 0.5f;
        // The game is torn down fully and start() launches it again, so the values below must have
        // come through storage.
        controller.pause().stop().destroy();

        start();
        assertEquals(new BigInteger("123456789012345678901234567890"), activity.coins);
        assertEquals(7, activity.shibesPurchased);
        assertEquals(2, activity.shibe_level);
        assertEquals(0, activity.shibe_strength.compareTo(new BigDecimal("25")));
        assertEquals(0.5f, activity.musicVolume, 0f);
    }

    @Test
    public void storedValuesAreEncryptedAndAResetGivesBackTheDefaults() {
        activity.accompThreadRunning = false; // no push stores the outbox meanwhile
        DbHelper db = DbHelper.getInstance(activity);
        db.open();
        Map<String, String> saved = new HashMap<>();
        saved.put("COINS", "4242");
        saved.put("Rate", "9.5");
        db.saveConfig(saved);

        Cursor row = db.db.rawQuery("select value from config where key = ?", new String[] { "COINS" });
        row.moveToFirst();
        String stored = row.getString(0);
        row.close();
        // The raw column must not hold the plain number, while getConfig still returns it decoded.
        assertTrue(!stored.contains("4242"));
        assertEquals("4242", db.getConfig().get("COINS"));
        assertEquals("9.5", db.getConfig().get("Rate"));

        // The reset puts COINS back to 0 and SHIBE_STRENGTH to 0.25 but leaves Rate at 9.5.
        db.restart();
        assertEquals("0", db.getConfig().get("COINS"));
        assertEquals("0.25", db.getConfig().get("SHIBE_STRENGTH"));
        assertEquals("9.5", db.getConfig().get("Rate"));
    }
}
