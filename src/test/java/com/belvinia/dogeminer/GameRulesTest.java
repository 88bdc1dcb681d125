/*
 * Robolectric tests of the game's numbers as the activity computes them. They cover store prices
 * and buy buttons against the balance, the Upgrades list order and cost strings, the strength
 * tables behind the mine rate and click strength, the game thread's frame rate, and the header's
 * news line. Most tests open the game and stop its thread first, so that only the values set here
 * move the balance. setCoins sets the balance and runs the activity's refresh; alertOf reads which
 * alert icon sits on a tab.
 */
package com.belvinia.dogeminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvinia.dogeminer.utils.Upgrades;

import org.junit.Test;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameRulesTest extends AppTestBase {

    /**
     * Setting coins changes no view by itself; the tests rely on coinsMined and the looper run to
     * refresh the buy buttons and tab icons.
     */
    void setCoins(long coins) {
        activity.coins = BigInteger.valueOf(coins);
        activity.coinsMined();
        idle(0);
    }

    static int alertOf(ToggleButton toggle) {
        Drawable right = toggle.getCompoundDrawables()[2];
        // Index 2 is the right compound drawable; no drawable reads as 0, which no resource id
        // takes.
        return right == null ? 0 : shadowOf(right).getCreatedFromResId();
    }

    @Test
    public void storePricesGrowByEightPercentAndAnExactBalanceIsEnough() throws Exception {
        activity.kennelsPurchased = 3;
        openGame();
        stopMining();
        click(R.id.store_toggle);
        ToggleButton store = activity.findViewById(R.id.store_toggle);

        // 400 x 1.08^3 = 503.88, truncated
        assertEquals("Price: 503 doge", ((TextView) activity.findViewById(R.id.kennel_price)).getText().toString());
        // The machine price is expected with thousands separators.
        assertEquals("Price: 999,999,999 doge", ((TextView) activity.findViewById(R.id.machine_price)).getText().toString());

        // The shibe costs 10: a balance of 9 leaves its button disabled and the store tab without
        // an alert, and 10 enables both, so an equal balance is enough.
        setCoins(9);
        assertFalse(activity.findViewById(R.id.shibe_buy_button).isEnabled());
        assertEquals(0, alertOf(store));
        setCoins(10);
        assertTrue(activity.findViewById(R.id.shibe_buy_button).isEnabled());
        assertEquals(R.drawable.alert_small, alertOf(store));
        // 502 and 503 sit on either side of the truncated kennel price.
        setCoins(502);
        assertFalse(activity.findViewById(R.id.kennel_buy_button).isEnabled());
        setCoins(503);
        assertTrue(activity.findViewById(R.id.kennel_buy_button).isEnabled());
    }

    @Test
    public void upgradesAreListedCheapestFirstWithParsedCosts() throws Exception {
        Upgrades upgrades = new Upgrades(activity);
        List<String> types = new ArrayList<>();
        for (Map<Integer, String> upgrade : upgrades.getUpgradesList(0, 0, 0, 0, 0, 0, 0, 0))
            types.add(upgrade.get(Upgrades.TYPE));
        // With every level at 0, each category gives one entry, eight in all, in this order.
        assertEquals(List.of("CLICK", "SHIBE", "KENNEL", "EXTRA", "KITTEN", "ROCKET", "BASE", "MACHINE"), types);

        // an item not owned (-1) and a category past its last tier drop out
        List<Map<Integer, String>> list = upgrades.getUpgradesList(6, -1, 1, -1, -1, 5, 0, 6);
        // Two -1 levels drop out as not owned, and levels 6 and 5 drop out as past their last tier
        // (tiers 6 and 5 below). That leaves three entries.
        assertEquals(3, list.size());
        assertEquals("Kennel Rails", list.get(0).get(Upgrades.NAME));
        assertEquals("Ð: 30,000 Doge", list.get(0).get(Upgrades.COST));
        assertEquals("MACHINE", list.get(1).get(Upgrades.TYPE));
        assertEquals("Ultimate Wow", list.get(2).get(Upgrades.NAME));

        // each cost string parses, and every tier costs more than the one before
        int[] tiers = { 6, 7, 6, 6, 5, 5, 6, 7 };
        for (int category = 0; category < 8; category++) {
            BigInteger last = BigInteger.ZERO;
            for (int tier = 0; tier < tiers[category]; tier++) {
                // Every other category is -1, so the tested tier is the only entry and get(0) is
                // its cost.
                int[] levels = { -1, -1, -1, -1, -1, -1, -1, -1 };
                levels[category] = tier;
                String cost = upgrades.getUpgradesList(levels[0], levels[1], levels[2], levels[3],
                        levels[4], levels[5], levels[6], levels[7]).get(0).get(Upgrades.COST);
                // For "Ð: 30,000 Doge", cutting the 3 leading characters and the 5-character "
                // Doge" and then the commas leaves 30000.
                BigInteger value = new BigInteger(cost.substring(3, cost.length() - 5).replaceAll(",", ""));
                assertTrue(value.compareTo(last) > 0);
                last = value;
            }
        }

        openGame();
        stopMining();
        // Set directly without a refresh; 499 is one short of the cheapest upgrade's 500.
        activity.coins = BigInteger.valueOf(499);
        click(R.id.upgrade_toggle);
        ToggleButton upgrade = activity.findViewById(R.id.upgrade_toggle);
        assertFalse(activity.findViewById(R.id.upgrade_button).isEnabled());
        assertEquals(0, alertOf(upgrade));
        setCoins(500);
        assertTrue(activity.findViewById(R.id.upgrade_button).isEnabled());
        assertEquals(R.drawable.alert_small, alertOf(upgrade));
    }

    @Test
    public void strengthTablesSetTheMineRateAndClickStrength() throws Exception {
        openGame();
        stopMining();
        activity.shibesPurchased = 10;
        activity.kennelsPurchased = 2;
        activity.updateMineRate();
        // 10 shibes at 0.25 plus 2 kennels at 3.5 give 2.5 + 7 = 9.5. compareTo ignores BigDecimal
        // scale, which equals would not.
        assertEquals(0, activity.mineRate.compareTo(new BigDecimal("9.5")));

        // The type 8 purchase is expected to scale the rate by 1.05: 9.5 x 1.05 = 9.975.
        activity.onUpgradePurchased(8, BigInteger.ZERO);
        assertEquals(0, activity.mineRate.compareTo(new BigDecimal("9.975")));

        // Eight type 2 purchases take the shibe level from 0 to 8.
        for (int i = 0; i < 8; i++)
            activity.onUpgradePurchased(2, BigInteger.ZERO);
        // level 8 is past the table and keeps level 7's strength
        assertEquals(0, activity.shibe_strength.compareTo(BigDecimal.valueOf(258085L)));
        // One type 3 purchase is expected to lift kennel strength from 3.5 to 4.75.
        activity.onUpgradePurchased(3, BigInteger.ZERO);
        assertEquals(0, activity.kennel_strength.compareTo(new BigDecimal("4.75")));

        activity.shibesPurchased = 0;
        activity.kennelsPurchased = 0;
        activity.basesPurchased = 1;
        activity.base_strength = BigDecimal.valueOf(1000L);
        activity.extra_strength = BigDecimal.ONE;
        activity.click_level = 1;
        // Type 1 raises click_level from 1 to 2 and subtracts the 10-coin cost from a zero
        // balance, leaving -10.
        activity.onUpgradePurchased(1, BigInteger.valueOf(10));
        // level 2: 100 + 0.11 x 1000
        assertEquals(0, activity.click_strength.compareTo(new BigDecimal("210")));
        assertEquals(BigInteger.valueOf(-10), activity.coins);
        // 1 (type 8) + 8 (type 2) + 1 (type 3) + 1 (type 1) = 11 purchases.
        assertEquals(11, activity.upgradesPurchased);
    }

    @Test
    public void theGameThreadSpeedFollowsTheMineRate() throws Exception {
        // calculateDesiredFPS is private, so the test reaches it through reflection.
        Method fps = MainActivity.class.getDeclaredMethod("calculateDesiredFPS");
        fps.setAccessible(true);
        // Each pair is a mine rate and its expected FPS: 0.2 at zero, the rate itself from 0.25 to
        // 14, a third of 25 at 25, 10 at 1000 and 15 just above.
        float[][] cases = { { 0f, 0.2f }, { 0.25f, 0.25f }, { 10f, 10f }, { 14f, 14f }, { 25f, 25f / 3 },
                { 1000f, 10f }, { 1001f, 15f } };
        for (float[] c : cases) {
            activity.mineRate = new BigDecimal(Float.toString(c[0]));
            // Float.toString keeps the printed decimal, such as 0.25, rather than the float's
            // binary expansion.
            assertEquals(c[1], (float) fps.invoke(activity), 0.001f);
        }
    }

    @Test
    public void theNewsLineFollowsTheThresholds() throws Exception {
        openGame();
        stopMining();
        GameHeaderFragment header = activity.mGameHeaderFragment;
        TextView news = activity.findViewById(R.id.bonus);
        // Each row gives coins, the counts passed as updateCoins' second and fifth arguments, and
        // the expected line; 9000 against 9001, and 100000 with the fifth count 0 or 1, test exact
        // edges.
        Object[][] cases = {
                { 29L, 0, 0, "你是一只穷困但开心的神烦狗。" },
                { 30L, 0, 0, "考虑购买神烦狗帮助你采矿。" },
                { 9000L, 1, 0, "瓦吉塔，那只神烦狗说他的Doge等级怎么着来着？" },
                { 9001L, 1, 0, "It's over 9000!!!!!!!" },
                { 100000L, 1, 0, "奔月！" },
                { 100000L, 1, 1, "各界各地的神烦狗都对你的doge币数量啧啧称赞。" },
                { 130000L, 1, 1, "奔月！" } };
        for (Object[] c : cases) {
            header.updateCoins(BigInteger.valueOf((Long) c[0]), (Integer) c[1], 0, 0, (Integer) c[2], 0, 0);
            assertEquals(c[3], news.getText().toString());
        }
        // With the bonus on, the news line shows the bonus text whatever the coins, while the
        // amount still updates.
        header.bonus(true);
        header.updateCoins(BigInteger.valueOf(29), 0, 0, 0, 0, 0, 0);
        assertEquals("50% 采矿奖励", news.getText().toString());
        assertEquals("29", ((TextView) activity.findViewById(R.id.coins_amount)).getText().toString());
    }
}
