/*
 * Base for the app's tests: before each one it resets the Robolectric host and the statics the
 * activities read. Its helpers then reach the app's database, send touches, follow started
 * activities, drive the main looper and play a whole board. follow expects the activity to have
 * just started another. runPosted and idleFor are how the tests let posted and delayed work run
 * before asserting.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

/**
 * Host set-up shared by the tests: Robolectric keeps the app's statics from one test to the next,
 * and knows no media unless told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void resetHost() {
        dalvik.system.CloseGuard.setEnabled(false);
        // Answers every data source with an empty MediaInfo, so the app's MediaPlayers can be
        // prepared and played in the tests that turn music on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowProcess.clearKilledProcesses();
        // These are the Config defaults each test starts from. CAN_CHOOSE_Point is only 1 until a
        // MainMenu start reads the stored value, which is 3 on a new install.
        Config.MODE = 1;
        Config.Point = 0;
        Config.CAN_CHOOSE_Point = 1;
        Config.OPEN_MUSIC = false;
        Config.OPEN_BGM = false;
        // alive must be true again, because MainMenuTest shows that a MainMenu started while it is
        // false kills the process.
        MainMenu.alive = true;
        MainMenu.music_song = null;
    }

    static DbAdapter db() {
        // Opens a new adapter on the application on each call, so a test reads the same data the
        // activities wrote.
        return new DbAdapter(RuntimeEnvironment.getApplication()).open();
    }

    static String value(String name) {
        Cursor cursor = db().fetchValue(name);
        return cursor.getString(cursor.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
    }

    static void touch(View view, int action) {
        // Every event is at time 0 and at the view's (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Presses and releases a menu button. */
    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next intent the activity started, so two follow calls on one activity move
        // through its starts in order. setup() runs the new activity through create, start and
        // resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits in real time for another thread to post to the main looper, then runs what it posted. */
    static void runPosted() throws InterruptedException {
        // Polls every 10 ms while the looper has nothing queued, for up to 10 seconds. After that
        // idle() runs whatever is there, possibly nothing, so a lost post fails an assertion
        // instead of hanging.
        long end = System.nanoTime() + 10_000_000_000L;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper's clock on by millis and runs what falls due; idleFor(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<BitmapTouch.BeraCard> cards(Activity game) {
        List<BitmapTouch.BeraCard> cards = new ArrayList<>();
        collect(game.getWindow().getDecorView(), cards);
        return cards;
    }

    private static void collect(View view, List<BitmapTouch.BeraCard> cards) {
        // A card's own children, if any, are not searched.
        if (view instanceof BitmapTouch.BeraCard) {
            cards.add((BitmapTouch.BeraCard) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    /** Matches every pair on the board; the clock moves on by millis after the first touch. */
    static void play(Activity game, long millis) {
        // Groups the cards by picture; a picture that was dealt twice has four cards in its list.
        Map<Integer, List<BitmapTouch.BeraCard>> byValue = new HashMap<>();
        for (BitmapTouch.BeraCard card : cards(game)) {
            byValue.computeIfAbsent(card.getCard_value(), value -> new ArrayList<>()).add(card);
        }
        boolean first = true;
        for (List<BitmapTouch.BeraCard> same : byValue.values()) {
            // Touches cards in twos, so four cards make two pairs; a leftover single card would be
            // skipped.
            for (int i = 0; i + 1 < same.size(); i += 2) {
                touch(same.get(i), MotionEvent.ACTION_DOWN);
                // The clock only moves between the first two touches, so the game records exactly
                // millis; later pairs are touched with no time passing.
                if (first) {
                    idleFor(millis);
                    first = false;
                }
                touch(same.get(i + 1), MotionEvent.ACTION_DOWN);
            }
        }
    }
}
