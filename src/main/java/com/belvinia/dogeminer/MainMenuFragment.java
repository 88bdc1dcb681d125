/*
 * Main-menu screen that sets the comicbd.ttf asset font on its six buttons and forwards each click
 * to a Listener, which the host must set through setListener before any click arrives. The
 * greeting and sign-in visibility live in fields, so a host can set them before or after the view
 * exists. updateUi applies them whenever a view is present, both from onCreateView and from each
 * setter. The sign-in and sign-out bars are always shown as opposites.
 */
package com.belvinia.dogeminer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Main menu: greeting, play, share, achievements, leaderboards and the sign-in or sign-out bar.
 * Greeting and sign-in state may be set before the view exists; they are applied once it does.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {

    public interface Listener extends GamesListener {
    }

    Listener mListener = null;
    /**
     * Null leaves the layout's own greeting text in place; updateUi only overwrites it once a
     * greeting is set.
     */
    String mGreeting = null;
    /**
     * True by default, so a fresh view shows the sign-in bar and hides the sign-out bar.
     */
    boolean mShowSignIn = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mainmenu, container, false);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "comicbd.ttf");

        final int[] CLICKABLES = {
                R.id.play_button, R.id.share_button, R.id.show_achievements_button,
                R.id.show_leaderboards_button, R.id.sign_in_button, R.id.sign_out_button };

        // Each id must be a Button in fragment_mainmenu, or the cast throws ClassCastException.
        for (int i : CLICKABLES) {
            ((Button) view.findViewById(i)).setTypeface(tf);
            view.findViewById(i).setOnClickListener(this);
        }

        updateUi(view);
        return view;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setGreeting(String greeting) {
        mGreeting = greeting;
        // getView() is null until onCreateView has run; updateUi then returns early, and the
        // stored value is applied when onCreateView calls updateUi.
        updateUi(getView());
    }

    public void setShowSignInButton(boolean showSignIn) {
        mShowSignIn = showSignIn;
        updateUi(getView());
    }

    void updateUi(View view) {
        if (view == null)
            return;

        if (mGreeting != null)
            ((TextView) view.findViewById(R.id.hello)).setText(mGreeting);

        // The two bars use opposite visibilities from the one flag, so exactly one of them is on
        // screen.
        view.findViewById(R.id.sign_in_bar).setVisibility(mShowSignIn ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.sign_out_bar).setVisibility(mShowSignIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.play_button:
                mListener.onPlayButtonClicked();
                break;
            case R.id.share_button:
                mListener.onShareButtonClicked();
                break;
            case R.id.show_achievements_button:
                mListener.onShowAchievementsRequested();
                break;
            case R.id.show_leaderboards_button:
                mListener.onShowLeaderboardsRequested();
                break;
            case R.id.sign_in_button:
                mListener.onSignInButtonClicked();
                break;
            case R.id.sign_out_button:
                mListener.onSignOutButtonClicked();
                break;
            default:
                break;
        }
    }
}
