/*
 * Dialog fragment that sets its dialog's title to the about string and returns the about layout
 * inflated without attaching it, leaving the dialog to host it.
 */
package com.belvinia.dogeminer;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * About dialog shown from the settings screen.
 */
public class AboutFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.about);
        return inflater.inflate(R.layout.about, container, false);
    }
}
