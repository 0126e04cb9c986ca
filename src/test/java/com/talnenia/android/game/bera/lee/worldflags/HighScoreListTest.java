/*
 * Checks the high-score screen's upload button against a RankingServer the test runs on a local
 * port. The first upload stores the challenge time and shows and saves its rank. A locale with
 * decimal commas still sends a time the server parses. A port with no listener yields the network
 * error. Without a challenge record nothing is sent. Config.RANKING_URL is set before each test so
 * the app reaches that server.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ranking.RankingServer;

public class HighScoreListTest extends AppTestCase {

    private RankingServer server;

    @Before
    public void startRankingServer() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports.
        server = new RankingServer(0);
        Config.RANKING_URL = "http://localhost:" + server.port() + "/rank";
    }

    @After
    public void stopRankingServer() {
        server.stop();
    }

    /** The high scores, opened from the menu of a new install. */
    private HighScoreList open() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        press(menu.findViewById(R.id.score));
        return follow(menu, HighScoreList.class);
    }

    private static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void newRecordIsUploadedThenUpdatedAndItsRankShown() throws Exception {
        // A faster time is stored first under the same game name, so the app's 150000 ms, sent as
        // a larger time, ranks 2.
        Upload.upload("Memory14", "100.000");
        db().updateValue("callent", "150000");
        db().updateValue("canupdate", "1");
        HighScoreList scores = open();
        assertEquals(9, ((ListView) scores.findViewById(R.id.ListView01)).getAdapter().getCount());
        TextView rank = scores.findViewById(R.id.worldscorevalue);

        scores.findViewById(R.id.buttonupload).performClick();
        // The upload answers on another thread; runPosted waits for its post to the main looper
        // and runs it.
        runPosted();
        assertEquals("2", rank.getText().toString());
        assertEquals("2", value("worldscore"));
        // canupdate drops to 0, so the second press sends an update. The rank is cleared first so
        // that only that press can write "2" back.
        assertEquals("0", value("canupdate"));

        rank.setText("");
        scores.findViewById(R.id.buttonupload).performClick();
        runPosted();
        assertEquals("2", rank.getText().toString());
    }

    @Test
    public void commaDecimalLocaleStillSendsTheChallengeTime() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's default format writes decimal commas, while the server reads the time with
        // Double.parseDouble, which takes only a dot. Rank 1 on the fresh server shows that 150500
        // ms got through.
        Locale.setDefault(Locale.GERMANY);
        try {
            db().updateValue("callent", "150500");
            HighScoreList scores = open();
            scores.findViewById(R.id.buttonupload).performClick();
            runPosted();
            assertEquals("1", ((TextView) scores.findViewById(R.id.worldscorevalue)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        // The port is bound only to learn a free one and is closed at the end of the try, so
        // nothing listens when the app connects.
        try (ServerSocket free = new ServerSocket(0)) {
            Config.RANKING_URL = "http://localhost:" + free.getLocalPort() + "/rank";
        }
        db().updateValue("callent", "150000");
        HighScoreList scores = open();
        scores.findViewById(R.id.buttonupload).performClick();
        runPosted();
        assertEquals("Network error: the ranking server could not be reached.", shownMessage());
        // worldscore keeps "100+" when no rank comes back.
        assertEquals("100+", value("worldscore"));
    }

    @Test
    public void withoutAChallengeRecordNothingIsSent() {
        // A new install has no challenge time, so the button shows the message and no
        // ProgressDialog.
        HighScoreList scores = open();
        scores.findViewById(R.id.buttonupload).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("You must finish the challenge in under 200 seconds before you can upload.",
                shownMessage());
    }
}
