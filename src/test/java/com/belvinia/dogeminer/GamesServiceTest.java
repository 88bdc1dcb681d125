/*
 * Robolectric tests of the games-service side of the activity. They cover sign-in and sign-out as
 * the menu shows them, the achievement and leaderboard screens, and the share chooser. They also
 * cover the accomplishments outbox, which collects achievement flags and leaderboard maxima and
 * pushes them to a GamesClient when signed in, or to the config store when signed out. The outbox
 * is read field by field through activity.mOutbox, and stored values are read back through
 * DbHelper's getConfig.
 */
package com.belvinia.dogeminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.belvinia.dogeminer.utils.DbHelper;
import com.google.android.gms.games.GamesClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class GamesServiceTest extends AppTestBase {

    String alertMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void signingInAndOutSwapsTheBarsAndTheGreeting() {
        click(R.id.sign_in_button);
        assertTrue(activity.isSignedIn());
        assertEquals("你好啊, Player", text(R.id.hello));
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_bar).getVisibility());

        // Signed in, play opens the game without the dialog that openGame answers when signed out.
        click(R.id.play_button);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("game_fragment") != null);
        activity.onBackPressed();
        idle(0);
        // The greeting survives the trip to the game and back.
        assertEquals("你好啊, Player", text(R.id.hello));

        click(R.id.sign_out_button);
        assertFalse(activity.isSignedIn());
        assertEquals(activity.getString(R.string.signed_out_greeting), text(R.id.hello));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out_bar).getVisibility());
    }

    @Test
    public void achievementsAndLeaderboardsOpenOnlyWhenSignedIn() {
        click(R.id.show_achievements_button);
        assertEquals(activity.getString(R.string.achievements_not_available), alertMessage());
        click(R.id.show_leaderboards_button);
        assertEquals(activity.getString(R.string.leaderboards_not_available), alertMessage());
        // Signed out, each request shows an alert and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.sign_in_button);
        click(R.id.show_achievements_button);
        assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.show_leaderboards_button);
        assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theAccomplishmentsThreadPushesToTheGamesServiceWhenSignedIn() throws Exception {
        click(R.id.sign_in_button);
        activity.coins = BigInteger.valueOf(150);
        activity.shibesPurchased = 10;
        activity.clicks = 7;
        // Mining adds one click: 150 becomes 151, and 7 clicks become 8, as the leaderboards
        // expect.
        activity.onMineCoins();
        GamesClient games = activity.getGamesClient();
        // saveCounter changes once a push has run; the loop polls for up to 100 x 50 ms.
        int pushes = activity.saveCounter;
        for (int i = 0; i < 100 && activity.saveCounter == pushes; i++)
            run(50);

        // 151 coins unlocks the hundred-doge achievement but not the thousand one, and ten shibes
        // unlock the ten-shibe one.
        assertTrue(games.getUnlockedAchievements().contains(activity.getString(R.string.achievement_hundred_doge)));
        assertTrue(games.getUnlockedAchievements().contains(activity.getString(R.string.achievement_ten_shibe)));
        assertFalse(games.getUnlockedAchievements().contains(activity.getString(R.string.achievement_thousand_doge)));
        assertEquals(Long.valueOf(151), games.getScores().get(activity.getString(R.string.leaderboard_coins)));
        assertEquals(Long.valueOf(10), games.getScores().get(activity.getString(R.string.leaderboard_shibes)));
        assertEquals(Long.valueOf(8), games.getScores().get(activity.getString(R.string.leaderboard_clicks)));
    }

    @Test
    public void signedOutTheMaximaAreStoredAndLoadedOnTheNextResume() {
        activity.coins = BigInteger.valueOf(4321);
        activity.kittensPurchased = 3;
        activity.onMineCoins();
        activity.pushAccomplishments();
        Map<String, String> stored = DbHelper.getInstance(activity).getConfig();
        // Signed out, the push stores the maxima under keys such as Doge and Kitten, which are
        // read back as 4322 and 3.
        assertEquals("4322", stored.get("Doge"));
        assertEquals("3", stored.get("Kitten"));

        // every 10th push also saves the game
        activity.saveCounter = 9;
        // With saveCounter at 9, this push is the tenth, so it also writes COINS.
        activity.onPushAccomplishments();
        assertEquals("4322", DbHelper.getInstance(activity).getConfig().get("COINS"));

        // Rebuilding the activity loads the stored maxima into the new outbox.
        controller.pause().stop().destroy();
        start();
        assertEquals(BigInteger.valueOf(4322), activity.mOutbox.mDoge);
        assertEquals(3, activity.mOutbox.mKitten);
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        click(R.id.share_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a plain-text ACTION_SEND carrying the share string.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_string), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void achievementsAreRaisedAtTheirExactThresholds() {
        MainActivity.AccomplishmentsOutbox box = activity.mOutbox;
        // 9 shibes raise only the one-shibe flag, 99 machines the ten-machine flag and 47 upgrades
        // the ten-upgrade flag. The next call, with 99 coins, 10 shibes, 100 machines and 48
        // upgrades, raises the next flags.
        activity.checkForAchievements(BigInteger.ZERO, 9, 0, 0, 0, 0, 99, 0, 47);
        assertFalse(box.mOneDoge || box.mTenShibe || box.mHundredMachine || box.mAllUpgrade || box.mOneKennel);
        assertTrue(box.mOneShibe && box.mTenMachine && box.mTenUpgrade);

        activity.checkForAchievements(BigInteger.valueOf(99), 10, 0, 0, 0, 0, 100, 0, 48);
        assertTrue(box.mOneDoge && box.mTenShibe && box.mHundredMachine && box.mAllUpgrade);
        assertFalse(box.mHundredDoge || box.mHundredShibe);

        activity.checkForAchievements(BigInteger.valueOf(100), 100, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(box.mHundredDoge && box.mHundredShibe);

        // With 49 upgrades the all-upgrade flag stays false, so that check matches 48 exactly.
        box.mAllUpgrade = false;
        activity.checkForAchievements(BigInteger.ZERO, 0, 0, 0, 0, 0, 0, 0, 49);
        assertFalse(box.mAllUpgrade);
    }

    @Test
    public void leaderboardsKeepOnlyMaximaAndLoadOnlyWithAllTenKeys() {
        activity.accompThreadRunning = false; // no push stores the outbox meanwhile
        activity.updateLeaderboards(BigInteger.valueOf(500), new BigDecimal("9.5"), 20, 5, 0, 0, 0, 0, 0, 1);
        // The second, lower set leaves each maximum at 500, 9.5, 20 and 5.
        activity.updateLeaderboards(BigInteger.valueOf(100), new BigDecimal("2"), 3, 1, 0, 0, 0, 0, 0, 0);
        assertEquals(BigInteger.valueOf(500), activity.mOutbox.mDoge);
        assertEquals(0, activity.mOutbox.mRate.compareTo(new BigDecimal("9.5")));
        assertEquals(20, activity.mOutbox.mClick);
        assertEquals(5, activity.mOutbox.mShibe);

        DbHelper db = DbHelper.getInstance(activity);
        // After db.restart() and a zero balance, onMineCoins still leaves the outbox at 500.
        db.restart();
        activity.coins = BigInteger.ZERO;
        activity.onMineCoins();
        assertEquals(BigInteger.valueOf(500), activity.mOutbox.mDoge);

        Map<String, String> nine = new HashMap<>();
        for (String key : new String[] { "Rate", "Doge", "Click", "Bonus", "Shibe", "Kennel", "Kitten", "Rocket", "Base" })
            nine.put(key, "77");
        db.saveConfig(nine);
        activity.mOutbox = activity.new AccomplishmentsOutbox();
        // With only nine of the ten keys, loadLocal leaves the fresh outbox at zero.
        activity.mOutbox.loadLocal(activity);
        assertEquals(BigInteger.ZERO, activity.mOutbox.mDoge);

        // Adding Machine completes the ten keys, so loadLocal now takes 77 for each.
        nine.put("Machine", "77");
        db.saveConfig(nine);
        activity.mOutbox.loadLocal(activity);
        assertEquals(BigInteger.valueOf(77), activity.mOutbox.mDoge);
        assertEquals(77, activity.mOutbox.mMachine);
    }
}
