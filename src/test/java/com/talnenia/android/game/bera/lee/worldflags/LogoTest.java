package com.talnenia.android.game.bera.lee.worldflags;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the game as its launcher does: the splash Logo, then the main menu it hands on to. The
 * README's start command runs this class.
 */
public class LogoTest extends AppTestCase {

    @Test
    public void splashStartsTheMainMenuAndFinishes() throws Exception {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        // Logo hands on from another thread. runPosted waits up to 10 s for that thread to post to
        // the main looper.
        runPosted();
        assertTrue(logo.isFinishing());
        MainMenu menu = follow(logo, MainMenu.class);
        assertNotNull(menu.findViewById(R.id.guoguan));
    }
}
