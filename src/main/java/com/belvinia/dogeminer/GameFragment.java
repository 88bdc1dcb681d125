/*
 * Hosts three tabs (mine, store, upgrade) behind toggle buttons that act like a radio group,
 * swapping the matching child fragment into one container. Child fragments report taps and
 * purchases back here, and each is forwarded unchanged to this fragment's own Listener. In the
 * other direction, coinsMined pushes a new coin total into the store and upgrade children and puts
 * an alert icon on their tabs when something can be bought. The host activity must be
 * MainActivity, because coin and item counts are read by casting to it.
 */
package com.belvinia.dogeminer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.math.BigDecimal;
import java.math.BigInteger;

public class GameFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, MineFragment.Listener,
		StoreFragment.Listener, UpgradeFragment.Listener {

	Button menuButton;
	
	ToggleButton mineToggle;
	ToggleButton storeToggle;
	ToggleButton upgradeToggle;

	MineFragment mMineFragment;
	StoreFragment mStoreFragment;
	UpgradeFragment mUpgradeFragment;

	/**
	 * Stays null until setListener is called; onMineButtonClicked, itemPurchased and
	 * upgradePurchased use it without a check, so it must be set before any child callback
	 * arrives.
	 */
	Listener mListener = null;

	/**
	 * Set just before code unchecks another toggle. setChecked runs the listener at once, and that
	 * nested call then only clears the flag instead of switching fragments or re-checking. Because
	 * the flag is cleared each time, two unchecks in a row each set it again.
	 */
	boolean checkChangedIgnore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_game, container, false);

		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "comicbd.ttf");

		// New child instances are made each time the view is built. Only the mine child gets its
		// listener here; store and upgrade get theirs when they are first shown.
		mMineFragment = new MineFragment();
		mStoreFragment = new StoreFragment();
		mUpgradeFragment = new UpgradeFragment();

		mMineFragment.setListener(this);
		
		mineToggle = (ToggleButton) v.findViewById(R.id.mine_toggle);
		storeToggle = (ToggleButton) v.findViewById(R.id.store_toggle);
		upgradeToggle = (ToggleButton) v.findViewById(R.id.upgrade_toggle);
		
		mineToggle.setOnCheckedChangeListener(this);		
		storeToggle.setOnCheckedChangeListener(this);
		upgradeToggle.setOnCheckedChangeListener(this);
		
		mineToggle.setTypeface(typeface);
		storeToggle.setTypeface(typeface);
		upgradeToggle.setTypeface(typeface);

		menuButton = (Button) v.findViewById(R.id.menu_button);
		menuButton.setTypeface(typeface);
		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		showMineFragment();

		// If the toggle starts unchecked, this runs onCheckedChanged for mine_toggle, which gives
		// it the selected text colour.
		mineToggle.setChecked(true);

		return v;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Refreshes the child coin displays and tab alerts from the activity's current total once
		// the view state is back.
		coinsMined(((MainActivity) getActivity()).getCoins());
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	private void showMineFragment() {
		getChildFragmentManager().beginTransaction().replace(R.id.game_fragment_container, mMineFragment, "mine_fragment")
				.commit();
	}
	
	private void showStoreFragment() {
		getChildFragmentManager().beginTransaction().replace(R.id.game_fragment_container, mStoreFragment, "store_fragment")
				.commit();
		// Runs right after commit, which only schedules the transaction, so the listener is in
		// place before the store child can report a purchase.
		mStoreFragment.setListener(this);
	}

	private void showUpgradeFragment() {
		getChildFragmentManager().beginTransaction()
				.replace(R.id.game_fragment_container, mUpgradeFragment, "upgrade_fragment").commit();
		mUpgradeFragment.setListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

			case R.id.mine_toggle:

				// The mine tab cannot be turned off by the user: an uncheck that is not flagged
				// checks it again at once.
				if (!checkChangedIgnore) {
					if (isChecked) {
						if (upgradeToggle.isChecked()) {
							checkChangedIgnore = true;
							upgradeToggle.setChecked(false);
							upgradeToggle.setTextColor(getResources().getColor(R.color.button_text));
						}

						if (storeToggle.isChecked()) {
							checkChangedIgnore = true;
							storeToggle.setChecked(false);
							storeToggle.setTextColor(getResources().getColor(R.color.button_text));
						}
						
						mineToggle.setTextColor(getResources().getColor(R.color.selected_tab_text));
						showMineFragment();
					} else
						mineToggle.setChecked(true);
				} else
					checkChangedIgnore = false;

				break;

			case R.id.store_toggle:

				if (!checkChangedIgnore) {
					if (isChecked) {
						if (mineToggle.isChecked()) {
							checkChangedIgnore = true;
							mineToggle.setChecked(false);
							mineToggle.setTextColor(getResources().getColor(R.color.button_text));
						}

						if (upgradeToggle.isChecked()) {
							checkChangedIgnore = true;
							upgradeToggle.setChecked(false);
							upgradeToggle.setTextColor(getResources().getColor(R.color.button_text));
						}
						
						storeToggle.setTextColor(getResources().getColor(R.color.selected_tab_text));
						showStoreFragment();
					} else {
						// Unchecking the store tab returns to mine; checking mineToggle runs the
						// mine branch, which finds store already unchecked and just colours and
						// shows mine.
						storeToggle.setTextColor(getResources().getColor(R.color.button_text));
						showMineFragment();
						mineToggle.setChecked(true);
					}
				} else
					checkChangedIgnore = false;

				break;

			case R.id.upgrade_toggle:

				if (!checkChangedIgnore) {
					if (isChecked) {
						if (mineToggle.isChecked()) {
							checkChangedIgnore = true;
							mineToggle.setChecked(false);
							mineToggle.setTextColor(getResources().getColor(R.color.button_text));
						}

						if (storeToggle.isChecked()) {
							checkChangedIgnore = true;
							storeToggle.setChecked(false);
							storeToggle.setTextColor(getResources().getColor(R.color.button_text));
						}
						
						upgradeToggle.setTextColor(getResources().getColor(R.color.selected_tab_text));
						showUpgradeFragment();
					} else {
						upgradeToggle.setTextColor(getResources().getColor(R.color.button_text));
						showMineFragment();
						mineToggle.setChecked(true);
					}
				} else
					checkChangedIgnore = false;

				break;

		}
	}

	@Override
	public void onMineButtonClicked() {
		mListener.onMineCoins();
	}

	public Listener getListener() {
		return mListener;
	}

	/**
	 * May be called off the UI thread. Display metrics are read here, and all view work is posted
	 * to the UI thread. Nothing happens while the fragment is detached.
	 */
	public void coinsMined(final BigInteger coins) {
		
		if (getActivity() != null) {
			
			final int dpi = getResources().getDisplayMetrics().densityDpi;
			final float density = getResources().getDisplayMetrics().density;
		    // Width in dp, for example 1080 px at density 3.0 gives 360 dp, which is below 600, so
		    // the small alert is used.
		    final int dpwidth = (int) (getResources().getDisplayMetrics().widthPixels / density);

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Null only before onCreateView has run.
					if (mStoreFragment != null) {
						mStoreFragment.coinsMined(coins);
	
						//show alerts in toggle buttons if coins amount is at least an item price
						boolean showAlert = false;
						
						// Owned counts per item; indices 0 to 5 are read, so the array needs at
						// least six entries.
						int[] items = ((MainActivity) getActivity()).getItems();
						
						// Each price is base times 1.08 to the number owned, truncated to a whole
						// number; compareTo > -1 means coins >= price. Example: 10 owned gives 10
						// * 2.1589… = 21.589, truncated to 21, so 21 coins are enough.
						boolean shibePurchase = coins.compareTo(BigDecimal.valueOf(10).multiply(BigDecimal.valueOf(Math.pow(1.08, items[0]))).toBigInteger()) > -1;
						boolean kennelPurchase = coins.compareTo(BigDecimal.valueOf(400).multiply(BigDecimal.valueOf(Math.pow(1.08, items[1]))).toBigInteger()) > -1;
						boolean kittenPurchase = coins.compareTo(BigDecimal.valueOf(6000).multiply(BigDecimal.valueOf(Math.pow(1.08, items[2]))).toBigInteger()) > -1;
						boolean rocketPurchase = coins.compareTo(BigDecimal.valueOf(100_000).multiply(BigDecimal.valueOf(Math.pow(1.08, items[3]))).toBigInteger()) > -1;
						boolean basePurchase = coins.compareTo(BigDecimal.valueOf(1_000_000).multiply(BigDecimal.valueOf(Math.pow(1.08, items[4]))).toBigInteger()) > -1;
						boolean machinePurchase = coins.compareTo(BigDecimal.valueOf(999_999_999).multiply(BigDecimal.valueOf(Math.pow(1.08, items[5]))).toBigInteger()) > -1;
						
						// One affordable item is enough to flag the store tab.
						showAlert = (shibePurchase || kennelPurchase || kittenPurchase || rocketPurchase || basePurchase || machinePurchase);
						
						if (showAlert) {
							// Wide screens use the larger icon. Left padding steps with the dpi
							// bucket, and each wide value is 1.5 times the narrow one. Below 240
							// dpi the padding is left unchanged.
							if (dpwidth >= 600) {
								storeToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.alert), null);
								if (dpi >= 640)
									storeToggle.setPadding(96, 0, 0, 0);
				                else if (dpi >= 480)
				                	storeToggle.setPadding(72, 0, 0, 0);
				                else if (dpi >= 320)
				                	storeToggle.setPadding(48, 0, 0, 0);
				                else if (dpi >= 240)
				                	storeToggle.setPadding(36, 0, 0, 0);
							}
							else {
								storeToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.alert_small), null);
								if (dpi >= 640)
									storeToggle.setPadding(64, 0, 0, 0);
				                else if (dpi >= 480)
				                	storeToggle.setPadding(48, 0, 0, 0);
				                else if (dpi >= 320)
				                	storeToggle.setPadding(32, 0, 0, 0);
				                else if (dpi >= 240)
				                	storeToggle.setPadding(24, 0, 0, 0);
							}
						}
						else {
							// Clears any alert icon and puts the padding back to zero, so the tab
							// looks unflagged again.
							storeToggle.setCompoundDrawables(null, null, null, null);
							storeToggle.setPadding(0, 0, 0, 0);
						}
					}

					if (mUpgradeFragment != null) {
						mUpgradeFragment.coinsMined(coins, (MainActivity) getActivity());
	
						// The upgrade child decides affordability itself, after it has been given
						// the new total above.
						boolean showAlert = mUpgradeFragment.canUpgradeBePurchased();
						
						if (showAlert) {
							if (dpwidth >= 600) {
								upgradeToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.alert), null);
								if (dpi >= 640)
									upgradeToggle.setPadding(96, 0, 0, 0);
				                else if (dpi >= 480)
				                	upgradeToggle.setPadding(72, 0, 0, 0);
				                else if (dpi >= 320)
				                	upgradeToggle.setPadding(48, 0, 0, 0);
				                else if (dpi >= 240)
				                	upgradeToggle.setPadding(36, 0, 0, 0);
							}
							else {
								upgradeToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.alert_small), null);
								if (dpi >= 640)
									upgradeToggle.setPadding(64, 0, 0, 0);
				                else if (dpi >= 480)
				                	upgradeToggle.setPadding(48, 0, 0, 0);
				                else if (dpi >= 320)
				                	upgradeToggle.setPadding(32, 0, 0, 0);
				                else if (dpi >= 240)
				                	upgradeToggle.setPadding(24, 0, 0, 0);
							}
						}
						else {
							upgradeToggle.setCompoundDrawables(null, null, null, null);
							upgradeToggle.setPadding(0, 0, 0, 0);
						}
					}
				}
			});
		}
	}

	/**
	 * Only the store child shows item counts, so the upgrade child is not told.
	 */
	public void updateItemNumbers(int shi, int ken, int kit, int roc, int bas, int mac) {
		if (mStoreFragment != null) {
			mStoreFragment.updateItemNumbers(shi, ken, kit, roc, bas, mac);
		}
	}

	public void updateUpgrades() {
		if (mUpgradeFragment != null) {
			// The upgrade child reads what it needs from the activity it is passed.
			mUpgradeFragment.updateUpgrades((MainActivity) getActivity());
		}
	}

	/**
	 * Store purchases pass straight to the host, which owns the coin total and production rate.
	 */
	@Override
	public void itemPurchased(int item, BigInteger cost, double rateIncrease) {
		mListener.onItemPurchased(item, cost, rateIncrease);
	}

	@Override
	public void upgradePurchased(int upgrade, BigInteger cost) {
		mListener.onUpgradePurchased(upgrade, cost);
	}

	/**
	 * Implemented by the host, which applies mining and purchases to the game state.
	 */
	public interface Listener {
		public void onMineCoins();

		public void onItemPurchased(int item, BigInteger cost, double rateIncrease);

		public void onUpgradePurchased(int upgrade, BigInteger cost);
	}
}
