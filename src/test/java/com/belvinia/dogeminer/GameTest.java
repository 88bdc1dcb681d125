/*
 * Robolectric tests of play in the opened game: mining by tapping and by the game thread, buying
 * store items and upgrades, switching tabs, the sprites drawn for owned items, and the bonus coin.
 * Tests set activity fields before openGame to shape the game it opens. They call stopMining where
 * exact balances matter, because the game thread keeps adding the mine rate. Drawables are
 * identified through the resource id Robolectric records for each.
 */
package com.belvinia.dogeminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvinia.dogeminer.utils.ComicText;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class GameTest extends AppTestBase {

    void tapMine() {
        View button = activity.findViewById(R.id.mine_button);
        // The down and the up share one timestamp, so each tap has zero duration.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(0);
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void tappingTheMineButtonMinesTheClickStrength() {
        openGame();
        tapMine();
        tapMine();

        // With the default click strength of 1, two taps give 2 and the floating text reads +1.
        assertEquals(BigInteger.valueOf(2), activity.coins);
        assertEquals("2", text(R.id.coins_amount));
        assertEquals("你是一只穷困但开心的神烦狗。", text(R.id.bonus));
        assertTrue(pickaxePlayed());
        ComicText plus = null;
        ViewGroup mine = activity.findViewById(R.id.mine_layout);
        // Keeps the last ComicText in the layout; with none, plus stays null and the next
        // assertion throws.
        for (int i = 0; i < mine.getChildCount(); i++)
            if (mine.getChildAt(i) instanceof ComicText)
                plus = (ComicText) mine.getChildAt(i);
        assertEquals("+1", plus.getText().toString());
    }

    @Test
    public void theGameThreadMinesTheRateWhileTheGameIsOpen() throws Exception {
        // 40 shibes at 0.25 each give a rate of 10 per second.
        activity.shibesPurchased = 40;
        activity.updateMineRate();
        openGame();
        run(1500);

        // 1.5 s at 10 per second would make 15; only more than 8 is required, because the thread
        // runs in real time and may start late.
        assertTrue(activity.coins.compareTo(BigInteger.valueOf(8)) > 0);
        assertEquals("10.00", text(R.id.rate_amount));

        // Leaving for the menu stops mining, so the balance must stay the same over another 500
        // ms.
        click(R.id.menu_button);
        BigInteger coins = activity.coins;
        run(500);
        assertEquals(coins, activity.coins);
    }

    @Test
    public void buyingAnItemRaisesCountRateAndPrice() throws Exception {
        openGame();
        stopMining();
        // A balance of 10 matches the shibe's price exactly and is below the kennel's.
        activity.coins = BigInteger.valueOf(10);
        click(R.id.store_toggle);

        assertTrue(activity.findViewById(R.id.shibe_buy_button).isEnabled());
        assertFalse(activity.findViewById(R.id.kennel_buy_button).isEnabled());
        // The item backgrounds mark which items the balance can buy.
        assertEquals(R.drawable.upgrade_background, resId(activity.findViewById(R.id.shibe_item).getBackground()));
        assertEquals(R.drawable.upgrade_background_disabled, resId(activity.findViewById(R.id.kennel_item).getBackground()));

        // Prices grow 8% and are truncated: 10, then 10.8 as 10, then 11.66 as 11, and next 12.59
        // as 12.
        for (int i = 0; i < 3; i++) {
            activity.coins = activity.coins.add(BigInteger.valueOf(10));
            activity.coinsMined();
            idle(0);
            click(R.id.shibe_buy_button);
        }

        assertEquals(3, activity.shibesPurchased);
        // Start 10, add 30, pay 10 + 10 + 11: 9 left.
        assertEquals(BigInteger.valueOf(10 + 30 - 10 - 10 - 11), activity.coins);
        // 3 x 0.25 = 0.75.
        assertEquals(0, activity.mineRate.compareTo(new BigDecimal("0.75")));
        assertEquals("Mining Shibes 3", text(R.id.shibe_name));
        assertEquals("Price: 12 doge", text(R.id.shibe_price));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.chaching));
    }

    @Test
    public void buyingAnUpgradeAppliesItsTierAndShowsTheNext() throws Exception {
        activity.shibesPurchased = 40;
        activity.updateMineRate();
        openGame();
        stopMining();
        activity.coins = BigInteger.valueOf(500);
        click(R.id.upgrade_toggle);

        ViewGroup list = activity.findViewById(R.id.upgrade_list);
        // With 500 coins, three upgrades are listed and only the first, Iron Pickaxe, is
        // affordable.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Iron Pickaxe", ((TextView) first.findViewById(R.id.upgrade_name)).getText().toString());
        assertEquals(R.drawable.clickupgrade0,
                resId(((ImageView) first.findViewById(R.id.upgrade_image)).getDrawable()));
        assertTrue(first.findViewById(R.id.upgrade_button).isEnabled());
        assertFalse(list.getChildAt(1).findViewById(R.id.upgrade_button).isEnabled());

        first.findViewById(R.id.upgrade_button).performClick();
        idle(0);

        assertEquals(1, activity.click_level);
        // Click level 1 is expected to set click strength to 3.0 and use up the whole 500.
        assertEquals(0, activity.click_strength.compareTo(new BigDecimal("3.0")));
        assertEquals(BigInteger.ZERO, activity.coins);
        // After the purchase the list is sorted by cost again, and the next click tier, Steel
        // Pickaxe, now comes after Shibe Helmets.
        assertEquals("Shibe Helmets", ((TextView) list.getChildAt(0).findViewById(R.id.upgrade_name)).getText().toString());
        assertEquals("Steel Pickaxe", ((TextView) list.getChildAt(1).findViewById(R.id.upgrade_name)).getText().toString());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.upgrade_get));
    }

    @Test
    public void exactlyOneTabIsCheckedAndMenuOrBackReturnsToTheMenu() {
        openGame();
        ToggleButton mine = activity.findViewById(R.id.mine_toggle);
        ToggleButton store = activity.findViewById(R.id.store_toggle);
        ToggleButton upgrade = activity.findViewById(R.id.upgrade_toggle);
        int selected = activity.getResources().getColor(R.color.selected_tab_text);
        int normal = activity.getResources().getColor(R.color.button_text);
        // The mine tab starts checked, and its view holds the mine button.
        assertTrue(mine.isChecked() && !store.isChecked() && !upgrade.isChecked());
        assertNotNull(activity.findViewById(R.id.mine_button));

        click(R.id.store_toggle);
        assertTrue(!mine.isChecked() && store.isChecked() && !upgrade.isChecked());
        assertEquals(selected, store.getCurrentTextColor());
        assertEquals(normal, mine.getCurrentTextColor());
        assertNotNull(activity.findViewById(R.id.shibe_buy_button));

        click(R.id.upgrade_toggle);
        assertTrue(!mine.isChecked() && !store.isChecked() && upgrade.isChecked());
        assertNotNull(activity.findViewById(R.id.upgrade_list));

        // Clicking the checked upgrade tab again falls back to the mine tab, so exactly one tab is
        // still checked.
        click(R.id.upgrade_toggle);
        assertTrue(mine.isChecked() && !store.isChecked() && !upgrade.isChecked());
        assertEquals(selected, mine.getCurrentTextColor());
        assertEquals(normal, upgrade.getCurrentTextColor());

        // The menu button replaces the game fragment with the menu and clears both the game thread
        // and the bonus thread.
        click(R.id.menu_button);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("menu_fragment"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("game_fragment"));
        assertNull(activity.thread);
        assertNull(activity.bonusThread);

        openGame();
        // Back from the game also returns to the menu rather than finishing the activity.
        activity.onBackPressed();
        idle(0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("menu_fragment"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownedItemsAppearAsTwoFrameSpritesAndTheButtonFollowsTheClickLevel() throws Exception {
        activity.shibesPurchased = 2;
        activity.machinesPurchased = 4;
        activity.shibe_level = 1;
        activity.click_level = 2;
        openGame();
        run(200);

        ViewGroup mine = activity.findViewById(R.id.mine_layout);
        List<ImageView> sprites = new ArrayList<>();
        for (int i = 0; i < mine.getChildCount(); i++)
            if (mine.getChildAt(i) instanceof ImageView)
                sprites.add((ImageView) mine.getChildAt(i));
        // The expected count is 2 + 3 sprites for two shibes and four machines.
        assertEquals(2 + 3, sprites.size());
        // The button layout is expected as the last child, which Android draws above the sprites.
        assertSame(activity.findViewById(R.id.button_layout), mine.getChildAt(mine.getChildCount() - 1));
        // Click level 2 is expected to give the mine button the miner_button2 background.
        assertEquals(R.drawable.miner_button2, resId(activity.findViewById(R.id.mine_button).getBackground()));

        List<Integer> shibeFrames = new ArrayList<>();
        // Twenty samples 100 ms apart in real time; with shibe level 1 the first sprite must show
        // exactly shibe1 and shibe21.
        for (int i = 0; i < 20; i++) {
            int frame = resId(sprites.get(0).getDrawable());
            if (!shibeFrames.contains(frame))
                shibeFrames.add(frame);
            run(100);
        }
        assertTrue(shibeFrames.contains(R.drawable.shibe1));
        assertTrue(shibeFrames.contains(R.drawable.shibe21));
        assertEquals(2, shibeFrames.size());
    }

    void showBonusCoin() {
        // Up to 500 calls, stopping as soon as the coin has a parent; the assertion fails if none
        // of them showed it.
        for (int i = 0; i < 500 && activity.bonusCoin.getParent() == null; i++)
            activity.onBonus();
        idle(0);
        assertSame(activity.layout, activity.bonusCoin.getParent());
    }

    @Test
    public void aTappedBonusCoinGivesHalfAgainForAMinuteAndAnUntappedOneFades() throws Exception {
        // Click strength 2 makes a bonus tap worth exactly 3 and a later tap worth 2, for 5 in
        // all.
        activity.click_strength = BigDecimal.valueOf(2);
        openGame();
        stopMining();

        showBonusCoin();
        assertNotNull(activity.mBonusSound);
        activity.bonusCoin.performClick();
        idle(0);
        assertNull(activity.bonusCoin.getParent());
        assertEquals(1.5f, activity.bonus, 0f);
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.goldencoin_taken));
        tapMine();
        assertEquals(BigInteger.valueOf(3), activity.coins);
        assertEquals("50% 采矿奖励", text(R.id.bonus));

        // Advancing the looper 60 s is expected to end the bonus.
        idle(60000);
        assertEquals(1.0f, activity.bonus, 0f);
        tapMine();
        assertEquals(BigInteger.valueOf(5), activity.coins);
        assertNotEquals("50% 采矿奖励", text(R.id.bonus));

        showBonusCoin();
        MainActivity.BonusSound sound = activity.mBonusSound;
        sound.get();
        // At 2.9 s the untapped coin is still shown; then up to 40 steps of 50 ms, 2 s more, must
        // see it removed.
        idle(2900);
        assertSame(activity.layout, activity.bonusCoin.getParent());
        for (int i = 0; i < 40 && activity.bonusCoin.getParent() != null; i++)
            idle(50);
        assertNull(activity.bonusCoin.getParent());
        // An untapped coin leaves the bonus at 1.0.
        assertEquals(1.0f, activity.bonus, 0f);
        // the fade stops the coin's looping sound
        assertNull(sound.player);
        assertNull(sound.playerIntro);
    }
}
