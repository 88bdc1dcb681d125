/*
 * Shows a store of six buyable items, each with a count label, a price label, an image and a buy
 * button, and reports each purchase to a registered Listener. The costs array holds the current
 * price for each item. onClick charges the current price and then raises it by a tenth, rounded
 * up, while updateItemNumbers rebuilds every price from the owned count as base times 1.08 to that
 * count. updateButtons compares a coin total against costs to enable or grey out each row, and
 * records whether anything is affordable. onCreateView must run before the other methods touch
 * views; onViewStateRestored then asks MainActivity for upgrade levels, item counts and coins in
 * that order before drawing the item images.
 */
package com.belvinia.dogeminer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.dogeminer.utils.Formatter;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Acts as its own click listener for all six buy buttons; onClick tells them apart by view id.
 */
public class StoreFragment extends Fragment implements View.OnClickListener {

	/**
	 * Receives each purchase and is null until setListener is called; clicks made before then
	 * still raise the shown price but report nothing.
	 */
	Listener mListener;

	/**
	 * Item codes passed to Listener.itemPurchased start at 1, while costs and costTexts index the
	 * same items from 0, so item code n uses array slot n - 1. updateDisplay reads upgrades by
	 * item code.
	 */
	static final int SHIBE = 1;
	static final int KENNEL = 2;
	static final int KITTEN = 3;
	static final int ROCKET = 4;
	static final int BASE = 5;
	static final int MACHINE = 6;

	/**
	 * Amount each purchase adds to the rate, handed to the listener together with the item code.
	 */
	static final double SHIBE_INCREASE = 0.25;
	static final double KENNEL_INCREASE = 3.5;
	static final double KITTEN_INCREASE = 13.0;
	static final double ROCKET_INCREASE = 109.0;
	static final double BASE_INCREASE = 5000;
	static final double MACHINE_INCREASE = 549215;
	
	/**
	 * Set by updateButtons to whether the last coin total covers at least one price; read through
	 * canItemBePurchased and false until the first update.
	 */
	boolean enoughCoinsToPurchase = false;

	/**
	 * Upgrade levels taken from MainActivity. updateDisplay reads slots 1 to 6 by item code, so
	 * the array must hold at least seven entries.
	 */
	int[] upgrades;
	TextView shibeName;
	TextView kennelName;
	TextView kittenName;
	TextView rocketName;
	TextView baseName;
	TextView machineName;

	LinearLayout shibeItem;
	LinearLayout kennelItem;
	LinearLayout kittenItem;
	LinearLayout rocketItem;
	LinearLayout baseItem;
	LinearLayout machineItem;

	Button shibeButton;
	Button kennelButton;
	Button kittenButton;
	Button rocketButton;
	Button baseButton;
	Button machineButton;

	ImageView shibeImage;
	ImageView kennelImage;
	ImageView kittenImage;
	ImageView rocketImage;
	ImageView baseImage;
	ImageView machineImage;

