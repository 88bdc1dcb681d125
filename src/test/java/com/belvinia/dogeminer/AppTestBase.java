/*
 * Robolectric base class for the app tests. Before each test it clears DbHelper's static instance,
 * gives every shadowed MediaPlayer a fixed media length, and builds MainActivity from the
 * package's launch intent through setup(), which drives it to resumed. Helpers then click views,
 * advance the main looper, stop the game thread and check the sound pool. After each test the
 * activity is paused, stopped and destroyed unless the test already destroyed it.
 */
package com.belvinia.dogeminer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvinia.dogeminer.utils.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Launches MainActivity from the launcher intent on a fresh install and stops it after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        // the shared DbHelper of an earlier test points at that test's files
        Field instance = DbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, hence the null receiver.
        instance.set(null, null);
        // Every media source reports a 260 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(260, 0));
        start();
    }

    void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start and resume, so the activity is interactive as soon as the
        // test starts.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // A test that destroys the activity itself must not have it destroyed a second time.
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
    }

    /** Runs the main looper while the app's threads run in real time. */
    static void run(long millis) throws InterruptedException {
        // Works in 50 ms steps and rounds up: run(120) sleeps and idles three times, 150 ms in
        // all.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            idle(50);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Play from the main menu, Yes in the signed-out dialog. */
    void openGame() {
        click(R.id.play_button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Presses the positive button of the latest dialog, so a play click that shows no dialog
        // fails here.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Stops the game thread, so that the balance stays exact. */
    void stopMining() throws InterruptedException {
        // Clears the thread's running flag, then waits up to one second for it to end.
        activity.thread.setRunning(false, 1f);
        activity.thread.join(1000);
    }

    boolean pickaxePlayed() {
        for (int raw : new int[] { R.raw.pickaxe1, R.raw.pickaxe2, R.raw.pickaxe3, R.raw.pickaxe4,
                R.raw.pickaxe5, R.raw.pickaxe6, R.raw.pickaxe7, R.raw.pickaxe8 })
            if (shadowOf(activity.soundPool).wasResourcePlayed(raw))
                return true;
        return false;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling for zero time runs the main-looper tasks that are already due, such as those the
        // click posted.
        idle(0);
    }
}
