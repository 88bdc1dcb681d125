/*
 * Shows the game screen's header: the coin total, the mining rate and a one-line message.
 * onCreateView inflates the layout once and keeps its three TextViews in fields. After a state
 * restore the fragment pulls the current coins and rate from the hosting MainActivity; otherwise
 * callers push new values through updateCoins and updateRate. updateCoins sizes the coin text from
 * the screen width and the amount, then picks the message from the bonus flag set earlier by
 * bonus(boolean), the amount and the item counts passed in.
 */
package com.belvinia.dogeminer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.dogeminer.utils.Formatter;

import java.math.BigDecimal;
import java.math.BigInteger;

public class GameHeaderFragment extends Fragment {

    TextView coins;
    TextView rate;
    TextView news;
    /**
     * When true, updateCoins shows the orange mining-bonus message instead of an amount-based one;
     * a change only appears on the next updateCoins call.
     */
    boolean bonus;

    public interface CoinsListener {
        void coinsMined();
    }

    /**
     * Starts null and is replaced by setListener.
     */
    CoinsListener mListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_gameheader, container, false);

        // The views are kept in fields so later updates can reach them without searching the
        // layout again; updateRate skips its update while rate is still null.
        coins = (TextView) view.findViewById(R.id.coins_amount);
        rate = (TextView) view.findViewById(R.id.rate_amount);
        news = (TextView) view.findViewById(R.id.bonus);

        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The cast assumes the host activity is MainActivity. All item counts are passed as zero,
        // so messages that need owned items depend on the amount alone until the next call with
        // real counts. For example, 50 coins with zero shibes and kennels gives the hint to buy
        // helpers.
        updateCoins(((MainActivity) getActivity()).getCoins(), 0,0,0,0,0,0);
        updateRate(((MainActivity) getActivity()).getRate());
    }

    public void setListener(CoinsListener listener) {
        mListener = listener;
    }

    public void updateCoins(BigInteger amount, int shibes, int kennels, int kittens, int rockets, int bases, int machines) {

        // Width in raw pixels; dividing by density below gives dp. For example, 1080 px at density
        // 3.0 gives 360 dp, which falls in the middle band.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        float density = getResources().getDisplayMetrics().density;
        // Every size below is divided by the user's font scale, so setTextSize, which works in sp,
        // gives the same on-screen size whatever the scale.
        float fontScaler = getResources().getConfiguration().fontScale;

        // Screen width in dp
        int adjustedWidth = (int) (width / density);

        // Three width bands (under 350 dp, under 500 dp, wider) each hold four sizes chosen by the
        // amount's magnitude: below 10^15, below 10^18, below 10^21, or larger, so the text
        // shrinks as the number gets longer.
        if (adjustedWidth < 350) {
            if (amount.compareTo(new BigInteger("1000000000000000")) == -1) {
                coins.setTextSize(20 / fontScaler);
            } else if (amount.compareTo(new BigInteger("1000000000000000000")) == -1) {
                coins.setTextSize(17 / fontScaler);
            } else if (amount.compareTo(new BigInteger("1000000000000000000000")) == -1) {
                coins.setTextSize(14 / fontScaler);
            } else {
                coins.setTextSize(11 / fontScaler);
            }
        } else if (adjustedWidth < 500) {
            // For example, 2×10^16 coins on a 400 dp screen takes the second branch here: 19 sp at
            // font scale 1.0, or about 15.8 at scale 1.2.
            if (amount.compareTo(new BigInteger("1000000000000000")) == -1) {
                coins.setTextSize(22 / fontScaler);
            } else if (amount.compareTo(new BigInteger("1000000000000000000")) == -1) {
                coins.setTextSize(19 / fontScaler);
            } else if (amount.compareTo(new BigInteger("1000000000000000000000")) == -1) {
                coins.setTextSize(16 / fontScaler);
            } else {
                coins.setTextSize(13 / fontScaler);
            }
        } else {
            if (amount.compareTo(new BigInteger("1000000000000000")) == -1) {
                coins.setTextSize(28 / fontScaler);
            } else if (amount.compareTo(new BigInteger("1000000000000000000")) == -1) {
                coins.setTextSize(25.5f / fontScaler);
            } else if (amount.compareTo(new BigInteger("1000000000000000000000")) == -1) {
                coins.setTextSize(23 / fontScaler);
            } else {
                coins.setTextSize(20 / fontScaler);
            }
        }

        if (coins != null) {
            coins.setText(Formatter.formatInt(amount));
        }

        // While bonus is set, this message replaces every amount-based message for this call.
        if (bonus) {
            news.setTextColor(getResources().getColor(R.color.orange_text));
            news.setText("50% 采矿奖励");
        }
        else {
            // Every check below runs in order with no early exit, and each match overwrites the
            // text, so the last match wins. For example, 9500 coins matches the 200, 350, 1000,
            // 4000, 7300, 8000 and 9001 checks and ends on the 9001 message. If nothing matches,
            // for example 30 coins with one shibe owned, the text from the previous call stays and
            // only its colour changes.
            news.setTextColor(getResources().getColor(R.color.click_text));

            if (amount.compareTo(new BigInteger("30")) == -1)
                news.setText("你是一只穷困但开心的神烦狗。");

            if (amount.compareTo(new BigInteger("30")) > -1 && shibes == 0 && kennels == 0)
                news.setText("考虑购买神烦狗帮助你采矿。");

            if (amount.compareTo(new BigInteger("200")) > -1)
                news.setText("你的努力有了回报。");

            if (amount.compareTo(new BigInteger("350")) > -1)
                news.setText("年轻的神烦狗都很尊敬你。");

            if (amount.compareTo(new BigInteger("1000")) > -1)
                news.setText("你的Doge币将所有的神烦狗都带来了庭院。");

            if (amount.compareTo(new BigInteger("4000")) > -1)
                news.setText("Wow, much coins！");

            if (amount.compareTo(new BigInteger("7300")) > -1)
                news.setText("有流言说你的Doge币帝国正在扩张。");

            if (amount.compareTo(new BigInteger("8000")) > -1)
                news.setText("瓦吉塔，那只神烦狗说他的Doge等级怎么着来着？");

            if (amount.compareTo(new BigInteger("9001")) > -1)
                news.setText("It's over 9000!!!!!!!");

            if (amount.compareTo(new BigInteger("14000")) > -1)
                news.setText("你的采矿操作惊动了政府。");

            if (amount.compareTo(new BigInteger("31000")) > -1)
                news.setText("各界各地的神烦狗都对你的doge币数量啧啧称赞。");

            // These two checks split the moon message by rockets: with none it appears from 100000
            // coins, with at least one only from 130000; both set the same text.
            if (amount.compareTo(new BigInteger("100000")) > -1 && rockets == 0)
                news.setText("奔月！");

            if (amount.compareTo(new BigInteger("130000")) > -1 && rockets > 0)
                news.setText("奔月！");

            if (amount.compareTo(new BigInteger("200000")) > -1 && rockets > 1)
                news.setText("地球上的大部分国家已经将Doge币作为了自己的官方货币。");

            if (amount.compareTo(new BigInteger("500000")) > -1)
                news.setText("Doge币带来的欢乐让政客也变善良了，他们宣布大麻在全世界范围合理化。");

            // This check ignores the amount, so more than two rockets and no bases can override
            // the lower messages, but at 1000000 coins or more the later checks overwrite it
            // again.
            if (bases == 0 && rockets > 2)
                news.setText("科学家们相信月球内部全是doge币。");

            if (amount.compareTo(new BigInteger("1000000")) > -1)
                news.setText("It ain't easy being a dogeillionaire, but you pull it off.");

            if (amount.compareTo(new BigInteger("2000000")) > -1)
                news.setText("科学家们相信月球内部全是doge币。");

            if (bases > 0 && amount.compareTo(new BigInteger("10000000")) > -1)
                news.setText("你的月球基地采矿操作可以带来大量的利润。");

            if (bases > 4 && amount.compareTo(new BigInteger("15000000")) > -1)
                news.setText("有报道称月球缩水了。作为回复，doge币企业家们开始在月球上种树以表歉意。");

            // These checks apply only while no machines are owned and lead up to the purchase hint
            // at 999999999 coins; once machines is above zero they are skipped and the
            // machine-count checks below apply instead.
            if (machines == 0 && amount.compareTo(new BigInteger("15000000")) > -1)
                news.setText("有留言称dige穿越到了未来。");

            if (machines == 0 && amount.compareTo(new BigInteger("35000000")) > -1)
                news.setText("顶尖科学家们认为时光机是可能出现的。");

            if (machines == 0 && amount.compareTo(new BigInteger("45000000")) > -1)
                news.setText("Doge币成为了世界第一货币。所有国家统一使用doge币。");

            if (machines == 0 && amount.compareTo(new BigInteger("65000000")) > -1)
                news.setText("时光机发明出来了。据我们所知它具有威胁宇宙的能力，但它的价格相当昂贵。");

            if (machines == 0 && amount.compareTo(new BigInteger("90000000")) > -1)
                news.setText("多亏了doge币，世界和平了。整个世界都感谢你。");

            if (machines == 0 && amount.compareTo(new BigInteger("999999999")) > -1)
                news.setText("你现在已经有足够的钱购买时光机了。");

            if (machines > 0 && amount.compareTo(new BigInteger("999999999")) > -1)
                news.setText("谁都没想到。");

            if (machines > 1 && amount.compareTo(new BigInteger("999999999")) > -1)
                news.setText("你接受到了来自外星人的信号。作为Doge币王国的主席，你率先会见了它们。");

            if (machines > 1 && amount.compareTo(new BigInteger("3999999999")) > -1)
                news.setText("外星人也使用Doge币作为自己的货币。两个世界只用Doge币进行交易。");

            // From here on the checks depend only on the amount, so at 4999999999 coins or more
            // they overwrite any message that depends on items.
            if (amount.compareTo(new BigInteger("4999999999")) > -1)
                news.setText("星系爆发了战争，但由于你声望颇高，你平息了战火。");

            if (amount.compareTo(new BigInteger("9999999999")) > -1)
                news.setText("由于你的努力，Doge币王国一统宇宙。");

            if (amount.compareTo(new BigInteger("99999999999999")) > -1)
                news.setText("你还在吗？");

            if (amount.compareTo(new BigInteger("999999999999999")) > -1)
                news.setText("宇宙中其他生物都灭绝了，唯一剩下的只有Doge币。");

            if (amount.compareTo(new BigInteger("3999999999999999")) > -1)
                news.setText("不要再玩下去了。你赢了。放弃吧。");

            if (amount.compareTo(new BigInteger("6999999999999999")) > -1)
                news.setText("Good thing you didn't give up, or you wouldn't see this. Internet high five!");

            if (amount.compareTo(new BigInteger("8999999999999999")) > -1)
                news.setText("史努比要是能看到这一幕的话，他得有多骄傲啊。");

            if (amount.compareTo(new BigInteger("19999999999999999")) > -1)
                news.setText("好游戏。");

            if (amount.compareTo(new BigInteger("29999999999999999")) > -1)
                news.setText("这是最后一条文本了。");

            if (amount.compareTo(new BigInteger("39999999999999999")) > -1)
                news.setText(":P");

            if (amount.compareTo(new BigInteger("69999999999999999")) > -1)
                news.setText("你现在已经富有到可以买回时间了。");

            if (amount.compareTo(new BigInteger("599999999999999999")) > -1)
                news.setText("You know this game doesn't end, right? Ever.");

            if (amount.compareTo(new BigInteger("899999999999999999")) > -1)
                news.setText("因为你持有过多的Doge币，宇宙爆炸了。");

            if (amount.compareTo(new BigInteger("1299999999999999999")) > -1)
                news.setText("宇宙出现了新的大爆炸，名字叫做Doge-bang。");

            if (amount.compareTo(new BigInteger("1999999999999999999")) > -1)
                news.setText("新的宇宙产出了Doge币。");

            if (amount.compareTo(new BigInteger("9999999999999999999")) > -1)
                news.setText("Doge币现在是所有宇宙的通用货币。");

            if (amount.compareTo(new BigInteger("19999999999999999999")) > -1)
                news.setText("剧终。可能吧。");
        }
    }

    /**
     * Formats the rate with Formatter.formatDec; while the view is not yet created, rate is null
     * and nothing happens.
     */
    public void updateRate(BigDecimal mineRate) {
        if (rate != null) {
            rate.setText(Formatter.formatDec(mineRate));
        }
    }

    /**
     * Only stores the flag; the header text does not change until the next updateCoins call.
     */
    public void bonus(boolean yesno) {
        bonus = yesno;
    }
}
