/*
 * Six no-argument callbacks for sign-in, sign-out, achievements, leaderboards, sharing and play
 * actions; none return a value.
 */
package com.belvinia.dogeminer;

public interface GamesListener {

    public void onSignInButtonClicked();
    public void onSignOutButtonClicked();
    public void onShowAchievementsRequested();
    public void onShowLeaderboardsRequested();
    public void onShareButtonClicked();
    public void onPlayButtonClicked();
}