	/**
	 * Current price per item, in slot order shibe, kennel, kitten, rocket, base, machine. These
	 * starting values equal the bases that updateItemNumbers multiplies by 1.08 to the owned
	 * count, so with zero of everything both agree.
	 */
	BigInteger[] costs = new BigInteger[] { BigInteger.valueOf(10),
			BigInteger.valueOf(400), BigInteger.valueOf(6000),
			BigInteger.valueOf(100000), BigInteger.valueOf(1000000),
			BigInteger.valueOf(999999999) };
	/**
	 * Price labels in the same slot order as costs. They are filled in onCreateView and stay null
	 * until then, which is why updateItemNumbers checks each one.
	 */
	TextView[] costTexts = new TextView[6];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_store, container, false);

		// Font loaded from the app assets and applied only to the buy buttons.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"comicbd.ttf");

		shibeItem = (LinearLayout) v.findViewById(R.id.shibe_item);
		kennelItem = (LinearLayout) v.findViewById(R.id.kennel_item);
		kittenItem = (LinearLayout) v.findViewById(R.id.kitten_item);
		rocketItem = (LinearLayout) v.findViewById(R.id.rocket_item);
		baseItem = (LinearLayout) v.findViewById(R.id.base_item);
		machineItem = (LinearLayout) v.findViewById(R.id.machine_item);

		shibeButton = (Button) v.findViewById(R.id.shibe_buy_button);
		kennelButton = (Button) v.findViewById(R.id.kennel_buy_button);
		kittenButton = (Button) v.findViewById(R.id.kitten_buy_button);
		rocketButton = (Button) v.findViewById(R.id.rocket_buy_button);
		baseButton = (Button) v.findViewById(R.id.base_buy_button);
		machineButton = (Button) v.findViewById(R.id.machine_buy_button);
		
		shibeButton.setTypeface(typeface);
		kennelButton.setTypeface(typeface);
		kittenButton.setTypeface(typeface);
		rocketButton.setTypeface(typeface);
		baseButton.setTypeface(typeface);
		machineButton.setTypeface(typeface);
		
		// All six clicks route to onClick, which switches on the button id.
		shibeButton.setOnClickListener(this);
		kennelButton.setOnClickListener(this);
		kittenButton.setOnClickListener(this);
		rocketButton.setOnClickListener(this);
		baseButton.setOnClickListener(this);
		machineButton.setOnClickListener(this);

		// find each of the text views on the page
		shibeName = (TextView) v.findViewById(R.id.shibe_name);
		kennelName = (TextView) v.findViewById(R.id.kennel_name);
		kittenName = (TextView) v.findViewById(R.id.kitten_name);
		rocketName = (TextView) v.findViewById(R.id.rocket_name);
		baseName = (TextView) v.findViewById(R.id.base_name);
		machineName = (TextView) v.findViewById(R.id.machine_name);

		costTexts[0] = (TextView) v.findViewById(R.id.shibe_price);
		costTexts[1] = (TextView) v.findViewById(R.id.kennel_price);
		costTexts[2] = (TextView) v.findViewById(R.id.kitten_price);
		costTexts[3] = (TextView) v.findViewById(R.id.rocket_price);
		costTexts[4] = (TextView) v.findViewById(R.id.base_price);
		costTexts[5] = (TextView) v.findViewById(R.id.machine_price);

		// Labels show the starting prices until updateItemNumbers recomputes them from counts;
		// each reads price text, formatted number, then currency word.
		costTexts[0].setText(getResources().getString(R.string.price) + " "
				+ Formatter.formatInt(costs[0]) + " "
				+ getResources().getString(R.string.doge));
		costTexts[1].setText(getResources().getString(R.string.price) + " "
				+ Formatter.formatInt(costs[1]) + " "
				+ getResources().getString(R.string.doge));
		costTexts[2].setText(getResources().getString(R.string.price) + " "
				+ Formatter.formatInt(costs[2]) + " "
				+ getResources().getString(R.string.doge));
		costTexts[3].setText(getResources().getString(R.string.price) + " "
				+ Formatter.formatInt(costs[3]) + " "
				+ getResources().getString(R.string.doge));
		costTexts[4].setText(getResources().getString(R.string.price) + " "
				+ Formatter.formatInt(costs[4]) + " "
				+ getResources().getString(R.string.doge));
		costTexts[5].setText(getResources().getString(R.string.price) + " "
				+ Formatter.formatInt(costs[5]) + " "
				+ getResources().getString(R.string.doge));

		shibeImage = (ImageView) v.findViewById(R.id.shibe_image);
		kennelImage = (ImageView) v.findViewById(R.id.kennel_image);
		kittenImage = (ImageView) v.findViewById(R.id.kitten_image);
		rocketImage = (ImageView) v.findViewById(R.id.rocket_image);
		baseImage = (ImageView) v.findViewById(R.id.base_image);
		machineImage = (ImageView) v.findViewById(R.id.machine_image);

		return v;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Fetched here rather than in onCreateView. updateDisplay at the end of this method reads
		// it, so the order of these calls matters.
		upgrades = ((MainActivity) getActivity()).getUpgrades();
		// The activity pushes the item counts, which set the prices, before the button states are
		// refreshed against them.
		((MainActivity) getActivity()).updateItemNumbers();
		// Also refreshes enoughCoinsToPurchase, which canItemBePurchased returns.
		coinsMined(((MainActivity) getActivity()).getCoins());
		updateDisplay();
	}

	@Override
	public void onClick(View v) {
		// These defaults stay if the id matches no case, so the listener then gets item 0, a zero
		// cost and no rate increase.
		int item = 0;
		BigInteger cost = BigInteger.ZERO;
		double rateIncrease = 0;

		switch (v.getId()) {
		case R.id.shibe_buy_button:
			item = SHIBE;
			rateIncrease = SHIBE_INCREASE;
			// The charged price is captured before the raise, so the listener receives the old
			// price. Example: at 10 the charge is 10 and the shown price becomes 10 + ceil(1.0) =
			// 11.
			cost = costs[0];

			// Every case applies the same raise by a tenth, rounded up. The result is replaced by
			// the 1.08-per-item formula the next time updateItemNumbers runs.
			costs[0] = costs[0].add(getTenth(costs[0]));
			costTexts[0].setText(getResources().getString(R.string.price)
					+ " " + Formatter.formatInt(costs[0]) + " "
					+ getResources().getString(R.string.doge));
			break;
		case R.id.kennel_buy_button:
			item = KENNEL;
			rateIncrease = KENNEL_INCREASE;
			cost = costs[1];

			costs[1] = costs[1].add(getTenth(costs[1]));
			costTexts[1].setText(getResources().getString(R.string.price)
					+ " " + Formatter.formatInt(costs[1]) + " "
					+ getResources().getString(R.string.doge));
			break;
		case R.id.kitten_buy_button:
			item = KITTEN;
			rateIncrease = KITTEN_INCREASE;
			cost = costs[2];

			costs[2] = costs[2].add(getTenth(costs[2]));
			costTexts[2].setText(getResources().getString(R.string.price)
					+ " " + Formatter.formatInt(costs[2]) + " "
					+ getResources().getString(R.string.doge));
			break;
		case R.id.rocket_buy_button:
			item = ROCKET;
			rateIncrease = ROCKET_INCREASE;
			cost = costs[3];

			costs[3] = costs[3].add(getTenth(costs[3]));
			costTexts[3].setText(getResources().getString(R.string.price)
					+ " " + Formatter.formatInt(costs[3]) + " "
					+ getResources().getString(R.string.doge));
			break;
		case R.id.base_buy_button:
			item = BASE;
			rateIncrease = BASE_INCREASE;
			cost = costs[4];

			costs[4] = costs[4].add(getTenth(costs[4]));
			costTexts[4].setText(getResources().getString(R.string.price)
					+ " " + Formatter.formatInt(costs[4]) + " "
					+ getResources().getString(R.string.doge));
			break;
		case R.id.machine_buy_button:
			item = MACHINE;
			rateIncrease = MACHINE_INCREASE;
			cost = costs[5];

			costs[5] = costs[5].add(getTenth(costs[5]));
			costTexts[5].setText(getResources().getString(R.string.price)
					+ " " + Formatter.formatInt(costs[5]) + " "
					+ getResources().getString(R.string.doge));
			break;
		}

		// Charging coins and counting items are left to the listener; this fragment only adjusts
		// its own price display.
		if (mListener != null) {
			mListener.itemPurchased(item, cost, rateIncrease);
		}
	}
	
	/**
	 * Returns cost / 10 rounded up to a whole number, using a BigDecimal built from the decimal
	 * string so the division is exact. Example: 400 gives 40, 11 gives 1.1 rounded up to 2, and 0
	 * gives 0. Ceiling rounding moves negatives toward zero, so -15 gives -1.
	 */
	public BigInteger getTenth(BigInteger cost) {
		BigDecimal tenth = new BigDecimal(cost.toString());
		return tenth.divide(BigDecimal.TEN).setScale(0, BigDecimal.ROUND_CEILING).toBigInteger();
	}

	/**
	 * Writes each owned count into its name label, then recomputes every price from the count and
	 * resizes and rewrites the price labels. Does nothing while the fragment has no activity.
	 */
	public void updateItemNumbers(int shi, int ken, int kit, int roc, int bas,
			int mac) {
		if (getActivity() != null) {
			shibeName.setText(getResources().getString(R.string.shibe_name)
					+ " " + Formatter.formatInt(BigInteger.valueOf(shi)));
			kennelName.setText(getResources().getString(R.string.kennel_name)
					+ " " + Formatter.formatInt(BigInteger.valueOf(ken)));
			kittenName.setText(getResources().getString(R.string.kitten_name)
					+ " " + Formatter.formatInt(BigInteger.valueOf(kit)));
			rocketName.setText(getResources().getString(R.string.rocket_name)
					+ " " + Formatter.formatInt(BigInteger.valueOf(roc)));
			baseName.setText(getResources().getString(R.string.base_name) + " "
					+ Formatter.formatInt(BigInteger.valueOf(bas)));
			machineName.setText(getResources().getString(R.string.machine_name)
					+ " " + Formatter.formatInt(BigInteger.valueOf(mac)));

			// Each price is its base times 1.08 to the count, with the power computed in double
			// and truncated toward zero by toBigInteger. Example: 3 shibes give 10 × 1.259712 =
			// 12.59712, stored as 12.
			costs[0] = BigDecimal.valueOf(10)
					.multiply(BigDecimal.valueOf(Math.pow(1.08, shi)))
					.toBigInteger();
			costs[1] = BigDecimal.valueOf(400)
					.multiply(BigDecimal.valueOf(Math.pow(1.08, ken)))
					.toBigInteger();
			costs[2] = BigDecimal.valueOf(6000)
					.multiply(BigDecimal.valueOf(Math.pow(1.08, kit)))
					.toBigInteger();
			costs[3] = BigDecimal.valueOf(100000)
					.multiply(BigDecimal.valueOf(Math.pow(1.08, roc)))
					.toBigInteger();
			costs[4] = BigDecimal.valueOf(1000000)
					.multiply(BigDecimal.valueOf(Math.pow(1.08, bas)))
					.toBigInteger();
			costs[5] = BigDecimal.valueOf(999999999)
					.multiply(BigDecimal.valueOf(Math.pow(1.08, mac)))
					.toBigInteger();

			// Screen width in pixels divided by density gives the width in dp, which picks one of
			// three size tables: under 350, under 500, or wider.
			float width = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth();
			float density = getResources().getDisplayMetrics().density;
			// Each size is divided by the font scale to cancel the scaling that setTextSize
			// applies in sp, so the user's font setting does not enlarge the prices.
			float scale = getResources().getConfiguration().fontScale;

			// pick the price text size from the screen width in dp and the price length
			for (int i = 0; i < costs.length; i++) {
				if (costTexts[i] != null) {
					// Example: a price of 250000 on a 360 dp screen skips this branch, fails the
					// first test in the next one and passes the second, giving 16 / scale.
					if (width / density < 350) {
						// Thresholds step by powers of ten from 10^4 to 10^12, and compareTo == -1
						// means strictly below, so a price of exactly 10000 falls to the second
						// size.
						if (costs[i].compareTo(new BigInteger("10000")) == -1) {
							costTexts[i].setTextSize(16 / scale);
						} else if (costs[i].compareTo(new BigInteger("1000000")) == -1) {
							costTexts[i].setTextSize(14f / scale);
						} else if (costs[i].compareTo(new BigInteger("100000000")) == -1) {
							costTexts[i].setTextSize(12f / scale);
						} else if (costs[i]
								.compareTo(new BigInteger("10000000000")) == -1) {
							costTexts[i].setTextSize(11f / scale);
						} else if (costs[i]
								.compareTo(new BigInteger("1000000000000")) == -1) {
							costTexts[i].setTextSize(10f / scale);
						} else {
							costTexts[i].setTextSize(8f / scale);
						}
					} else if (width / density < 500) {
						if (costs[i].compareTo(new BigInteger("10000")) == -1) {
							costTexts[i].setTextSize(18 / scale);
						} else if (costs[i].compareTo(new BigInteger("1000000")) == -1) {
							costTexts[i].setTextSize(16f / scale);
						} else if (costs[i].compareTo(new BigInteger("100000000")) == -1) {
							costTexts[i].setTextSize(14f / scale);
						} else if (costs[i]
								.compareTo(new BigInteger("10000000000")) == -1) {
							costTexts[i].setTextSize(12f / scale);
						} else if (costs[i]
								.compareTo(new BigInteger("1000000000000")) == -1) {
							costTexts[i].setTextSize(11f / scale);
						} else {
							costTexts[i].setTextSize(9f / scale);
						}
					} else {
						if (costs[i].compareTo(new BigInteger("10000")) == -1) {
							costTexts[i].setTextSize(28 / scale);
						} else if (costs[i].compareTo(new BigInteger("1000000")) == -1) {
							costTexts[i].setTextSize(25.5f / scale);
						} else if (costs[i].compareTo(new BigInteger("100000000")) == -1) {
							costTexts[i].setTextSize(23f / scale);
						} else if (costs[i]
								.compareTo(new BigInteger("10000000000")) == -1) {
							costTexts[i].setTextSize(20f / scale);
						} else if (costs[i]
								.compareTo(new BigInteger("1000000000000")) == -1) {
							costTexts[i].setTextSize(16f / scale);
						} else {
							costTexts[i].setTextSize(15f / scale);
						}
					}

					// Text is rewritten after sizing, in the same price, number, currency form as
					// onCreateView.
					costTexts[i].setText(getResources().getString(
							R.string.price)
							+ " "
							+ Formatter.formatInt(costs[i])
							+ " "
							+ getResources().getString(R.string.doge));
				}
			}
		}
	}

	/**
	 * Entry point for a new coin total; it only refreshes the buttons and the affordability flag.
	 */
	public void coinsMined(BigInteger coins) {
		updateButtons(coins);
	}
	
	/**
	 * Reflects the coin total last passed through updateButtons, not a fresh check.
	 */
	public boolean canItemBePurchased() {
		return enoughCoinsToPurchase;
	}

	/**
	 * A slot is affordable when coins are at least its current price (compareTo above -1), so an
	 * exact match counts. The flag for canItemBePurchased is set before the activity check, so it
	 * updates even while detached. Each row is then styled enabled or disabled, and rows whose
	 * views are still null are skipped.
	 */
	private void updateButtons(BigInteger coins) {
		boolean shibePurchase = false;
		boolean kennelPurchase = false;
		boolean kittenPurchase = false;
		boolean rocketPurchase = false;
		boolean basePurchase = false;
		boolean machinePurchase = false;

		if (coins.compareTo(costs[0]) > -1) {
			shibePurchase = true;
		} else {
			shibePurchase = false;
		}
		if (coins.compareTo(costs[1]) > -1) {
			kennelPurchase = true;
		} else {
			kennelPurchase = false;
		}
		if (coins.compareTo(costs[2]) > -1) {
			kittenPurchase = true;
		} else {
			kittenPurchase = false;
		}
		if (coins.compareTo(costs[3]) > -1) {
			rocketPurchase = true;
		} else {
			rocketPurchase = false;
		}
		if (coins.compareTo(costs[4]) > -1) {
			basePurchase = true;
		} else {
			basePurchase = false;
		}
		if (coins.compareTo(costs[5]) > -1) {
			machinePurchase = true;
		} else {
			machinePurchase = false;
		}
		
		if (shibePurchase || kennelPurchase || kittenPurchase || rocketPurchase
				|| basePurchase || machinePurchase) {
			enoughCoinsToPurchase = true;
		} else {
			enoughCoinsToPurchase = false;
		}
		
		if (getActivity() != null) {
			// An affordable row gets the normal background and text colour. Otherwise it gets the
			// disabled drawable and colour, and its button stops taking clicks until a later coin
			// total covers the price.
			if (shibePurchase && shibeItem != null && shibeButton != null) {
				shibeItem
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(R.drawable.upgrade_background));
				shibeButton.setTextColor(getActivity().getResources().getColor(
						R.color.button_text));
				shibeButton.setEnabled(true);
			} else if (shibeItem != null && shibeButton != null) {
				shibeItem.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.upgrade_background_disabled));
				shibeButton.setTextColor(getActivity().getResources().getColor(
						R.color.button_text_disabled));
				shibeButton.setEnabled(false);
			}

			if (kennelPurchase && kennelItem != null && kennelButton != null) {
				kennelItem
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(R.drawable.upgrade_background));
				kennelButton.setTextColor(getActivity().getResources()
						.getColor(R.color.button_text));
				kennelButton.setEnabled(true);
			} else if (kennelItem != null && kennelButton != null) {
				kennelItem.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.upgrade_background_disabled));
				kennelButton
						.setTextColor(getActivity().getResources().getColor(
								R.color.button_text_disabled));
				kennelButton.setEnabled(false);
			}

			if (kittenPurchase && kittenItem != null && kittenButton != null) {
				kittenItem
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(R.drawable.upgrade_background));
				kittenButton.setTextColor(getActivity().getResources()
						.getColor(R.color.button_text));
				kittenButton.setEnabled(true);
			} else if (kittenItem != null && kittenButton != null) {
				kittenItem.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.upgrade_background_disabled));
				kittenButton
						.setTextColor(getActivity().getResources().getColor(
								R.color.button_text_disabled));
				kittenButton.setEnabled(false);
			}

			if (rocketPurchase && rocketItem != null && rocketButton != null) {
				rocketItem
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(R.drawable.upgrade_background));
				rocketButton.setTextColor(getActivity().getResources()
						.getColor(R.color.button_text));
				rocketButton.setEnabled(true);
			} else if (rocketItem != null && rocketButton != null) {
				rocketItem.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.upgrade_background_disabled));
				rocketButton
						.setTextColor(getActivity().getResources().getColor(
								R.color.button_text_disabled));
				rocketButton.setEnabled(false);
			}

			if (basePurchase && baseItem != null && baseButton != null) {
				baseItem.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.upgrade_background));
				baseButton.setTextColor(getActivity().getResources().getColor(
						R.color.button_text));
				baseButton.setEnabled(true);
			} else if (baseItem != null && baseButton != null) {
				baseItem.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.upgrade_background_disabled));
				baseButton.setTextColor(getActivity().getResources().getColor(
						R.color.button_text_disabled));
				baseButton.setEnabled(false);
			}

			if (machinePurchase && machineItem != null && machineButton != null) {
				machineItem
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(R.drawable.upgrade_background));
				machineButton.setTextColor(getActivity().getResources()
						.getColor(R.color.button_text));
				machineButton.setEnabled(true);
			} else if (machineItem != null && machineButton != null) {
				machineItem.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.upgrade_background_disabled));
				machineButton
						.setTextColor(getActivity().getResources().getColor(
								R.color.button_text_disabled));
				machineButton.setEnabled(false);
			}
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops purchase reports.
	 */
	public void setListener(Listener l) {
		mListener = l;
	}

	/**
	 * Picks each image by appending the upgrade level to a fixed name prefix and resolving that
	 * name through getDrawable. Needs the views from onCreateView and a set upgrades array, which
	 * onViewStateRestored provides before calling this.
	 */
	public void updateDisplay() {
		// Example: a kitten level of 2 builds kitten12. The shibe prefix has no 1 after it, unlike
		// the other five.
		String shibe = "shibe" + upgrades[1];
		String kennel = "kennels1" + upgrades[2];
		String kitten = "kitten1" + upgrades[3];
		String rocket = "rocket1" + upgrades[4];
		String base = "base1" + upgrades[5];
		String machine = "rig1" + upgrades[6];

		int shibeId = getDrawable(shibe);
		int kennelId = getDrawable(kennel);
		int kittenId = getDrawable(kitten);
		int rocketId = getDrawable(rocket);
		int baseId = getDrawable(base);
		int machineId = getDrawable(machine);

		shibeImage.setImageResource(shibeId);
		kennelImage.setImageDrawable(getResources().getDrawable(kennelId));
		kittenImage.setImageDrawable(getResources().getDrawable(kittenId));
		rocketImage.setImageDrawable(getResources().getDrawable(rocketId));
		baseImage.setImageDrawable(getResources().getDrawable(baseId));
		machineImage.setImageDrawable(getResources().getDrawable(machineId));
	}

	// looks up a drawable resource id by its field name, 0 if missing
	public int getDrawable(String name) {
		int id = 0;
		try {
			// Reflection reads the static int field of that name from the generated drawable
			// class; getInt(null) works because the field is static. Any lookup failure is logged
			// and leaves id at 0.
			Class<R.drawable> res = R.drawable.class;
			Field field = res.getField(name);
			id = field.getInt(null);
		} catch (Exception e) {
			Log.e("Dogeminer", "Failure to get drawable id.", e);
		}
		return id;
	}

	/**
	 * Receives the item code (1 to 6, or 0 for an unmatched id), the price charged before the
	 * raise, and the rate increase.
	 */
	public interface Listener {
		public void itemPurchased(int item, BigInteger cost, double rateIncrease);
	}

}
