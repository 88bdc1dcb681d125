/*
 * Runs an idle mining game inside one activity that owns all game state, swaps the menu, settings
 * and game fragments, and answers the callbacks of those fragments and of four background threads.
 * Coins arrive from taps through coinsMinedByUser and from timed ticks through onCoinsMined. Each
 * purchase subtracts its cost, recomputes mineRate in updateMineRate and retunes the game thread.
 * onResume must run first: it loads the saved config, builds the sound pool and starts the threads
 * that onPause later stops, after saving state. Achievement flags and the best leaderboard values
 * gather in an AccomplishmentsOutbox, which is pushed to the games client once the player is
 * signed in.
 */
package com.belvinia.dogeminer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.belvinia.dogeminer.utils.AccomplishmentsThread;
import com.belvinia.dogeminer.utils.BonusThread;
import com.belvinia.dogeminer.utils.ComicText;
import com.belvinia.dogeminer.utils.DbHelper;
import com.belvinia.dogeminer.utils.Formatter;
import com.belvinia.dogeminer.utils.GameThread;
import com.belvinia.dogeminer.utils.TextThread;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Most fragments and all four worker threads it creates are given this activity through
 * setListener, so callbacks from taps, purchases and timer ticks all land in the methods below and
 * share the fields declared here. Callbacks that change views wrap that work in runOnUiThread.
 */
