package com.belvinia.dogeminer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.dogeminer.utils.Upgrades;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @class UpgradeFragment
 * This class handles anything that the user can upgrade.
 * Also handles the purchase of those upgrades.
 */
public class UpgradeFragment extends Fragment implements View.OnClickListener {

	/**
	 * @var enoughCoinsToPurchase
	 * indicates if the user has enough coins to purchase anything
	 */
	boolean enoughCoinsToPurchase = false;

	/**
	 * @var costs
	 * a list of the upgrade costs
	 */
	List<BigInteger> costs;

	/**
	 * @var costArray
	 * list of upgrade costs (array version of costs)
	 */
	BigInteger[] costArray;

	/**
	 * @var canBePurchased
	 * list of upgrades that can be purchased out of all of the current upgrades
	 */
	List<Boolean> canBePurchased;

	/**
	 * @var buttons
	 * list of all of the items that we can purchase
	 */
	List<Button> buttons;
	/**
	 * Holds one inflated row per entry of list, in the same order. onPause sets it to null until
	 * onResume, and every use checks for null first.
	 */
	LinearLayout mListView;

	/**
	 * @var typeface
	 * the font used for the labels
	 */
	static Typeface typeface;

	/**
	 * @var upgrades
	 * list of upgrade objects
	 */
	Upgrades upgrades;

	/**
	 * Listener object used to notify the owner that an upgrade has been purchased
	 */
	public interface Listener {
		/**
		 * type is one of the ids below (CLICK to EXTRA), or 0 if the clicked view matched no
		 * button. price is the parsed cost of that row.
		 */
		void upgradePurchased(int type, BigInteger price);
	}

	Listener mListener;

	BigInteger clickCost = BigInteger.valueOf(500);
	BigInteger shibeCost = BigInteger.valueOf(1800);
	BigInteger kennelCost = BigInteger.valueOf(2400);
	BigInteger kittenCost = BigInteger.valueOf(80000);
	BigInteger rocketCost = BigInteger.valueOf(450000);
	BigInteger baseCost = BigInteger.valueOf(8000000);
	BigInteger machineCost = BigInteger.valueOf(8800000000L);
	BigInteger extraCost = BigInteger.valueOf(25000);

	/**
	 * Upgrade type id
	 */
	static final int CLICK = 1;
	static final int SHIBE = 2;
	static final int KENNEL = 3;
	static final int KITTEN = 4;
	static final int ROCKET = 5;
	static final int BASE = 6;
	static final int MACHINE = 7;
	static final int EXTRA = 8;

	/**
	 * List<Map<Integer, String>> list
	 * stores all of the info about the upgrades
	 */
	List<Map<Integer, String>> list;

	/**
	 * Filled from MainActivity. updateUpgrades reads indices 0 to 7, so it must hold at least
	 * eight entries.
	 */
	Integer[] levels;

	public UpgradeFragment() { }

	/**
	 * Inflate our view
	 * @return View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_upgrade, container, false);
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "comicbd.ttf");
		upgrades = new Upgrades(getActivity());
		mListView = (LinearLayout) v.findViewById(R.id.upgrade_list);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// While this is null, updateList and updateButtons leave the rows alone. onCreateView or
		// onResume assigns it again.
		mListView = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a pause the view was kept, so its list is found again and its rows rebuilt.
		if (mListView == null) {
			mListView = (LinearLayout) getView().findViewById(R.id.upgrade_list);
			updateList();
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (getActivity() != null) {
			// Levels and list must be loaded first, because updateList iterates over list.
			updateUpgrades((MainActivity) getActivity());
			updateList();
		}
	}

	/**
	 * Updates the list view of upgrades.
	 */
	public void updateList() {
		int i = 0;
		if (mListView != null) {
			// buttons is rebuilt in the same order as list. onClick uses a button's index here as
			// the row index for type and cost.
			buttons = new ArrayList<Button>();
			mListView.removeAllViews();
			for (Map<Integer, String> map : list) {
				// getView appends to buttons, so buttons must be reset before this loop.
				mListView.addView(getView(i));
				i++;
			}
		}
	}

