/*
 * Stand-in for the games-service helper activity. The games service (sign-in, achievements,
 * leaderboards) can't be had here and is not rebuilt: signing in succeeds at once with a local
 * player, and the client only keeps what it is sent.
 */
package com.google.example.games.basegameutils;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;

public abstract class BaseGameActivity extends FragmentActivity {

    private GamesClient mGamesClient = new GamesClient();
    private boolean mSignedIn = false;

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    @Override
    protected void onStart() {
        super.onStart();
        if (!mSignedIn)
            onSignInFailed();
    }

    public GamesClient getGamesClient() {
        return mGamesClient;
    }

    public boolean isSignedIn() {
        return mSignedIn;
    }

    public void beginUserInitiatedSignIn() {
        mGamesClient.setCurrentPlayer(new Player("Player"));
        mSignedIn = true;
        onSignInSucceeded();
    }

    public void signOut() {
        mGamesClient.setCurrentPlayer(null);
        mSignedIn = false;
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
