/*
 * Shows a menu header with two buttons, both drawn in a typeface loaded from the app assets, and
 * forwards their taps to a Listener set through setListener. After notifying the listener, the
 * settings button also flips its own label between the menu and settings strings.
 */
package com.belvinia.dogeminer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class MenuHeaderFragment extends Fragment implements Button.OnClickListener {

    Listener mListener;

    public interface Listener {
        void onCloseButtonPressed();
        void onMenuSettingsButtonPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mainmenuheader, container, false);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "comicbd.ttf");

        final int [] CLICKABLES = {
                R.id.menu_settings, R.id.close };

        // Each id gets the typeface and is wired to this fragment, so onClick receives taps from
        // both buttons.
        for (int i : CLICKABLES) {
            ((Button) view.findViewById(i)).setTypeface(tf);
            view.findViewById(i).setOnClickListener(this);
        }

        return view;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View button) {
        // Both cases call mListener directly, so setListener has to run before the first tap.
        switch(button.getId()) {
            // A label that matches neither string is left as it is.
            case R.id.menu_settings:

                mListener.onMenuSettingsButtonPressed();

                // Toggle the label between "menu" and "settings"
                if (((Button) button).getText().equals(getResources().getString(R.string.menu))) {
                    ((Button) button).setText(getResources().getString(R.string.settings));
                }
                else if (((Button) button).getText().equals(getResources().getString(R.string.settings))) {
                    ((Button) button).setText(getResources().getString(R.string.menu));
                }

                break;
            case R.id.close:
                mListener.onCloseButtonPressed();
                break;
            default:
                break;
        }
    }
}