	/**
	 * Inflates the row for list entry position and appends its button to buttons. buttons must
	 * already exist, as updateList ensures.
	 */
	public View getView(int position) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.item_upgrade, null);
		Map<Integer, String> upgrade = list.get(position);
		LinearLayout item = (LinearLayout) v.findViewById(R.id.upgrade_item);
		int padding = item.getPaddingTop();
		ImageView image = (ImageView) v.findViewById(R.id.upgrade_image);
		TextView name = (TextView) v.findViewById(R.id.upgrade_name);
		TextView cost = (TextView) v.findViewById(R.id.upgrade_cost);
		TextView desc = (TextView) v.findViewById(R.id.upgrade_desc);
		Button button = (Button) v.findViewById(R.id.upgrade_button);
		button.setOnClickListener(this);
		buttons.add(button);
		String upgradeCost = upgrade.get(Upgrades.COST);
		// Strip the surrounding text and the thousands separators to get the raw number
		upgradeCost = upgradeCost.substring(3, upgradeCost.length() - 5).replaceAll(",", "");
		// For a COST text of three characters, then "1,800", then five more characters, this
		// parses to 1800. Any other shape throws here or in substring.
		BigInteger costInt = new BigInteger(upgradeCost);
		// Only a cost strictly above the coin count disables the row. An exact balance stays
		// enabled, as in updateButtons.
		if (costInt.compareTo(((MainActivity) getActivity()).getCoins()) > 0) {
			item.setBackgroundDrawable(getResources().getDrawable(R.drawable.upgrade_background_disabled));
			// Setting a background drawable can reset padding, so the top padding read earlier is
			// reapplied on all sides.
			item.setPadding(padding, padding, padding, padding);
			button.setTextColor(getResources().getColor(R.color.button_text_disabled));
			button.setEnabled(false);
		}
		button.setTypeface(typeface);
		image.setImageDrawable(getResources()
				.getDrawable(Integer.parseInt(upgrade.get(Upgrades.IMAGE_ID))));
		name.setText(upgrade.get(Upgrades.NAME));
		cost.setText(upgrade.get(Upgrades.COST));
		desc.setText(upgrade.get(Upgrades.DESC));
		return v;
	}

	/**
	 * Tells us whether any upgrades can be purchased
	 * @return boolean true if it can be purchased, false if not
	 */
	public boolean canUpgradeBePurchased(){
		return enoughCoinsToPurchase;
	}

	/**
	 * Returns the array of costs, turns List<BigInteger> costs
	 * into an array
	 * @return BigInteger[] costArray
	 */
	public BigInteger[] getCostArray() {
		// costs is assigned only in updateButtons, so that must have run at least once.
		BigInteger[] result = new BigInteger[costs.size()];
		for (int i = 0; i < costs.size(); i++) {
			result[i] = costs.get(i);
		}
		return result;
	}

	/**
	 * Check to see if we can buy any upgrades and enable or disable them
	 * accordingly. Keep track of changes so we only change things if
	 * it's necessary
	 * @param coins BigInteger
	 * @param activity MainActivity
	 */
	private void updateButtons(BigInteger coins, MainActivity activity) {

		// The list in which we'll keep track whether anything has changed or not
		if (canBePurchased == null) {
			// One false entry per upgrade type, so the first pass restyles every affordable row.
			canBePurchased = new ArrayList<Boolean>();
			canBePurchased.add(false);
			canBePurchased.add(false);
			canBePurchased.add(false);
			canBePurchased.add(false);
			canBePurchased.add(false);
			canBePurchased.add(false);
			canBePurchased.add(false);
			canBePurchased.add(false);
		}

		// Update our upgrade levels
		upgrades = new Upgrades(activity);
		// Reloads levels and list so costs reflect the latest purchases.
		updateUpgrades(activity);

		// Check all of the upgrades to see if they can be purchased
		BigInteger cost;
		String upgradeCost;
		costs = new ArrayList<BigInteger>();
		for(Map<Integer, String> upgrade : list){
			upgradeCost = upgrade.get(Upgrades.COST);
			upgradeCost = upgradeCost.substring(3, upgradeCost.length() - 5).replaceAll(",", "");
			cost = new BigInteger(upgradeCost);
			costs.add(cost);
		}
		ArrayList<Boolean> bools = new ArrayList<Boolean>();
		for (int i = 0; i < costs.size(); i ++) {
			// A result above -1 means coins >= cost, so an exact balance counts as affordable.
			if (coins.compareTo(costs.get(i)) > -1) {
				bools.add(true);
			} else {
				bools.add(false);
			}
		}

		// If any of the items CAN be purchased, set the variable
		// keeping track of this to true
		boolean anyTrue = false;
		for (int i = 0; i < bools.size(); i ++){
			// Update the GUI
			Button b = null;
			LinearLayout ll = null;
			// Rows are matched to list by child index. Rows not inflated yet get no styling but
			// are still recorded in bools.
			if (mListView != null && mListView.getChildCount() > i) {
				b = (Button) mListView.getChildAt(i).findViewById(R.id.upgrade_button);
				ll = (LinearLayout) mListView.getChildAt(i).findViewById(R.id.upgrade_item);
			}
			if (bools.get(i)) {
				anyTrue = true;
				if (bools.size() > i) {
					if (canBePurchased.size() > i) {
						// Only rows whose state changed since the last pass are restyled.
						if (bools.get(i) != canBePurchased.get(i)) {
							if (b != null && ll != null) {
								b.setEnabled(true);
								b.setTextColor(activity.getResources()
										.getColor(R.color.button_text));
								ll.setBackgroundDrawable(activity.getResources()
										.getDrawable(R.drawable.upgrade_background));
							}
						}
					}
				}
			} else {
				if (bools.size() > i) {
					if (canBePurchased.size() > i) {
						if (bools.get(i) != canBePurchased.get(i)) {
							if (b != null && ll != null) {
								b.setEnabled(false);
								b.setTextColor(activity.getResources()
										.getColor(R.color.button_text_disabled));
								ll.setBackgroundDrawable(activity.getResources()
										.getDrawable(R.drawable.upgrade_background_disabled));
							}
						}
					}
				}
			}
		}
		if (anyTrue) {
			enoughCoinsToPurchase = true;
		} else {
			enoughCoinsToPurchase = false;
		}

		// Reset the list tracking all of the data
		canBePurchased = bools;

	}

	/**
	 * Checks to see if we have enough coins and whether we are allowed to
	 * purchase anything.
	 * @param coins
	 * @param activity
	 */
	public void coinsMined(BigInteger coins, MainActivity activity) {
		updateButtons(coins, activity);
	}

	/**
	 * Listener for when an upgrade is purchased
	 * @param v View
	 */
	@Override
	public void onClick(View v) {

		int item = 0;
		BigInteger cost = BigInteger.ZERO;
		// The click is matched by identity against buttons, whose order follows list.
		for (int i = 0; i < buttons.size(); i ++){
			if (v == buttons.get(i)) {

				String type = list.get(i).get(Upgrades.TYPE);

				if (type.equals("CLICK")) {
					item = CLICK;
				}

				if (type.equals("SHIBE")) {
					item = SHIBE;
				}

				if (type.equals("KENNEL")) {
					item = KENNEL;
				}

				if (type.equals("KITTEN")) {
					item = KITTEN;
				}

				if (type.equals("ROCKET")) {
					item = ROCKET;
				}

				if (type.equals("BASE")) {
					item = BASE;
				}

				if (type.equals("MACHINE")) {
					item = MACHINE;
				}

				if (type.equals("EXTRA")) {
					item = EXTRA;
				}

				// Takes the cost at the same index. This assumes costs was built from the current
				// list order.
				costArray = getCostArray();
				cost = costArray[i];
			}
		}
		// Without a listener nothing is reported, but the list is still rebuilt below.
		if(mListener != null){
			mListener.upgradePurchased(item, cost);
		}

		// Update the levels
		updateUpgrades((MainActivity) getActivity());
		updateList();
	}

	public void updateUpgrades(MainActivity activity) {
		if (activity != null) {
			levels = activity.getUpgradeLevels();
			// Exactly eight levels, passed in fixed order from index 0 to 7.
			list = upgrades.getUpgradesList(levels[0], levels[1], levels[2], levels[3], levels[4], levels[5], levels[6], levels[7]);
		}
	}

	/**
	 * Sets the listener that is notified when an upgrade
	 * is purchased in the upgrade screen
	 * @param l Listener
	 */
	public void setListener(Listener l){
		mListener = l;
	}
}