public class MainActivity extends BaseGameActivity
        implements GameFragment.Listener, GameHeaderFragment.CoinsListener, MainMenuFragment.Listener,
        MenuHeaderFragment.Listener, SettingsFragment.Listener, AccomplishmentsThread.Listener,
        BonusThread.Listener, GameThread.Listener, TextThread.Listener{

    /**
     * Adds mineRate × bonus × elapsed / 100 coins, elapsed being in hundredths of a second, and
     * keeps only the whole part through longValue. For example, mineRate 9.5, bonus 1.5 and
     * elapsed 50 give 9.5 × 1.5 × 0.5 = 7.125, so 7 coins are added.
     */
    @Override
    public void onCoinsMined(float elapsed) {
        // Starts from the per-second rate. BigDecimal is immutable, so each multiply result has to
        // be reassigned.
        BigDecimal coinsToMine = mineRate;
        coinsToMine = coinsToMine.multiply(BigDecimal.valueOf(bonus));
        // elapsed/100 is float division, turning hundredths into seconds before the multiply; the
        // float widens to double inside valueOf, so this factor carries float precision.
        coinsToMine = coinsToMine.multiply( BigDecimal.valueOf(elapsed/100) );
        coinsToMine.setScale(0, BigDecimal.ROUND_CEILING);
        coins = coins.add(  (BigInteger.valueOf( coinsToMine.longValue() )) );
        // updateDisplay posts the header and item refresh to the UI thread, while coinsMined hands
        // the new total to the game fragment directly.
        updateDisplay();
        coinsMined();

        // Runs on every tick. Each check only ever sets outbox flags to true, and
        // updateLeaderboards only raises stored maxima, so repeating them with unchanged values
        // changes nothing.
        checkForAchievements(coins, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected,
                upgradesPurchased);
        updateLeaderboards(coins, mineRate, clicks, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected);
    }

    // fragments
    GameFragment mGameFragment;
    /**
     * Each fragment reference is held only while that fragment is on screen; the show methods null
     * the ones they replace, and callbacks use these null checks to learn which screen is up.
     */
    GameHeaderFragment mGameHeaderFragment;
    MainMenuFragment mMainMenuFragment;
    MenuHeaderFragment mMenuHeaderFragment;
    SettingsFragment mSettingsFragment;

    // request codes we use when invoking an external activity
    final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

    // achievements and scores we're pending to push to the cloud
    // (waiting for the user to sign in, for instance)
    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

    // how often to save to db
    int saveCounter = 0;

    // game variables
    TextThread textThread;
    /**
     * Each flag is set before its thread starts and cleared before it is stopped. onText, onBonus
     * and onPushAccomplishments check their flag first, so a callback that arrives after shutdown
     * has begun does nothing.
     */
    boolean textThreadRunning = false;
    BonusThread bonusThread;
    boolean bonusThreadRunning = false;
    GameThread thread;
    boolean gameThreadRunning = false;
    AccomplishmentsThread accompThread;
    boolean accompThreadRunning = false;
    /**
     * Created in onResume and released in onPause; every play call is wrapped in a try block.
     */
    SoundPool soundPool;
    /**
     * Maps fixed keys to pool sample ids: 0 to 7 are the pickaxe hits chosen at random, 8 plays on
     * item purchase, 9 on upgrade and 11 on bonus coin pickup.
     */
    HashMap<Integer, Integer> soundsMap;
    AudioManager audioManager;
    float streamVolumeMax;
    float streamVolumeCurrent;
    float volume;
    /**
     * The last volume toast, kept so the next key press can cancel it.
     */
    Toast toast;
    /**
     * Both volumes range from 0 to 1 in steps of 0.1, are saved in the config and shown as
     * percentages. At 0 the matching sound is not started at all, rather than played silently.
     */
    float musicVolume = 1f;
    float sfxVolume = 1f;
    BackgroundSound mBackgroundSound;
    BonusSound mBonusSound;
    /**
     * Obtained in onResume and closed in onDestroy; the save, restore and outbox methods call open
     * again before each use.
     */
    DbHelper dbHelper;
    /**
     * Filled by restoreGameValues and written back by saveGameValues, which only overwrites its
     * own keys in the same map, so any other keys loaded with it are passed back unchanged.
     */
    Map<String, String> config;

    // game state variables
    BigInteger coins = BigInteger.ZERO;
    /**
     * Coins per second from all owned items, derived in updateMineRate; it is also saved and
     * restored directly.
     */
    BigDecimal mineRate = BigDecimal.ZERO;
    /**
     * Multiplier on both tap and timed mining: 1.0 normally and 1.5 for 60 seconds after a bonus
     * coin is tapped. It is saved as 1, so after a pause and resume it is back to 1.
     */
    float bonus = 1.0f;
    /**
     * Coins per tap before the bonus multiplier. From click level 1 on, clickUpgrade derives it
     * from a fixed base plus a share of mineRate.
     */
    BigDecimal click_strength = BigDecimal.valueOf(1L);
    /**
     * Coins per second earned by one unit of each item. Upgrades replace these with fixed table
     * values rather than scaling them.
     */
    BigDecimal shibe_strength = BigDecimal.valueOf(0.25);
    BigDecimal kennel_strength = BigDecimal.valueOf(3.5);
    BigDecimal kitten_strength = BigDecimal.valueOf(13L);
    BigDecimal rocket_strength = BigDecimal.valueOf(109L);
    BigDecimal base_strength = BigDecimal.valueOf(5000L);
    BigDecimal machine_strength = BigDecimal.valueOf(549215L);
    /**
     * Multiplies the summed item output in updateMineRate; stays 1 until an extras upgrade raises
     * it.
     */
    BigDecimal extra_strength = BigDecimal.valueOf(1L);
    /**
     * Upgrade level for each line, 0 meaning none bought. Each upgrade method switches on the
     * level after it has been incremented.
     */
    int click_level = 0;
    int shibe_level = 0;
    int kennel_level = 0;
    int kitten_level = 0;
    int rocket_level = 0;
    int base_level = 0;
    int machine_level = 0;
    int extras_level = 0;
    /**
     * Units owned of each item; updateMineRate multiplies each by its strength.
     */
    int shibesPurchased = 0;
    int kennelsPurchased = 0;
    int kittensPurchased = 0;
    int rocketsPurchased = 0;
    int basesPurchased = 0;
    int machinesPurchased = 0;
    /**
     * Counts taps, item and upgrade purchases and bonus coin pickups, and feeds the clicks
     * leaderboard.
     */
    int clicks = 0;
    int bonusCoinsCollected = 0;
    int upgradesPurchased = 0;

    // game layout
    RelativeLayout layout;
    /**
     * One floating text view reused for every message; textOutListener detaches it after each fade
     * so onText can add it again.
     */
    ComicText text;
    /**
     * Layout size, density and font scale are re-read on each text or bonus callback, so positions
     * follow the layout as it is at that moment.
     */
    float height;
    float width;
    float dpi;
    float scale;
    RelativeLayout.LayoutParams textParams;
    /**
     * Created on the UI thread the first time text is shown; later messages post the same runnable
     * again.
     */
    Handler textHandler;
    Runnable textRunnable;

    /**
     * A single bonus coin view reused for each appearance; onBonus adds it, and a tap or the end
     * of bonusOut removes it.
     */
    ImageView bonusCoin;
    Handler bonusHandler;
    Handler bonusEndHandler;
    /**
     * bonusRunnable starts the fade; bonusEndRunnable ends the 1.5 multiplier after a tap.
     */
    Runnable bonusRunnable;
    Runnable bonusEndRunnable;
    RelativeLayout.LayoutParams bonusParams;
    /**
     * Loaded from the same animation resource as textOut; separate instances let text and coin
     * fade on their own timing with their own end listeners.
     */
    Animation bonusOut;

    Animation textOut;

    private AdView adView;
    private AdRequest adRequest;

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen start
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            // Before Jelly Bean the window flag gives full screen, because startImmersive only
            // adds the system UI fullscreen flag from Jelly Bean on.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);

        // set up ads (non-full screen)
        layout = (RelativeLayout) findViewById(R.id.activity_layout);
        adView = (AdView) findViewById(R.id.ad);
        // Requests from the listed devices are marked as test requests. The ad is loaded once here
        // and not reloaded on resume.
        adRequest = new AdRequest.Builder()
                .addTestDevice("95D61D3E18FD8E5A301F5AE60879B5E9")
                .addTestDevice("DD66D12126A999F25B3C3050E59C0A7B")
                .addTestDevice("4F889242A9A7B7EB4600EEE2DDF8EC48")
                .addTestDevice("A183355C4A5C3256E8ABFA6FB8611DE7")
                .build();
        adView.loadAd(adRequest);

        // show menu
        showMenuFragments();
    }

    /**
     * Rebuilds everything onPause released: reopens the database, reloads state, restarts music
     * when its volume is above zero, builds a new sound pool and the text and coin views, and
     * starts the text and accomplishment threads. restoreGameValues must run before the music
     * check, because musicVolume comes from the config. The game and bonus threads are not started
     * here; they start only when the game screen opens. The lint suppression covers the HashMap
     * keyed by Integer.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    protected void onResume() {
        // if we're in game fragment go back to the menu
        if(mGameFragment != null)
            showMenuFragments();

        // Kept in a field because onDestroy closes it and the save and outbox methods reuse it.
        dbHelper = DbHelper.getInstance(this);
        dbHelper.open();
        restoreGameValues();

        // start music
        if(musicVolume > 0){
            // At zero no music task exists; onMusicVolumeUp creates one on the first step up.
            mBackgroundSound = new BackgroundSound();
            mBackgroundSound.execute(musicVolume);
        }

        // start sfx
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Up to 16 samples may play at once, on the music stream, which is also the stream the
        // volume toast reports.
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
        soundsMap = new HashMap<Integer, Integer>();
        // Keys 0 to 7 must stay the pickaxe samples, since playMineSound picks a random key in
        // that range.
        soundsMap.put(0, soundPool.load(this, R.raw.pickaxe1, 1));
        soundsMap.put(1, soundPool.load(this, R.raw.pickaxe2, 1));
        soundsMap.put(2, soundPool.load(this, R.raw.pickaxe3, 1));
        soundsMap.put(3, soundPool.load(this, R.raw.pickaxe4, 1));
        soundsMap.put(4, soundPool.load(this, R.raw.pickaxe5, 1));
        soundsMap.put(5, soundPool.load(this, R.raw.pickaxe6, 1));
        soundsMap.put(6, soundPool.load(this, R.raw.pickaxe7, 1));
        soundsMap.put(7, soundPool.load(this, R.raw.pickaxe8, 1));
        soundsMap.put(8, soundPool.load(this, R.raw.chaching, 1));
        soundsMap.put(9, soundPool.load(this, R.raw.upgrade_get, 1));
        soundsMap.put(10, soundPool.load(this, R.raw.achievement_unlocked, 1));
        soundsMap.put(11, soundPool.load(this, R.raw.goldencoin_taken, 1));

        // full screen
        startImmersive();

        // calc layout params
        text = new ComicText(this);
        // Aligned to the parent's top-left corner, so the left and top margins set in onText place
        // the text at an absolute spot.
        textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        bonusCoin = new ImageView(this);
        bonusCoin.setImageResource(R.drawable.bonuscoin);
        // Same top-left anchoring for the coin, positioned by the margins set in onBonus.
        bonusParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // The coin's fade listener removes the coin, stops its sound and resets the view for the
        // next appearance.
        bonusOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.out);
        bonusOut.setAnimationListener(bonusOutListener);

        super.onResume();

        // textOut gets its listener here; the listener detaches and resets the text view when the
        // fade ends.
        textOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.out);
        textOut.setAnimationListener(textOutListener);

        // start text thread
        if(textThread == null){
            // The field is null on the first resume and after onPause clears it, so each resume
            // starts exactly one fresh text thread; 0.3 is its second setRunning argument.
            textThread = new TextThread();
            textThread.setListener(this);
            textThreadRunning = true;
            textThread.setRunning(true, .3f );
            textThread.start();
        }

        // start accomplishment thread
        if(accompThread == null){
            // Same pattern for the thread whose ticks call onPushAccomplishments.
            accompThread = new AccomplishmentsThread();
            accompThread.setListener(this);
            accompThreadRunning = true;
            accompThread.setRunning(true);
            accompThread.start();
        }

        // Reloads the stored leaderboard maxima so later updates compare against the saved bests.
        mOutbox.loadLocal(this);
    }

    /**
     * Tears down what onResume built, saving state first while everything is intact, and checks
     * achievements and saves the outbox before super.onPause. If the game screen is up,
     * showMenuFragments already stops and nulls the game and bonus threads, so the stop blocks
     * below throw NullPointerException on the null fields; each block catches and logs it, which
     * also covers threads never started because the player stayed in the menu.
     */
    @Override
    protected void onPause() {
        // if we're in game fragment redraw menu
        if(mGameFragment != null)
            showMenuFragments();

        saveGameValues();

        // stop game & bonus threads
        try{
            gameThreadRunning = false;
            thread.setRunning(false, 1f);
            thread.interrupt();
            thread = null;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try{
            // The flag goes false before the thread is told to stop, so an onBonus call still in
            // flight returns early.
            bonusThreadRunning = false;
            bonusThread.setRunning(false, 1f);
            bonusThread.interrupt();
            bonusThread = null;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // stop text thread
        try{
            textThreadRunning = false;
            textThread.setRunning(false, 1f);
            textThread.interrupt();
            textThread = null;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // stop accomplishment thread
        try{
            accompThreadRunning = false;
            accompThread.setRunning(false);
            accompThread.interrupt();
            accompThread = null;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Both players are stopped and released, then the task is cancelled; onResume creates a
        // new one.
        if(mBackgroundSound != null){
            mBackgroundSound.stopMusic();
            mBackgroundSound.cancel(true);
        }

        if(mBonusSound != null){
            mBonusSound.stopMusic();
            mBonusSound.cancel(true);
        }

        // onResume builds a new sound pool, so this one is released.
        soundPool.release();

        try{
            // Hides any floating text or bonus coin left on screen; the out-animation listeners
            // set alpha back to 1 when their fade ends.
            text.setAlpha(0f);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try{
            bonusCoin.setAlpha(0f);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // check on pause for achievements/lb's
        checkForAchievements(coins, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected,
                upgradesPurchased);
        updateLeaderboards(coins, mineRate, clicks, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected);

        // Stores the leaderboard maxima so loadLocal can restore them on the next resume.
        mOutbox.saveLocal(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // dbHelper is set in onResume, so this relies on the activity having resumed at least
        // once.
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * From the game or settings screen, back returns to the main menu and restores the greeting,
     * because the new menu fragment starts without it. Only when the fragment tagged menu_fragment
     * is showing does back reach the default handling.
     */
    @Override
    public void onBackPressed() {
        Fragment menuFragment = getSupportFragmentManager().findFragmentByTag("menu_fragment");
        if(menuFragment == null) {
            showMenuFragments();

            if (isSignedIn())
                showLoggedInName();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The level shown is that of STREAM_MUSIC, the stream the sound pool uses. Returning true
        // consumes the key. The previous toast is cancelled so quick presses show only the latest
        // level.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // With no flags, adjustVolume changes the volume without showing the system volume
            // panel; the toast stands in for that panel.
            audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
            if(toast != null)
                toast.cancel();
            toast = Toast.makeText(this, "VOLUME " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) +  " / 15", Toast.LENGTH_SHORT);
            toast.show();
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
            if(toast != null)
                toast.cancel();
            toast = Toast.makeText(this, "VOLUME " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) +  " / 15", Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Re-applies the immersive flags on every focus change, so the system bars hide again after a
     * dialog or another window has taken focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        startImmersive();
    }

    /**
     * Hides the action bar, then adds each hide flag only on the API level that defines it, ORed
     * onto the current visibility so flags already set are kept. On KitKat and later the sticky
     * immersive flag lets bars appear briefly on a swipe and hide again.
     */
    public void startImmersive(){
        this.getActionBar().hide();

        // Set the IMMERSIVE flag.
        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        this.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * Returns to the main menu: stops the game and bonus threads, puts fresh menu and header
     * fragments in both containers, then calls onDestroy directly on the settings and game
     * fragments and drops them. Nulling mGameFragment and mGameHeaderFragment is what makes later
     * coin and display updates skip the game views.
     */
    private void showMenuFragments() {
        // make sure game thread is stopped
        if(thread != null){
            // The thread is told to stop before it is interrupted and dropped; showGameFragments
            // only creates a thread when this field is null, so clearing it allows a fresh start.
            gameThreadRunning = false;
            thread.setRunning(false, 1f);
            try{
                thread.interrupt();
                thread = null;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        // make sure bonus coin thread is stopped
        if(bonusThread != null){
            bonusThreadRunning = false;
            bonusThread.setRunning(false, 1f);
            try{
                bonusThread.interrupt();
                bonusThread = null;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        // A new menu fragment is built each time, so its sign-in button is set here and its
        // greeting has to be set by the caller through showLoggedInName.
        mMainMenuFragment = new MainMenuFragment();
        mMainMenuFragment.setListener(this);
        if (isSignedIn())
            mMainMenuFragment.setShowSignInButton(false);
        else
            mMainMenuFragment.setShowSignInButton(true);

        mMenuHeaderFragment = new MenuHeaderFragment();
        mMenuHeaderFragment.setListener(this);

        // Two separate transactions, one per container. The tags are looked up later,
        // menu_fragment by onBackPressed.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.header_fragment_container, mMenuHeaderFragment, "menu_header_fragment")
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, mMainMenuFragment, "menu_fragment")
                .commit();

        // cleanup fragments if not null
        if(mSettingsFragment != null){
            mSettingsFragment.onDestroy();
            mSettingsFragment = null;
        }

        if(mGameHeaderFragment != null){
            mGameHeaderFragment.onDestroy();
            mGameHeaderFragment = null;
        }

        if(mGameFragment != null){
            mGameFragment.onDestroy();
            mGameFragment = null;
        }
    }

    /**
     * Only the main container changes; the menu header stays. Dropping mMainMenuFragment lets
     * onMenuSettingsButtonPressed tell the two screens apart.
     */
    private void showSettingsFragment() {
        mSettingsFragment = new SettingsFragment();
        mSettingsFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mSettingsFragment, "settings_fragment")
                .commit();

        // cleanup mainmenu fragment if not null
        if(mMainMenuFragment != null){
            mMainMenuFragment.onDestroy();
            mMainMenuFragment = null;
        }
    }

    /**
     * Opens the game screen, removes the menu fragments and starts the game and bonus threads when
     * they are not already running. The game thread's rate comes from calculateDesiredFPS at this
     * moment; later purchases retune it.
     */
    private void showGameFragments() {
        mGameFragment = new GameFragment();
        mGameFragment.setListener(this);

        mGameHeaderFragment = new GameHeaderFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.header_fragment_container, mGameHeaderFragment, "game_header_fragment")
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, mGameFragment, "game_fragment")
                .commit();

        // cleanup fragments if not null
        if (mMenuHeaderFragment != null) {
            mMenuHeaderFragment.onDestroy();
            mMenuHeaderFragment = null;
        }

        if (mMainMenuFragment != null) {
            mMainMenuFragment.onDestroy();
            mMainMenuFragment = null;
        }

        // starts game thread
        if(thread == null){
            thread = new GameThread();
            thread.setListener(this);
            gameThreadRunning = true;
            thread.setRunning(true, calculateDesiredFPS());
            thread.start();
        }

        if(bonusThread == null){
            bonusThread = new BonusThread();
            bonusThread.setListener(this);
            bonusThreadRunning = true;
            // The bonus thread gets a fixed 1/120 argument; onBonus then shows a coin on about 17%
            // of its calls.
            bonusThread.setRunning(true, 1/120f );
            bonusThread.start();
        }

    }

    /**
     * Only the menu fragment shows sign-in state, so nothing changes when another screen is up.
     */
    @Override
    public void onSignInFailed() {
        if (mMainMenuFragment != null) {
            mMainMenuFragment.setGreeting(getString(R.string.signed_out_greeting));
            mMainMenuFragment.setShowSignInButton(true);
        }
    }

    /**
     * Updates the menu when it is shown, centres the games client's popups, and pushes any pending
     * outbox entries now that a signed-in client is available.
     */
    @Override
    public void onSignInSucceeded() {
        if (mMainMenuFragment != null) {
            mMainMenuFragment.setShowSignInButton(false);
            showLoggedInName();
        }

        getGamesClient().setGravityForPopups(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // in case there are any outstanding accomplishments to push to the cloud, do it
        if (!mOutbox.isEmpty())
            pushAccomplishments();
    }

    /**
     * Recomputes coins per second as the sum of each item's strength times its count, multiplied
     * by extra_strength. For example 10 shibes at 0.25 and 2 kennels at 3.5 give 2.5 + 7 = 9.5,
     * and with extra_strength 1.05 the rate is 9.975. clickUpgrade runs next because click
     * strength from level 1 up is derived from this new rate.
     */
    public void updateMineRate(){

        // mine rate calculation
        BigDecimal shibe = shibe_strength.multiply(BigDecimal.valueOf(shibesPurchased));
        BigDecimal kennel = kennel_strength.multiply(BigDecimal.valueOf(kennelsPurchased));
        BigDecimal kitten = kitten_strength.multiply(BigDecimal.valueOf(kittensPurchased));
        BigDecimal rocket = rocket_strength.multiply(BigDecimal.valueOf(rocketsPurchased));
        BigDecimal base = base_strength.multiply(BigDecimal.valueOf(basesPurchased));
        BigDecimal machine = machine_strength.multiply(BigDecimal.valueOf(machinesPurchased));
        mineRate = shibe.add(kennel.add(kitten.add(rocket.add(base.add(machine)))));
        mineRate = mineRate.multiply(extra_strength);

        clickUpgrade();

        checkForAchievements(coins, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected, upgradesPurchased);
        updateLeaderboards(coins, mineRate, clicks, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected);
    }

    /**
     * Reads the signed-in player's display name, falling back to ??? when the client returns no
     * player, and writes the greeting into mMainMenuFragment. That field must be non-null; every
     * caller either has just created the menu or has checked it.
     */
    private void showLoggedInName() {

        //noinspection deprecation
        Player p = getGamesClient().getCurrentPlayer();
        String name;

        if (p == null) {
            Log.w("Dogeminer", "mGamesClient.getCurrentPlayer() is NULL!");
            name = "???";
        }
        else {
            name = p.getDisplayName();
        }

        mMainMenuFragment.setGreeting("你好啊, " + name);
    }

    /**
     * Opens the games client's achievement screen with RC_UNUSED as the request code; without
     * sign-in an alert is shown instead.
     */
    @Override
    public void onShowAchievementsRequested() {
        if (isSignedIn())
            startActivityForResult(getGamesClient().getAchievementsIntent(), RC_UNUSED);
        else
            showAlert(getString(R.string.achievements_not_available));
    }

    @Override
    public void onShowLeaderboardsRequested() {
        if (isSignedIn())
            startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), RC_UNUSED);
        else
            showAlert(getString(R.string.leaderboards_not_available));
    }

    @Override
    public void onSignInButtonClicked() {
        beginUserInitiatedSignIn();
    }

    /**
     * Signs out and resets the greeting and button on mMainMenuFragment, which this callback
     * expects to be showing.
     */
    @Override
    public void onSignOutButtonClicked() {
        signOut();
        mMainMenuFragment.setGreeting(getString(R.string.signed_out_greeting));
        mMainMenuFragment.setShowSignInButton(true);
    }

    /**
     * Signed-in players go straight to the game. Others must confirm, and the dialog cannot be
     * dismissed without choosing Yes or No; No leaves the menu as it is.
     */
    @Override
    public void onPlayButtonClicked() {
        if(isSignedIn())
            showGameFragments();
        else{
            // pop up dialog asking if we want to continue
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.play_without_google_plus);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int buttonId){
                    showGameFragments();
                }
            });
            dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int buttonId){
                    // do nothing
                }
            });
            dialogBuilder.show();
        }
    }

    /**
     * Any exception from the pool is caught and logged, so a sound problem does not interrupt
     * mining.
     */
    private void playMineSound(){

        try{
            // Math.random() is below 1, so the cast gives 0 to 7, matching the pickaxe keys in
            // soundsMap.
            int rand = (int) (Math.random() * 8);
            // Both channels use sfxVolume, with priority 1, no loop and normal playback rate.
            soundPool.play(soundsMap.get(rand), sfxVolume, sfxVolume, 1, 0, 1f);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public BigInteger getCoins(){
        return coins;
    }

    public BigDecimal getRate(){
        return mineRate;
    }

    /**
     * Handles one tap: counts it, adds click_strength times the bonus, refreshes the game fragment
     * and the header's coin display, and plays a pickaxe sound when effects are on.
     */
    public void coinsMinedByUser(){
        clicks++;
        // longValue drops the fraction first, then the float product is truncated again. For
        // example click_strength 12.5 with bonus 1.5 gives 12 × 1.5 = 18 coins.
        coins = coins.add( BigInteger.valueOf((long) (click_strength.longValue() * bonus)) );
        coinsMined();
        // Refreshes only the header's coin and item figures, unlike updateDisplay, which also
        // refreshes the rate and the game fragment's lists.
        updateCoins();

        if(sfxVolume > 0)
            playMineSound();
    }

    public void updateCoins(){
        if(mGameHeaderFragment != null)
            mGameHeaderFragment.updateCoins(coins, shibesPurchased, kennelsPurchased, kittensPurchased,
                    rocketsPurchased, basesPurchased, machinesPurchased);
    }

    /**
     * Returns levels in the fixed order click, shibe, kennel, kitten, rocket, base, machine,
     * extras. An item with no units owned reports -1 instead of its level, so callers can tell an
     * unowned item from one at level 0; click and extras always report their level.
     */
    public Integer[] getUpgradeLevels(){

        int shibe = -1;
        int kennel = -1;
        int kitten = -1;
        int rocket = -1;
        int base = -1;
        int machine = -1;

        if(shibesPurchased > 0) shibe = shibe_level;
        if(kennelsPurchased > 0) kennel = kennel_level;
        if(kittensPurchased > 0) kitten = kitten_level;
        if(rocketsPurchased > 0) rocket = rocket_level;
        if(basesPurchased > 0) base = base_level;
        if(machinesPurchased > 0) machine = machine_level;

        Integer[] result = {click_level, shibe, kennel, kitten, rocket, base, machine, extras_level };

        return result;
    }

    /**
     * Maps ids 1 to 8 to click, shibe, kennel, kitten, rocket, base, machine and extras, raises
     * that level and applies its new strength, then charges the cost and recomputes the rate. An
     * id outside 1 to 8 raises no level, but the cost is still subtracted. The game thread must
     * exist here, since it is retuned to the new rate.
     */
    @Override
    public void onUpgradePurchased(int upgrade, BigInteger cost) {

        switch(upgrade){
            case 1:
                click_level++;
                clickUpgrade();
                break;
            case 2:
                shibe_level++;
                shibeUpgrade();
                break;
            case 3:
                kennel_level++;
                kennelUpgrade();
                break;
            case 4:
                kitten_level++;
                kittenUpgrade();
                break;
            case 5:
                rocket_level++;
                rocketUpgrade();
                break;
            case 6:
                base_level++;
                baseUpgrade();
                break;
            case 7:
                machine_level++;
                machineUpgrade();
                break;
            case 8:
                extras_level++;
                extraUpgrade();
                break;
        }
        // Subtracted unconditionally; the caller decides whether the player can afford it.
        coins = coins.subtract(cost);

        // updateMineRate also reruns clickUpgrade, so a click upgrade's strength reflects the rate
        // after this purchase.
        updateMineRate();
        updateDisplay();
        coinsMined();

        // Retunes the running timer to the new rate by calling setRunning again instead of
        // restarting the thread.
        thread.setRunning(true, calculateDesiredFPS());

        try{
            if(sfxVolume > 0)
                soundPool.play(soundsMap.get(9), sfxVolume, sfxVolume, 1, 0, 1f);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Purchases count towards clicks as well as upgradesPurchased.
        clicks++;
        upgradesPurchased++;
        checkForAchievements(coins, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected,
                upgradesPurchased);
        updateLeaderboards(coins, mineRate, clicks, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected);
    }

    /**
     * Sets click strength to a fixed base plus a share of the current mineRate, the share growing
     * from 10% at level 1 to 25% at level 6. For example level 2 with mineRate 1000 gives 100 +
     * 1000 × 0.11 = 210 per tap. Level 0, or a level above 6, matches no case and keeps the
     * previous value.
     */
    private void clickUpgrade(){
        switch(click_level){
            case 1:
                click_strength = BigDecimal.valueOf(2L).add( mineRate.multiply(BigDecimal.valueOf(0.1)) );
                break;
            case 2:
                click_strength = BigDecimal.valueOf(100L).add( mineRate.multiply(BigDecimal.valueOf(0.11)) );
                break;
            case 3:
                click_strength = BigDecimal.valueOf(50000L).add( mineRate.multiply(BigDecimal.valueOf(0.12)) );
                break;
            case 4:
                click_strength = BigDecimal.valueOf(90000000L).add( mineRate.multiply(BigDecimal.valueOf(0.15)) );
                break;
            case 5:
                click_strength = BigDecimal.valueOf(900000000L).add( mineRate.multiply(BigDecimal.valueOf(0.2)) );
                break;
            case 6:
                click_strength = BigDecimal.valueOf(9000000000L).add( mineRate.multiply(BigDecimal.valueOf(0.25)) );
                break;
        }
    }

    /**
     * Replaces the per-shibe strength with the value for the level just reached, seven levels in
     * all; any other level leaves it unchanged. Each strength method below follows this pattern
     * with its own table.
     */
    private void shibeUpgrade(){

        switch(shibe_level){
            case 1:
                shibe_strength = BigDecimal.valueOf(1.75);
                break;
            case 2:
                shibe_strength = BigDecimal.valueOf(25L);
                break;
            case 3:
                shibe_strength = BigDecimal.valueOf(250L);
                break;
            case 4:
                shibe_strength = BigDecimal.valueOf(1100L);
                break;
            case 5:
                shibe_strength = BigDecimal.valueOf(6500L);
                break;
            case 6:

                shibe_strength = BigDecimal.valueOf(58085L);
                break;
            case 7:
                shibe_strength = BigDecimal.valueOf(258085L);
                break;
        }
    }

    /**
     * Six kennel levels.
     */
    private void kennelUpgrade(){

        switch(kennel_level){
            case 1:
                kennel_strength = BigDecimal.valueOf(4.75);
                break;
            case 2:
                kennel_strength = BigDecimal.valueOf(32L);
                break;
            case 3:
                kennel_strength = BigDecimal.valueOf(400L);
                break;
            case 4:
                kennel_strength = BigDecimal.valueOf(1800L);
                break;
            case 5:
                kennel_strength = BigDecimal.valueOf(8500L);
                break;
            case 6:
                kennel_strength = BigDecimal.valueOf(38085L);
                break;
        }
    }

    /**
     * Six kitten levels.
     */
    private void kittenUpgrade(){

        switch(kitten_level){
            case 1:
                kitten_strength = BigDecimal.valueOf(44L);
                break;
            case 2:
                kitten_strength = BigDecimal.valueOf(240L);
                break;
            case 3:
                kitten_strength = BigDecimal.valueOf(900L);
                break;
            case 4:
                kitten_strength = BigDecimal.valueOf(2400L);
                break;
            case 5:
                kitten_strength = BigDecimal.valueOf(12337L);
                break;
            case 6:
                kitten_strength = BigDecimal.valueOf(50450L);
                break;
        }
    }

    /**
     * Five rocket levels.
     */
    private void rocketUpgrade(){

        switch(rocket_level){
            case 1:
                rocket_strength = BigDecimal.valueOf(218L);
                break;
            case 2:
                rocket_strength = BigDecimal.valueOf(1201L);
                break;
            case 3:
                rocket_strength = BigDecimal.valueOf(5180L);
                break;
            case 4:
                rocket_strength = BigDecimal.valueOf(15180L);
                break;
            case 5:
                rocket_strength = BigDecimal.valueOf(50450L);
                break;
        }
    }

    /**
     * Five base levels.
     */
    private void baseUpgrade(){

        switch(base_level){
            case 1:
                base_strength = BigDecimal.valueOf(7501L);
                break;
            case 2:
                base_strength = BigDecimal.valueOf(14000L);
                break;
            case 3:
                base_strength = BigDecimal.valueOf(66000L);
                break;
            case 4:
                base_strength = BigDecimal.valueOf(225000L);
                break;
            case 5:
                base_strength = BigDecimal.valueOf(750450L);
                break;
        }
    }

    /**
     * Six machine levels; the level 6 value is above the int range, which the long literal covers.
     */
    private void machineUpgrade(){

        switch(machine_level){
            case 1:
                machine_strength = BigDecimal.valueOf(984300L);
                break;
            case 2:
                machine_strength = BigDecimal.valueOf(6984300L);
                break;
            case 3:
                machine_strength = BigDecimal.valueOf(40420420L);
                break;
            case 4:
                machine_strength = BigDecimal.valueOf(104204204L);
                break;
            case 5:
                machine_strength = BigDecimal.valueOf(442042042L);
                break;
            case 6:
                machine_strength = BigDecimal.valueOf(2204202042L);
                break;
        }
    }

    /**
     * Seven extras levels raise the whole-rate multiplier from 1.05 up to 2.
     */
    private void extraUpgrade(){
        switch(extras_level){
            case 1:
                extra_strength = BigDecimal.valueOf(1.05);
                break;
            case 2:
                extra_strength = BigDecimal.valueOf(1.1);
                break;
            case 3:
                extra_strength = BigDecimal.valueOf(1.2);
                break;
            case 4:
                extra_strength = BigDecimal.valueOf(1.33);
                break;
            case 5:
                extra_strength = BigDecimal.valueOf(1.5);
                break;
            case 6:
                extra_strength = BigDecimal.valueOf(1.75);
                break;
            case 7:
                extra_strength = BigDecimal.valueOf(2L);
                break;
        }
    }

    /**
     * Item ids 1 to 6 map to shibe, kennel, kitten, rocket, base and machine: the count rises, the
     * cost is charged and the rate is recomputed from the new counts. An unknown id changes no
     * count but still subtracts the cost. The rateIncrease argument does not enter the rate, which
     * is always recomputed from counts and strengths.
     */
    @Override
    public void onItemPurchased(int item, BigInteger cost, double rateIncrease) {
        switch(item){
            case 1:
                shibesPurchased++;
                break;
            case 2:
                kennelsPurchased++;
                break;
            case 3:
                kittensPurchased++;
                break;
            case 4:
                rocketsPurchased++;
                break;
            case 5:
                basesPurchased++;
                break;
            case 6:
                machinesPurchased++;
                break;
        }
        // As with upgrades, the cost is subtracted unconditionally, and the game thread must be
        // running to be retuned below.
        coins = coins.subtract(cost);


        // Recomputes the rate from the new count, and click strength with it through clickUpgrade.
        updateMineRate();
        updateDisplay();
        coinsMined();

        thread.setRunning(true, calculateDesiredFPS());

        try{
            if(sfxVolume > 0)
                soundPool.play(soundsMap.get(8), sfxVolume, sfxVolume, 1, 0, 1f);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Item purchases also count as clicks for the leaderboard, though not as upgrades.
        clicks++;

        checkForAchievements(coins, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected,
                upgradesPurchased);
        updateLeaderboards(coins, mineRate, clicks, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected);
    }

    /**
     * Tap callback: mines once, then runs the same achievement and leaderboard checks as a timed
     * tick.
     */
    @Override
    public void onMineCoins() {
        coinsMinedByUser();

        checkForAchievements(coins, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected,
                upgradesPurchased);
        updateLeaderboards(coins, mineRate, clicks, shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased, bonusCoinsCollected);
    }

    /**
     * Passes the current total to the game fragment while the game screen is up; otherwise the
     * update is dropped.
     */
    @Override
    public void coinsMined() {
        if(mGameFragment != null)
            mGameFragment.coinsMined(coins);
    }

    /**
     * Posts the header's coin, item and rate refresh and the game fragment's item and upgrade
     * refresh to the UI thread, so it can be called from a worker thread's tick. Each fragment is
     * checked twice: once to avoid posting needlessly, and again inside the runnable, because
     * showMenuFragments may have nulled it before the runnable runs.
     */
    private void updateDisplay(){

        if(mGameHeaderFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mGameHeaderFragment != null) {
                        mGameHeaderFragment.updateCoins(coins, shibesPurchased, kennelsPurchased,
                                kittensPurchased, rocketsPurchased, basesPurchased, machinesPurchased);
                        mGameHeaderFragment.updateRate(mineRate);
                    }
                }
            });
        }

        if(mGameFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mGameFragment != null) {
                        updateItemNumbers();
                        updateUpgrades();
                    }
                }
            });
        }
    }

    /**
     * Both of these helpers use mGameFragment without a check, so callers must know it is set, as
     * updateDisplay's runnable does.
     */
    public void updateItemNumbers(){
        mGameFragment.updateItemNumbers(shibesPurchased, kennelsPurchased, kittensPurchased,
                rocketsPurchased, basesPurchased, machinesPurchased);
    }

    public void updateUpgrades(){
        mGameFragment.updateUpgrades();
    }

    /**
     * Counts in the same order as onItemPurchased's ids 1 to 6.
     */
    public int[] getItems(){
        int[] items = {shibesPurchased, kennelsPurchased, kittensPurchased, rocketsPurchased,
                basesPurchased, machinesPurchased};

        return items;
    }

    /**
     * Raw levels in upgrade id order 1 to 8, without the -1 that getUpgradeLevels uses for unowned
     * items.
     */
    public int[] getUpgrades(){
        int[] upgrades = {click_level, shibe_level, kennel_level, kitten_level, rocket_level,
                base_level, machine_level, extras_level};

        return upgrades;
    }

    /**
     * Turns the mine rate into the game thread's rate argument. A zero rate gives 0.2, a rate up
     * to 10 is used as it is, and above 1000 it is capped at 15. In between, the rate is divided
     * by its tens count rounded, keeping the result near 10: 37 gives 37 / round(3.7) = 37 / 4 =
     * 9.25, and 15 gives 15 / 2 = 7.5.
     */
    private float calculateDesiredFPS(){

        float tempMineRate = mineRate.floatValue();

        float result = tempMineRate;

        if(tempMineRate > 1000){
            result = 15f;
        }
        else if(tempMineRate > 10){
            float div = Math.round(tempMineRate / 10f);
            result = (tempMineRate / div);
        }
        else if(tempMineRate == 0){
            result = 0.2f;
        }

        return result;
    }

    /**
     * Loads every saved value from the config map. The keys read without a null check must be
     * present and parse, or the BigDecimal or BigInteger constructor or parseInt throws; the
     * checked keys further down are optional and leave current values in place when missing.
     */
    private void restoreGameValues(){

        dbHelper.open();
        config = dbHelper.getConfig();

        // Coins are stored as a decimal integer string of any length, so totals beyond the long
        // range survive a save and restore.
        coins = new BigInteger( config.get("COINS") );
        mineRate = new BigDecimal( config.get("MINE_RATE") );
        // Always comes back as 1, because saveGameValues writes 1.
        bonus = Float.parseFloat( config.get("BONUS") );
        click_strength = new BigDecimal( config.get("CLICK_STRENGTH") );
        shibe_strength = new BigDecimal( config.get("SHIBE_STRENGTH") );
        kennel_strength = new BigDecimal( config.get("KENNEL_STRENGTH") );
        kitten_strength = new BigDecimal( config.get("KITTEN_STRENGTH") );
        rocket_strength = new BigDecimal( config.get("ROCKET_STRENGTH") );
        base_strength = new BigDecimal( config.get("BASE_STRENGTH") );
        machine_strength = new BigDecimal( config.get("MACHINE_STRENGTH") );
        extra_strength = new BigDecimal( config.get("EXTRA_STRENGTH") );

        click_level = Integer.parseInt( config.get("CLICK_LEVEL") );
        shibe_level = Integer.parseInt( config.get("SHIBE_LEVEL") );
        kennel_level = Integer.parseInt( config.get("KENNEL_LEVEL") );
        kitten_level = Integer.parseInt( config.get("KITTEN_LEVEL") );
        rocket_level = Integer.parseInt( config.get("ROCKET_LEVEL") );
        base_level = Integer.parseInt( config.get("BASE_LEVEL") );
        machine_level = Integer.parseInt( config.get("MACHINE_LEVEL") );
        extras_level = Integer.parseInt( config.get("EXTRA_LEVEL") );

        shibesPurchased = Integer.parseInt( config.get("SHIBE_PURCHASED") );
        kennelsPurchased = Integer.parseInt( config.get("KENNEL_PURCHASED") );
        kittensPurchased = Integer.parseInt( config.get("KITTEN_PURCHASED") );
        rocketsPurchased = Integer.parseInt( config.get("ROCKET_PURCHASED") );
        basesPurchased = Integer.parseInt( config.get("BASE_PURCHASED") );
        machinesPurchased = Integer.parseInt( config.get("MACHINE_PURCHASED") );

        // Volumes are applied only as a pair; a config missing either key keeps both at their
        // current values.
        if(config.get("MUSIC_VOLUME") != null && config.get("SFX_VOLUME") != null){
            musicVolume = Float.parseFloat( config.get("MUSIC_VOLUME") );
            sfxVolume = Float.parseFloat( config.get("SFX_VOLUME") );
        }

        if(config.get("CLICKS") != null)
            clicks = Integer.parseInt( config.get("CLICKS") );

        if(config.get("BONUS_COINS") != null)
            bonusCoinsCollected = Integer.parseInt( config.get("BONUS_COINS") );

        if(config.get("UPGRADES_PURCHASED") != null)
            upgradesPurchased = Integer.parseInt( config.get("UPGRADES_PURCHASED") );
    }

    /**
     * Writes every restorable value into the same config map and stores it. config must already be
     * loaded, which restoreGameValues does in onResume. BigDecimals use toPlainString, so values
     * are saved as plain digits without exponent notation.
     */
    private void saveGameValues(){

        config.put("COINS", coins.toString());
        config.put("MINE_RATE", mineRate.toPlainString());
        // Saves 1 whatever the current multiplier, so an active bonus is not restored.
        config.put("BONUS", "1");
        config.put("CLICK_STRENGTH", click_strength.toPlainString());
        config.put("SHIBE_STRENGTH", shibe_strength.toPlainString());
        config.put("KENNEL_STRENGTH", kennel_strength.toPlainString());
        config.put("KITTEN_STRENGTH", kitten_strength.toPlainString());
        config.put("ROCKET_STRENGTH", rocket_strength.toPlainString());
        config.put("BASE_STRENGTH", base_strength.toPlainString());
        config.put("MACHINE_STRENGTH", machine_strength.toPlainString());
        config.put("EXTRA_STRENGTH", extra_strength.toPlainString());

        config.put("CLICK_LEVEL", String.valueOf(click_level));
        config.put("SHIBE_LEVEL", String.valueOf(shibe_level));
        config.put("KENNEL_LEVEL", String.valueOf(kennel_level));
        config.put("KITTEN_LEVEL", String.valueOf(kitten_level));
        config.put("ROCKET_LEVEL", String.valueOf(rocket_level));
        config.put("BASE_LEVEL", String.valueOf(base_level));
        config.put("MACHINE_LEVEL", String.valueOf(machine_level));
        config.put("EXTRA_LEVEL", String.valueOf(extras_level));

        config.put("SHIBE_PURCHASED", String.valueOf(shibesPurchased));
        config.put("KENNEL_PURCHASED", String.valueOf(kennelsPurchased));
        config.put("KITTEN_PURCHASED", String.valueOf(kittensPurchased));
        config.put("ROCKET_PURCHASED", String.valueOf(rocketsPurchased));
        config.put("BASE_PURCHASED", String.valueOf(basesPurchased));
        config.put("MACHINE_PURCHASED", String.valueOf(machinesPurchased));

        config.put("MUSIC_VOLUME", String.valueOf(musicVolume));
        config.put("SFX_VOLUME", String.valueOf(sfxVolume));

        config.put("CLICKS", String.valueOf(clicks));
        config.put("BONUS_COINS", String.valueOf(bonusCoinsCollected));
        config.put("UPGRADES_PURCHASED", String.valueOf(upgradesPurchased));

        dbHelper.open();
        dbHelper.saveConfig(config);
    }

    @Override
    public void onCloseButtonPressed() {
        // Calls the superclass back handling directly, skipping this activity's override that
        // would return to the menu instead.
        super.onBackPressed();
    }

    /**
     * The settings button toggles: from the main menu it opens settings, and from settings it
     * returns to the menu and restores the greeting.
     */
    @Override
    public void onMenuSettingsButtonPressed() {
        if(mMainMenuFragment != null) {
            showSettingsFragment();
        } else if (mSettingsFragment != null) {
            showMenuFragments();

            if (isSignedIn())
                showLoggedInName();
        }
    }

    /**
     * Raises music by 0.1 up to 1, applies it to a playing track and refreshes the settings
     * percentages. When music was off, its task had been dropped, so the first step up starts a
     * new BackgroundSound at the new volume.
     */
    @Override
    public void onMusicVolumeUp() {

        if(musicVolume < 1.0f){
            // Float steps accumulate rounding error, which is why every display rounds the value
            // times 100.
            musicVolume += 0.1f;

            if(mBackgroundSound != null)
                mBackgroundSound.setVolume(musicVolume);

            if(mSettingsFragment != null)
                mSettingsFragment.updateUi(Math.round(musicVolume * 100), Math.round(sfxVolume * 100));

            if(mBackgroundSound == null){
                mBackgroundSound = new BackgroundSound();
                mBackgroundSound.execute(musicVolume);
            }
        }
    }

    /**
     * Lowers music by 0.1. Once the value reaches zero or below, the players are released and the
     * task dropped, so playback stops instead of running silently.
     */
    @Override
    public void onMusicVolumeDown() {

        if(musicVolume > 0.0f){
            musicVolume -= 0.1f;

            if(mBackgroundSound != null)
                mBackgroundSound.setVolume(musicVolume);

            if(mSettingsFragment != null)
                mSettingsFragment.updateUi(Math.round(musicVolume * 100), Math.round(sfxVolume * 100));

            if(musicVolume <= 0f){
                mBackgroundSound.stopMusic();
                mBackgroundSound.cancel(true);
                mBackgroundSound = null;
            }
        }
    }

    /**
     * Raises effects volume by 0.1 up to 1 and plays a pickaxe sample so the new level can be
     * heard.
     */
    @Override
    public void onSfxVolumeUp() {

        if(sfxVolume < 1.0f){
            sfxVolume += 0.1f;

            if(mSettingsFragment != null)
                mSettingsFragment.updateUi(Math.round(musicVolume * 100), Math.round(sfxVolume * 100));

            // play a sample at the new volume
            if(sfxVolume > 0f)
                playMineSound();
        }
    }

    /**
     * Lowers effects volume by 0.1. At zero, taps, purchases and bonus coins skip their sounds,
     * because each play checks sfxVolume > 0 first.
     */
    @Override
    public void onSfxVolumeDown() {

        if(sfxVolume > 0.0f){
            sfxVolume -= 0.1f;

            if(mSettingsFragment != null)
                mSettingsFragment.updateUi(Math.round(musicVolume * 100), Math.round(sfxVolume * 100));

            // play a sample at the new volume unless muted
            if(sfxVolume > 0f)
                playMineSound();
        }
    }

    /**
     * Percent for the settings screen; 0.7 becomes 70.
     */
    public int getMusicVolume(){
        return Math.round(musicVolume * 100);
    }

    public int getSfxVolume(){
        return Math.round(sfxVolume * 100);
    }

    /**
     * Asks for confirmation; Yes restarts the stored game through DbHelper.restart and then
     * reloads every field from the restarted config. No closes the dialog with nothing changed.
     */
    @Override
    public void onResetGame() {

        // pop up dialog asking if we're sure we want to reset the game
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.reset_game);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int buttonId){

                dbHelper.open();
                dbHelper.restart();
                restoreGameValues();
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int buttonId){
                // do nothing
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void onShowAboutFragment() {
        // Shown as a dialog fragment over the current screen rather than swapped into a container.
        AboutFragment about = new AboutFragment();
        about.show(getSupportFragmentManager(), "aboutFragment");
    }

    /**
     * Uses the same truncations as coinsMinedByUser, so the shown figure matches what one tap
     * adds.
     */
    public String getClickNumber(){
        return Formatter.formatInt(BigInteger.valueOf((long) (click_strength.longValue() * bonus)));
    }

    /**
     * Plays the background music off the UI thread: an intro track once, then the main track on
     * loop, both at half the given volume. The loop player is prepared first; its prepared
     * callback prepares the intro, which starts itself when prepared, and chains the loop after
     * it. Until the task has run, both players are null and stopMusic and setVolume do nothing.
     */
    public class BackgroundSound extends AsyncTask<Float, Void, Void> {

        MediaPlayer player;
        MediaPlayer playerIntro;

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Float... params) {
            player = new MediaPlayer();
            playerIntro = new MediaPlayer();
            try {
                // Each descriptor is closed right after its data source is set; the player no
                // longer needs it once setDataSource returns.
                AssetFileDescriptor afd = getAssets().openFd("Musics_loop_mastered.mp3");
                AssetFileDescriptor afd2 = getAssets().openFd("Musics_intro_mastered2.mp3");

                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.setLooping(true);
                // Half of the given volume; setVolume applies the same halving on later changes.
                player.setVolume(params[0] * .5f, params[0] * .5f);

                playerIntro.setDataSource(afd2.getFileDescriptor(), afd2.getStartOffset(), afd2.getLength());
                afd2.close();
                playerIntro.setLooping(false);
                playerIntro.setVolume(params[0] * .5f, params[0] * .5f);

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The mp passed here is the intro player, started as soon as it is
                        // prepared.
                        playerIntro.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });

                        try {
                            playerIntro.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // From Jelly Bean on, the loop is queued with setNextMediaPlayer so it
                        // follows the intro without a gap; older versions start it from the
                        // intro's completion callback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            playerIntro.setNextMediaPlayer(player);
                        } else {
                            playerIntro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    player.start();
                                }
                            });
                        }
                    }
                });
                // Prepared on this background thread; the intro setup waits for the loop player's
                // prepared callback.
                player.prepare();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Stops and releases both players and nulls them, so a second call, or a later setVolume,
         * does nothing.
         */
        public void stopMusic(){

            if(player != null){
                player.stop();
                player.release();
                player = null;
            }

            if(playerIntro != null){
                playerIntro.stop();
                playerIntro.release();
                playerIntro = null;
            }
        }

        /**
         * Same halving as at start, so a settings level of 100 maps to a MediaPlayer volume of
         * 0.5.
         */
        public void setVolume(float vol){

            if(player != null){
                player.setVolume(vol * .5f, vol * .5f);
            }

            if(playerIntro != null){
                playerIntro.setVolume( vol * .5f, vol * .5f );
            }
        }
    }

    /**
     * Same intro-then-loop scheme for the bonus coin: the appear sound once, then the loop, at the
     * full effects volume passed in. onBonus starts one per coin, and the tap handler or
     * bonusOutListener stops it.
     */
    public class BonusSound extends AsyncTask<Float, Void, Void> {

        MediaPlayer player;
        MediaPlayer playerIntro;

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Float... params) {
            player = new MediaPlayer();
            playerIntro = new MediaPlayer();

            try {
                AssetFileDescriptor afd = getAssets().openFd("Goldencoin_appear.mp3");
                AssetFileDescriptor afd2 = getAssets().openFd("Goldencoin_loop_optimized.mp3");

                playerIntro.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                playerIntro.setLooping(false);
                // Unlike BackgroundSound, the volume is not halved.
                playerIntro.setVolume(params[0], params[0]);

                player.setDataSource(afd2.getFileDescriptor(), afd2.getStartOffset(), afd2.getLength());
                afd2.close();
                player.setLooping(true);
                player.setVolume(params[0], params[0]);

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        playerIntro.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });

                        try {
                            playerIntro.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            playerIntro.setNextMediaPlayer( player );
                        }
                        else{
                            playerIntro.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    player.start();
                                }
                            });
                        }
                    }
                });
                player.prepare();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            return null;
        }

        public void stopMusic(){

            if(player != null){
                player.stop();
                player.release();
                player = null;
            }

            if(playerIntro != null){
                playerIntro.stop();
                playerIntro.release();
                playerIntro = null;
            }

        }

        public void setVolume(float vol){
            if(player != null){
                player.setVolume(vol, vol);
            }

            if(playerIntro != null){
                playerIntro.setVolume(vol, vol);
            }
        }
    }

    /**
     * Runs when the text fade ends: detaches the view so onText can add it again, and restores
     * pivot, scale and alpha so the next message starts at full size and opacity.
     */
    Animation.AnimationListener textOutListener = new Animation.AnimationListener(){
        @Override
        public void onAnimationEnd(Animation animation) {
            layout.removeView(text);
            text.setPivotX(0f);
            text.setPivotY(0f);
            text.setScaleX(1f);
            text.setScaleY(1f);
            text.setAlpha(1f);
        }

        @Override
        public void onAnimationRepeat(Animation anim){

        }
        @Override
        public void onAnimationStart(Animation anim){

        }
    };

    /**
     * Attached to bonusOut in onResume.
     */
    Animation.AnimationListener bonusOutListener = new Animation.AnimationListener(){
        @Override
        public void onAnimationEnd(Animation animation) {
            // Same reset for the coin view, which is added again each time a coin appears. An
            // untapped coin's looping sound stops with it, as on a tap.
            layout.removeView(bonusCoin);
            if(mBonusSound != null)
                mBonusSound.stopMusic();
            bonusCoin.setPivotX(0f);
            bonusCoin.setPivotY(0f);
            bonusCoin.setScaleX(1f);
            bonusCoin.setScaleY(1f);
            bonusCoin.setAlpha(1f);
        }

        @Override
        public void onAnimationRepeat(Animation anim){

        }
        @Override
        public void onAnimationStart(Animation anim){

        }
    };

    /**
     * Shows one floating message per call while the text thread runs: picks a random colour,
     * position and size, attaches the reused text view and schedules its fade one second later.
     * Positions are computed on the calling thread; all view changes go through runOnUiThread.
     */
    @Override
    public void onText() {

        final int r;
        final int b;
        final int g;

        if(textThreadRunning){

            height = layout.getHeight();
            width = layout.getWidth();
            dpi = getResources().getDisplayMetrics().density;
            scale = getResources().getConfiguration().fontScale;

            // Each channel lies in 40 to 255, since Math.random() × 216 stays below 216. For
            // example r 40, g 40, b 255 weighs to (1200 + 2360 + 2805) / 100 = 63, which is at
            // most 150, so it gets the white shadow.
            r = (int) ( (Math.random() * 216) + 40 );
            b = (int) ( (Math.random() * 216) + 40 );
            g = (int) ( (Math.random() * 216) + 40 );

            // Leaves room for 16 dp per character, measured on the text currently in the view,
            // which is still the previous message.
            textParams.leftMargin = (int) (Math.random() * (width -(dpi * text.length() * 16)));
            // Places the top between 30% of the height and 90% minus 24 dp; for height 1000 and
            // density 2 that is 300 to 852.
            textParams.topMargin = (int) ( (Math.random() * ((height * 0.6f) - (24 * dpi))) +
                    (height * 0.3f) );

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a detached view gets new content; if the previous message is still
                    // shown, the same fade runnable is simply posted again.
                    if (text.getParent() == null) {
                        text.setText(getRandomText());
                        text.setTextColor(Color.rgb(r, g, b));
                        // light shadow for dark colours, dark shadow for light ones
                        if (((r * 30) + (g * 59) + (b * 11)) / 100 <= 150)
                            text.setShadowLayer(dpi / 2f, 0, 0, Color.WHITE);
                        else
                            text.setShadowLayer(dpi / 2f, 0, 0, Color.DKGRAY);
                        // setTextSize takes sp, which the system multiplies by the font scale;
                        // dividing by fontScale cancels that, so size follows density plus up to
                        // 18 random units.
                        text.setTextSize((12 * dpi + ((float) Math.random() * 18f)) / scale);
                        text.setLayoutParams(textParams);
                        layout.addView(text);
                        // Handler and runnable are created on the UI thread, so the delayed fade
                        // runs there too.
                        textHandler = new Handler();
                        textRunnable = new Runnable() {
                            public void run() {
                                text.startAnimation(textOut);
                            }
                        };
                    }
                    textHandler.postDelayed(textRunnable, 1000);
                }
            });
        }
    }

    /**
     * About 90% of messages join a random prefix and suffix; the rest are one of the single
     * phrases. The multipliers 6, 13 and 4 equal the array lengths, so each index stays in range.
     */
    public String getRandomText(){
        if(Math.random() > 0.10){
            return (prefixes[ (int) (Math.random() * 6) ] + suffixes[ (int) (Math.random() * 13) ]);
        }
        else{
            return singles[ (int) (Math.random() * 4) ];
        }
    }

    /**
     * Changing the length of any of these arrays needs the matching multiplier in getRandomText
     * changed too.
     */
    String prefixes[] = {
            "such ", "very ", "much ", "so ", "many ", "want "
    };

    String singles[] = {
            "wow", "amaze", "10/10", "to the moon!"
    };

    String suffixes[] = {
            "mine", "wow", "mining", "coins", "v rich", "mining", "doge help", "coins", "yay",
            "dogecoin", "pickaxe", "master miner", "10/10"
    };

    /**
     * Called on each bonus thread tick while that thread runs. About 17% of calls show the reused
     * coin view at a random spot in the middle band, start its sound, and fade it out after 3
     * seconds unless tapped. A tap removes it, sets bonus to 1.5 for 60 seconds and counts a click
     * and a bonus coin.
     */
    @Override
    public void onBonus() {

        if(bonusThreadRunning){
            height = layout.getHeight();
            width = layout.getWidth();
            dpi = getResources().getDisplayMetrics().density;

            // At density 2 the margins reserve 200 px horizontally and 100 px vertically; at other
            // densities the reserve is 100 / density, for example about 33 px at density 3.
            if(dpi == 2f){
                bonusParams.leftMargin = (int) (Math.random() * (width - 200f));
                bonusParams.topMargin = (int) ( (Math.random() * ((height * 0.6f) - 100f )) +
                        (height * 0.3f) );
            }
            else{
                bonusParams.leftMargin = (int) (Math.random() * (width - (100f/dpi) ));
                bonusParams.topMargin = (int) ( (Math.random() * ((height * 0.6f) - (100f/dpi) )) +
                        (height * 0.3f) );
            }

            // The position is computed on every call, even when no coin appears.
            if(Math.random() < 0.17){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bonusCoin.setLayoutParams(bonusParams);
                        layout.addView(bonusCoin);
                        bonusHandler = new Handler();
                        bonusRunnable = new Runnable() {
                            public void run() {
                                bonusCoin.startAnimation(bonusOut);
                            }
                        };
                        // Untapped, the coin fades after 3 seconds; bonusOutListener then removes
                        // it and stops its sound.
                        bonusHandler.postDelayed(bonusRunnable, 3000);
                    }
                });

                // A new BonusSound per coin; mBonusSound holds only the latest one.
                if(sfxVolume > 0){
                    mBonusSound = new BonusSound();
                    mBonusSound.execute(sfxVolume);
                }

                // The click listener is replaced on each appearance. It reads bonusHandler and
                // bonusRunnable, which the posted runnable sets; the coin can only be tapped after
                // that runnable has added it, by which point both are set.
                bonusCoin.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the pending fade, since the coin is removed here directly.
                        bonusHandler.removeCallbacks(bonusRunnable);
                        layout.removeView(bonusCoin);
                        if(mBonusSound != null)
                            mBonusSound.stopMusic();

                        if(sfxVolume > 0)
                            soundPool.play(soundsMap.get(11), sfxVolume, sfxVolume, 1, 0, 1f);
                        // A tap during an active bonus keeps the multiplier at 1.5; it does not
                        // stack.
                        bonus = 1.5f;
                        if(mGameHeaderFragment != null)
                            mGameHeaderFragment.bonus(true);
                        bonusEndHandler = new Handler();
                        bonusEndRunnable = new Runnable() {
                            public void run() {
                                bonus = 1.0f;
                                if(mGameHeaderFragment != null)
                                    mGameHeaderFragment.bonus(false);
                            }
                        };
                        // 60000 ms is the 60-second bonus window.
                        bonusEndHandler.postDelayed(bonusEndRunnable, 60000 );

                        clicks++;
                        bonusCoinsCollected++;
                    }
                });
            }
        }
    }

    /* execution of achievement checks happens immediately, though they may be deferred
     * if the user is not signed in. */
    void checkForAchievements(BigInteger coins, int shibes, int kennels, int kittens, int rockets,
                              int bases, int machines, int bonus, int upgrades) {
        // Each threshold met sets its outbox flag, and no flag is cleared here, so spending coins
        // below a threshold does not undo it. In this method the bonus parameter is the count of
        // bonus coins collected, shadowing the float multiplier field of the same name.
        BigInteger oneDoge = new BigInteger("1");
        BigInteger hundredDoge = new BigInteger("100");
        BigInteger thousandDoge = new BigInteger("1000");
        BigInteger tenThousandDoge = new BigInteger("10000");
        BigInteger hundredThousandDoge = new BigInteger("100000");
        BigInteger millionDoge = new BigInteger("1000000");
        BigInteger billionDoge = new BigInteger("1000000000");
        BigInteger trillionDoge = new BigInteger("1000000000000");
        BigInteger quadrillionDoge = new BigInteger("1000000000000000");
        BigInteger quintillionDoge = new BigInteger("1000000000000000000");

        // compareTo > -1 means the total is at least the threshold, so exactly 1 coin already sets
        // this flag.
        if(coins.compareTo(oneDoge) > -1){
            mOutbox.mOneDoge = true;
            achievementToast("Unlocked My First Dogecoin");
        }
        if(coins.compareTo(hundredDoge) > -1){
            mOutbox.mHundredDoge = true;
            achievementToast( "Unlocked 100 Dogecoins");
        }
        if(coins.compareTo(thousandDoge) > -1){
            mOutbox.mThousandDoge = true;
            achievementToast( "Unlocked 1,000 Dogecoins");
        }
        if(coins.compareTo(tenThousandDoge) > -1){
            mOutbox.mTenThousandDoge = true;
            achievementToast( "Unlocked 10,000 Dogecoins");
        }
        if(coins.compareTo(hundredThousandDoge) > -1){
            mOutbox.mHundredThousandDoge = true;
            achievementToast( "Unlocked 100,000 Dogecoins");
        }
        if(coins.compareTo(millionDoge) > -1){
            mOutbox.mMillionDoge = true;
            achievementToast("Unlocked Dogeillionaire");
        }
        if(coins.compareTo(billionDoge) > -1){
            mOutbox.mBillionDoge = true;
            achievementToast("Unlocked Dogecoin Billionaire");
        }
        if(coins.compareTo(trillionDoge) > -1){
            mOutbox.mTrillionDoge = true;
            achievementToast("Unlocked Dogecoin Trillionaire");
        }
        if(coins.compareTo(quadrillionDoge) > -1){
            mOutbox.mQuadrillionDoge = true;
            achievementToast("Unlocked Dogecoin Quadrillionaire");
        }
        if(coins.compareTo(quintillionDoge) > -1){
            mOutbox.mQuintillionDoge = true;
            achievementToast("Unlocked Dogecoin Quintillionaire");
        }

        if(shibes > 0){
            mOutbox.mOneShibe = true;
            achievementToast("Unlocked My First Mining Shibe");
        }
        if(kennels > 0){
            mOutbox.mOneKennel = true;
            achievementToast( "Unlocked My First Shibe Kennel");
        }
        if(kittens > 0){
            mOutbox.mOneKitten = true;
            achievementToast("Unlocked My First Slave Kitty");
        }
        if(rockets > 0){
            mOutbox.mOneRocket = true;
            achievementToast("Unlocked My First Rocket");
        }
        if(bases > 0){
            mOutbox.mOneBase = true;
            achievementToast("Unlocked My First Moon Base");
        }
        if(machines > 0){
            mOutbox.mOneMachine = true;
            achievementToast("Unlocked My First Time Machine");
        }
        if(bonus > 0){
            mOutbox.mOneBonus = true;
            achievementToast("Unlocked My First Bonus Coin");
        }
        if(upgrades > 0){
            mOutbox.mFirstUpgrade = true;
            achievementToast("Unlocked My First Upgrade");
        }

        if(shibes >= 10){
            mOutbox.mTenShibe = true;
            achievementToast("Unlocked 10 Mining Shibes");
        }
        if(kennels >= 10){
            mOutbox.mTenKennel = true;
            achievementToast("Unlocked 10 Shibe Kennels");
        }
        if(kittens >= 10){
            mOutbox.mTenKitten = true;
            achievementToast("Unlocked 10 Slave Kittens");
        }
        if(rockets >= 10){
            mOutbox.mTenRocket = true;
            achievementToast("Unlocked 10 Rockets");
        }
        if(bases >= 10){
            mOutbox.mTenBase = true;
            achievementToast("Unlocked 10 Moon Bases");
        }
        if(machines >= 10){
            mOutbox.mTenMachine = true;
            achievementToast("Unlocked 10 Time Machines");
        }
        if(bonus >= 10){
            mOutbox.mTenBonus = true;
            achievementToast("Unlocked 10 Bonus Coins");
        }
        if(upgrades >= 10){
            mOutbox.mTenUpgrade = true;
            achievementToast("Unlocked 10 Upgrades");
        }

        // 48 is the total number of upgrade cases across clickUpgrade and the seven strength
        // methods: 6 + 7 + 6 + 6 + 5 + 5 + 6 + 7.
        if(upgrades == 48){
            mOutbox.mAllUpgrade = true;
            achievementToast("Unlocked All Upgrades");
        }

        if(shibes >= 100){
            mOutbox.mHundredShibe = true;
            achievementToast("Unlocked 100 Mining Shibes");
        }
        if(kennels >= 100){
            mOutbox.mHundredKennel = true;
            achievementToast("Unlocked 100 Shibe Kennels");
        }
        if(kittens >= 100){
            mOutbox.mHundredKitten = true;
            achievementToast( "Unlocked 100 Slave Kittens");
        }
        if(rockets >= 100){
            mOutbox.mHundredRocket = true;
            achievementToast( "Unlocked 100 Rockets");
        }
        if(bases >= 100){
            mOutbox.mHundredBase = true;
            achievementToast( "Unlocked 100 Moon Bases");
        }
        if(machines >= 100){
            mOutbox.mHundredMachine = true;
            achievementToast( "Unlocked 100 Time Machines");
        }
        if(bonus >= 100){
            mOutbox.mHundredBonus = true;
            achievementToast( "Unlocked 100 Bonus Coins");
        }
    }

    // if the user is signed in, unlock immediately. Otherwise, show a toast with the fallback text.
    void unlockAchievement(int achievementId, String fallbackString) {
        // Sends one achievement straight to the games client when signed in; otherwise a long
        // toast names it, and nothing is queued in the outbox.
        if (isSignedIn()){
            getGamesClient().unlockAchievement(getString(achievementId));
        }
        else {
            Toast.makeText(this, getString(R.string.achievement) + ": " + fallbackString,
                    Toast.LENGTH_LONG).show();
        }
    }

    /* achievement toasts are disabled; this does nothing. */
    void achievementToast(String achievement) {
    }

    /** push all the local records to the cloud. */
    void pushAccomplishments() {
        // Without sign-in nothing is sent and the leaderboard values are stored locally. Signed
        // in, each set achievement flag is sent, then the leaderboard maxima are submitted and
        // saved.
        if (!isSignedIn()) {

            // can't push to the cloud, so save locally
            mOutbox.saveLocal(this);
        }
        else{

            // accomplishments
            if (mOutbox.mOneDoge) {
                // getString turns the resource id into the achievement id string the client is
                // given; the flag is cleared once sent.
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_doge));
                mOutbox.mOneDoge = false;
            }
            if (mOutbox.mHundredDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_doge));
                mOutbox.mHundredDoge = false;
            }
            if (mOutbox.mThousandDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_thousand_doge));
                mOutbox.mThousandDoge = false;
            }
            if (mOutbox.mTenThousandDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_thousand_doge));
                mOutbox.mTenThousandDoge = false;
            }
            if (mOutbox.mHundredThousandDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_thousand_doge));
                mOutbox.mHundredThousandDoge = false;
            }
            if (mOutbox.mMillionDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_million_doge));
                mOutbox.mMillionDoge = false;
            }
            if (mOutbox.mBillionDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_billion_doge));
                mOutbox.mBillionDoge = false;
            }
            if (mOutbox.mTrillionDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_trillion_doge));
                mOutbox.mTrillionDoge = false;
            }
            if (mOutbox.mQuadrillionDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_quadrillion_doge));
                mOutbox.mQuadrillionDoge = false;
            }
            if (mOutbox.mQuintillionDoge) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_quintillion_doge));
                mOutbox.mQuintillionDoge = false;
            }

            if (mOutbox.mOneShibe) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_shibe));
                mOutbox.mOneShibe = false;
            }
            if (mOutbox.mTenShibe) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_shibe));
                mOutbox.mTenShibe = false;
            }
            if (mOutbox.mHundredShibe) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_shibe));
                mOutbox.mHundredShibe = false;
            }

            if (mOutbox.mOneKennel) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_kennel));
                mOutbox.mOneKennel = false;
            }
            if (mOutbox.mTenKennel) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_kennel));
                mOutbox.mTenKennel = false;
            }
            if (mOutbox.mHundredKennel) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_kennel));
                mOutbox.mHundredKennel = false;
            }

            if (mOutbox.mOneKitten) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_kitten));
                mOutbox.mOneKitten = false;
            }
            if (mOutbox.mTenKitten) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_kitten));
                mOutbox.mTenKitten = false;
            }
            if (mOutbox.mHundredKitten) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_kitten));
                mOutbox.mHundredKitten = false;
            }

            if (mOutbox.mOneRocket) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_rocket));
                mOutbox.mOneRocket = false;
            }
            if (mOutbox.mTenRocket) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_rocket));
                mOutbox.mTenRocket = false;
            }
            if (mOutbox.mHundredRocket) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_rocket));
                mOutbox.mHundredRocket = false;
            }

            if (mOutbox.mOneBase) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_base));
                mOutbox.mOneBase = false;
            }
            if (mOutbox.mTenBase) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_base));
                mOutbox.mTenBase = false;
            }
            if (mOutbox.mHundredBase) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_base));
                mOutbox.mHundredBase = false;
            }

            if (mOutbox.mOneMachine) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_machine));
                mOutbox.mOneMachine = false;
            }
            if (mOutbox.mTenMachine) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_machine));
                mOutbox.mTenMachine = false;
            }
            if (mOutbox.mHundredMachine) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_machine));
                mOutbox.mHundredMachine = false;
            }

            if (mOutbox.mOneBonus) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_bonus));
                mOutbox.mOneBonus = false;
            }
            if (mOutbox.mTenBonus) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_bonus));
                mOutbox.mTenBonus = false;
            }
            if (mOutbox.mHundredBonus) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_hundred_bonus));
                mOutbox.mHundredBonus = false;
            }

            if (mOutbox.mFirstUpgrade) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_first_upgrade));
            }
            if (mOutbox.mTenUpgrade) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_ten_upgrades));
            }
            if (mOutbox.mAllUpgrade) {
                getGamesClient().unlockAchievement(getString(R.string.achievement_all_upgrades));
            }

            // leaderboards

            if(mOutbox.mRate.compareTo(BigDecimal.ZERO) >= 0) {
                // longValue drops the fractional part of the rate before it is submitted.
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_rate),
                        mOutbox.mRate.longValue()
                );
            }
            if(mOutbox.mDoge.compareTo(BigInteger.ZERO) >= 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_coins),
                        mOutbox.mDoge.longValue()
                );
            }
            // Count leaderboards are submitted only once above zero, while rate and coins are
            // submitted even at zero.
            if(mOutbox.mClick > 0){
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_clicks),
                        mOutbox.mClick
                );
            }
            if(mOutbox.mShibe > 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_shibes),
                        mOutbox.mShibe
                );
            }
            if(mOutbox.mKennel > 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_kennels),
                        mOutbox.mKennel
                );
            }
            if(mOutbox.mKitten > 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_kittens),
                        mOutbox.mKitten
                );
            }
            if(mOutbox.mRocket > 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_rockets),
                        mOutbox.mRocket
                );
            }
            if(mOutbox.mBase > 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_bases),
                        mOutbox.mBase
                );
            }
            if(mOutbox.mMachine > 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_machines),
                        mOutbox.mMachine
                );
            }
            if(mOutbox.mBonus > 0) {
                getGamesClient().submitScore(
                        getString(R.string.leaderboard_bonus),
                        mOutbox.mBonus
                );
            }

            // Saves the maxima after submitting, so the stored values match what was sent.
            mOutbox.saveLocal(this);
        }
    }

    /* keeps the highest leaderboard values in the outbox. */
    void updateLeaderboards(BigInteger coins, BigDecimal mineRate, int clicks, int shibes, int kennels,
                            int kittens, int rockets, int bases, int machines, int bonus) {

        // Each stored value only ever rises: a stored mDoge of 500 stays 500 after spending down
        // to 200, so the leaderboards keep the best value seen.
        if(mOutbox.mDoge.compareTo(coins) < 0){
            mOutbox.mDoge = coins;
        }

        if(mOutbox.mRate.compareTo(mineRate) < 0){
            mOutbox.mRate = mineRate;
        }

        if(mOutbox.mClick < clicks){
            mOutbox.mClick = clicks;
        }

        if(mOutbox.mShibe < shibes) {
            mOutbox.mShibe = shibes;
        }

        if(mOutbox.mKennel < kennels){
            mOutbox.mKennel = kennels;
        }

        if(mOutbox.mKitten < kittens){
            mOutbox.mKitten = kittens;
        }

        if(mOutbox.mRocket < rockets){
            mOutbox.mRocket = rockets;
        }

        if(mOutbox.mBase < bases){
            mOutbox.mBase = bases;
        }

        if(mOutbox.mMachine < machines){
            mOutbox.mMachine = machines;
        }

        if(mOutbox.mBonus < bonus){
            mOutbox.mBonus = bonus;
        }
    }

    // achievements and leaderboard data we're planning to push to the cloud (IF the user will sign in)
    class AccomplishmentsOutbox {
        // accomplishments
        boolean mOneDoge = false;
        boolean mHundredDoge = false;
        boolean mThousandDoge = false;
        boolean mTenThousandDoge = false;
        boolean mHundredThousandDoge = false;
        boolean mMillionDoge = false;
        boolean mBillionDoge = false;
        boolean mTrillionDoge = false;
        boolean mQuadrillionDoge = false;
        boolean mQuintillionDoge = false;

        boolean mOneShibe = false;
        boolean mTenShibe = false;
        boolean mHundredShibe = false;

        boolean mOneKennel = false;
        boolean mTenKennel = false;
        boolean mHundredKennel = false;

        boolean mOneKitten = false;
        boolean mTenKitten = false;
        boolean mHundredKitten = false;

        boolean mOneRocket = false;
        boolean mTenRocket = false;
        boolean mHundredRocket = false;

        boolean mOneBase = false;
        boolean mTenBase = false;
        boolean mHundredBase = false;

        boolean mOneMachine = false;
        boolean mTenMachine = false;
        boolean mHundredMachine = false;

        boolean mOneBonus = false;
        boolean mTenBonus = false;
        boolean mHundredBonus = false;

        boolean mFirstUpgrade = false;
        boolean mTenUpgrade = false;
        boolean mAllUpgrade = false;

        // leaderboards
        BigDecimal mRate = BigDecimal.ZERO;
        /**
         * Best values seen, carried across restarts by saveLocal and loadLocal.
         */
        BigInteger mDoge = BigInteger.ZERO;
        int mClick = 0;
        int mBonus = 0;
        int mShibe = 0;
        int mKennel = 0;
        int mKitten = 0;
        int mRocket = 0;
        int mBase = 0;
        int mMachine = 0;

        boolean isEmpty() {
            return !(mOneDoge || mHundredDoge || mThousandDoge || mTenThousandDoge ||
                    mHundredThousandDoge || mMillionDoge || mBillionDoge || mTrillionDoge ||
                    mQuadrillionDoge || mQuintillionDoge ||

                    mOneShibe || mTenShibe || mHundredShibe ||
                    mOneKennel || mTenKennel || mHundredKennel ||
                    mOneKitten || mTenKitten || mHundredKitten ||
                    mOneRocket || mTenRocket || mHundredRocket ||
                    mOneBase || mTenBase || mHundredBase ||
                    mOneMachine || mTenMachine || mHundredMachine ||
                    mOneBonus || mTenBonus || mHundredBonus ||

                    mFirstUpgrade || mTenUpgrade || mAllUpgrade ||

                    mRate.compareTo(BigDecimal.ZERO) >= 0 ||
                    mDoge.compareTo(BigInteger.ZERO) >= 0 || mClick >= 0 || mBonus >= 0 ||
                    mShibe >= 0 || mKennel >= 0 || mKitten >= 0 || mRocket >= 0 || mBase >= 0 ||
                    mMachine >= 0
            );
        }
        /**
         * Stores only the ten leaderboard values under their own keys, through the same helper
         * that saves the game config; achievement flags are not written.
         */
        public void saveLocal(Context ctx) {

            // leaderboard values are stored in the config database
            Map<String, String> stats = new HashMap<>();
            stats.put("Rate", mRate.toPlainString());
            stats.put("Doge", mDoge.toString());
            stats.put("Click", String.valueOf(mClick));
            stats.put("Bonus", String.valueOf(mBonus));
            stats.put("Shibe", String.valueOf(mShibe));
            stats.put("Kennel", String.valueOf(mKennel));
            stats.put("Kitten", String.valueOf(mKitten));
            stats.put("Rocket", String.valueOf(mRocket));
            stats.put("Base", String.valueOf(mBase));
            stats.put("Machine", String.valueOf(mMachine));

            dbHelper.open();
            dbHelper.saveConfig(stats);
        }
        /**
         * Restores all ten values only when every key is present; if any is missing, all keep
         * their current values.
         */
        public void loadLocal(Context ctx) {

            dbHelper.open();
            Map<String, String> stats = dbHelper.getConfig();

            if(stats.get("Rate") != null && stats.get("Doge") != null &&
                    stats.get("Click") != null && stats.get("Bonus") != null &&
                    stats.get("Shibe") != null && stats.get("Kennel") != null &&
                    stats.get("Kitten") != null && stats.get("Rocket") != null &&
                    stats.get("Base") != null && stats.get("Machine") != null)
            {
                mRate = new BigDecimal( stats.get("Rate") );
                mDoge = new BigInteger( stats.get("Doge") );
                mClick = Integer.parseInt(stats.get("Click"));
                mBonus = Integer.parseInt(stats.get("Bonus"));
                mShibe = Integer.parseInt(stats.get("Shibe"));
                mKennel = Integer.parseInt(stats.get("Kennel"));
                mKitten = Integer.parseInt(stats.get("Kitten"));
                mRocket = Integer.parseInt(stats.get("Rocket"));
                mBase = Integer.parseInt(stats.get("Base"));
                mMachine = Integer.parseInt(stats.get("Machine"));
            }
        }
    }

    /**
     * Called by the accomplishment thread. Each call pushes the outbox, and every tenth call also
     * saves the game, so progress is stored periodically and not only in onPause; the counter
     * reaching 10, 20 or 30 triggers a save.
     */
    @Override
    public void onPushAccomplishments() {

        if(accompThreadRunning) {
            pushAccomplishments();
            saveCounter++;
            if (saveCounter % 10 == 0)
                saveGameValues();
        }

    }

    @Override
    public void onShareButtonClicked() {
        // Opens the system chooser for any app that accepts plain text, with the share string as
        // the message body.
        String message = getString(R.string.share_string);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(share, "Share Dogeminer!"));
    }
}
