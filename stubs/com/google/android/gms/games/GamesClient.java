/*
 * Stand-in for the games-service client. Nothing is sent anywhere: unlocked achievements and the
 * last score submitted to each leaderboard are kept here, and the screens are plain intents.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private Player mPlayer;
    private final Set<String> mUnlocked = new LinkedHashSet<String>();
    private final Map<String, Long> mScores = new HashMap<String, Long>();

    public void setCurrentPlayer(Player player) {
        mPlayer = player;
    }

    public Player getCurrentPlayer() {
        return mPlayer;
    }

    public void setGravityForPopups(int gravity) {
        // this stand-in shows no popups
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public synchronized void unlockAchievement(String id) {
        mUnlocked.add(id);
    }

    public synchronized void submitScore(String leaderboardId, long score) {
        mScores.put(leaderboardId, score);
    }

    public synchronized Set<String> getUnlockedAchievements() {
        return new LinkedHashSet<String>(mUnlocked);
    }

    public synchronized Map<String, Long> getScores() {
        return new HashMap<String, Long>(mScores);
    }
}
