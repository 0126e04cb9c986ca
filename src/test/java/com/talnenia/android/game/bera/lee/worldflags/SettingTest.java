/*
 * Each click on a Setting toggle flips its Config flag and stores "1" or "0". toggle2 drives
 * OPEN_MUSIC and "openmusic"; toggle1 drives OPEN_BGM and "openbgm".
 */
package com.talnenia.android.game.bera.lee.worldflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingTest extends AppTestCase {

    @Test
    public void togglesSwitchAndStoreMusicAndSoundEffects() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ToggleButton effects = setting.findViewById(R.id.toggle1);
        ToggleButton music = setting.findViewById(R.id.toggle2);
        assertFalse(effects.isChecked());
        assertFalse(music.isChecked());

        music.performClick();
        assertTrue(Config.OPEN_MUSIC);
        assertEquals("1", value("openmusic"));
        music.performClick();
        assertFalse(Config.OPEN_MUSIC);
        assertEquals("0", value("openmusic"));

        effects.performClick();
        assertTrue(Config.OPEN_BGM);
        assertEquals("1", value("openbgm"));
    }
}
