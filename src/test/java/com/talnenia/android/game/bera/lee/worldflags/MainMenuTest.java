/*
 * Starts MainMenu against a new, an edited and an older database. The tests check what it seeds,
 * what it reads into Config, and how the exit button ends the process.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class MainMenuTest extends AppTestCase {

    @Test
    public void newInstallReadsTheSeededSettingsAndAddsLevels9To12Once() {
        // Two starts are needed because the second must not add the level 9 to 12 rows again, so
        // point9 has one row.
        Robolectric.buildActivity(MainMenu.class).setup();
        Robolectric.buildActivity(MainMenu.class).setup();
        assertEquals(3, Config.CAN_CHOOSE_Point);
        assertFalse(Config.OPEN_MUSIC);
        assertEquals("1", value("temp1"));
        assertEquals("160000", value("point12"));
        assertEquals(1, db().fetchValue("point9").getCount());
    }

    @Test
    public void savedMusicSettingTurnsTheMusicOn() {
        db().updateValue("openmusic", "1");
        Robolectric.buildActivity(MainMenu.class).setup();
        assertTrue(Config.OPEN_MUSIC);
    }

    @Test
    public void exitKillsTheProcessNowAndOnEveryLaterStart() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        press(menu.findViewById(R.id.exit));
        assertFalse(MainMenu.alive);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Clearing the record first shows that the later start kills the process on its own, since
        // MainMenu.alive stays false in the static.
        ShadowProcess.clearKilledProcesses();
        Robolectric.buildActivity(MainMenu.class).setup();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void olderDatabaseIsMadeAnewOnUpgrade() {
        // Builds version 1 of the "data" database with the beramc table. MainMenu's start must
        // replace it, since the seeded 3 comes back.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("data", 0, null);
        old.execSQL("create table beramc (_id integer primary key autoincrement, "
                + "name text not null, value text not null)");
        old.setVersion(1);
        old.close();
        Robolectric.buildActivity(MainMenu.class).setup();
        assertEquals(3, Config.CAN_CHOOSE_Point);
    }
}
