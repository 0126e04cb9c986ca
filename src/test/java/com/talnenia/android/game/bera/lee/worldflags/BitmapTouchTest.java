/*
 * Plays levels through the real path from the menu's level button and the picker to the board.
 * Each test checks one part: the board's makeup, the dialog messages, the records and unlocks
 * written to the database, the flip-back of a mismatch, or the music around pauses and wins. Times
 * go in through play, so 5000 ms shows as 5.000 seconds and is stored as "5000".
 */
package com.talnenia.android.game.bera.lee.worldflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

public class BitmapTouchTest extends AppTestCase {

    /** From the menu's level button through the picker to the board of the level at position. */
    private BitmapTouch startLevel(int position, int levelsListed) {
        // position is the picker's zero-based row, so 0 is level 1. levelsListed checks how many
        // rows the picker offers, which is 3 on a new install.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        press(menu.findViewById(R.id.guoguan));
        ChoosePoint picker = follow(menu, ChoosePoint.class);
        ListView list = picker.findViewById(R.id.chooselist);
        assertEquals(levelsListed, list.getAdapter().getCount());
        list.performItemClick(null, position, position);
        return follow(picker, BitmapTouch.class);
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void levelWithinItsLimitKeepsTheRecordAndUnlocksTheNext() {
        // Row 2 is level 3, which is set n with 20 cards, per MapUtil's tables.
        BitmapTouch game = startLevel(2, 3);
        List<BitmapTouch.BeraCard> cards = cards(game);
        assertEquals(20, cards.size());
        List<Integer> flags = Arrays.asList(R.drawable.n1, R.drawable.n2, R.drawable.n3,
                R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7);
        Map<Integer, Integer> counts = new HashMap<>();
        for (BitmapTouch.BeraCard card : cards) {
            assertTrue(flags.contains(card.getCard_value()));
            counts.merge(card.getCard_value(), 1, Integer::sum);
        }
        // Ten pairs from seven pictures means three pictures show four times, so counts are
        // checked only for being even.
        counts.values().forEach(count -> assertEquals(0, count % 2));

        play(game, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The time is recorded under point3, and maxpoint moves from 3 to 4, which
        // Config.CAN_CHOOSE_Point follows.
        assertEquals("New record: 5.000 seconds.", message(dialog));
        assertEquals("5000", value("point3"));
        assertEquals("4", value("maxpoint"));
        assertEquals(4, Config.CAN_CHOOSE_Point);

        // The positive button moves to level 4, which has 24 cards, once its posted work runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(24, cards(game).size());
    }

    @Test
    public void levelOverItsLimitIsSorryAndUnlocksNothing() {
        // Level 1 holds 12 cards. 13000 ms is past its 12.000-second limit, so maxpoint and
        // CAN_CHOOSE_Point stay at 3.
        BitmapTouch game = startLevel(0, 3);
        play(game, 13000);
        assertEquals("You took 13.000 seconds, but this level must be finished within 12.000"
                + " seconds. Come on!", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("3", value("maxpoint"));
        assertEquals(3, Config.CAN_CHOOSE_Point);
    }

    @Test
    public void lastLevelIsJudgedAgainstItsOwnRecord() {
        // maxpoint 12 lets the picker list all twelve levels. Setting point8 to 1000 shows that
        // level 12 is judged by point12, seeded at 160000, not by another level's time.
        db().updateValue("maxpoint", "12");
        db().updateValue("point8", "1000");
        BitmapTouch game = startLevel(11, 12);
        assertEquals(48, cards(game).size());
        play(game, 5000);
        assertEquals("All levels complete! New record: 5.000 seconds.",
                message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("5000", value("point12"));
    }

    @Test
    public void challengeRecordIsStoredForUpload() {
        // The challenge button goes straight to a 48-card board, without the picker.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        press(menu.findViewById(R.id.tianzhan));
        BitmapTouch game = follow(menu, BitmapTouch.class);
        assertEquals(48, cards(game).size());
        play(game, 5000);
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("New record: 5.000"));
        // callent holds the time in ms, and canupdate "1" marks it as not yet uploaded;
        // HighScoreListTest's upload then clears it to "0".
        assertEquals("5000", value("callent"));
        assertEquals("1", value("canupdate"));
    }

    @Test
    public void mismatchShowsBothCardsThenTurnsThemBack() {
        // On level 1 each of the six pictures is on exactly two cards, so partner is the only
        // match of first.
        List<BitmapTouch.BeraCard> cards = cards(startLevel(0, 3));
        BitmapTouch.BeraCard first = cards.get(0);
        BitmapTouch.BeraCard other = cards.stream()
                .filter(card -> card.getCard_value() != first.getCard_value()).findFirst().get();
        BitmapTouch.BeraCard partner = cards.stream()
                .filter(card -> card != first && card.getCard_value() == first.getCard_value())
                .findFirst().get();

        touch(first, MotionEvent.ACTION_DOWN);
        touch(other, MotionEvent.ACTION_DOWN);
        // State 1 is face up and 0 is face down; both cards stay up until 400 ms have passed on
        // the looper clock.
        idleFor(0);
        assertEquals(1, first.getCard_state());
        assertEquals(1, other.getCard_state());
        idleFor(400);
        assertEquals(0, first.getCard_state());
        assertEquals(0, other.getCard_state());

        // A matching pair stays face up without any looper time passing.
        touch(first, MotionEvent.ACTION_DOWN);
        touch(partner, MotionEvent.ACTION_DOWN);
        assertEquals(1, first.getCard_state());
        assertEquals(1, partner.getCard_state());
    }

    @Test
    public void musicOutlivesAPauseAndTheWinTuneEndsOnRestart() {
        // Stored before MainMenu starts, so its start reads music as on.
        db().updateValue("openmusic", "1");
        BitmapTouch game = startLevel(0, 3);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
        assertTrue(MainMenu.music_song.isPlaying());
        play(game, 5000);
        // After the win, music_song is the win tune.
        MediaPlayer winTune = MainMenu.music_song;
        assertTrue(winTune.isPlaying());

        // The neutral button restarts the level: the win tune is released to END and a new
        // music_song plays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(winTune).getState());
        assertTrue(MainMenu.music_song.isPlaying());
    }
}
