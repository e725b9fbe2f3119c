/*
 * Drives the settings screen: start makes one file in each cache folder, and each test taps a
 * preference by its list position, then checks which files remain and the latest toast. The
 * forcesd tests then read the mode the menu or LickNotesActivity ends up with, using the width
 * tiers given in their comments.
 */
package com.melvevik.economypickingmechanics.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melvevik.economypickingmechanics.one.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity settings;
    private File internal;
    private File external;

    @Before
    public void start() throws IOException {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MainMenuActivity2Test.idle();
        internal = new File(settings.getCacheDir(), "lesson.mp4");
        external = new File(settings.getExternalCacheDir(), "lesson.mp4");
        // createNewFile returns false when the file already exists, so a leftover file fails setup
        // instead of passing the delete checks.
        assertTrue(internal.createNewFile() && external.createNewFile());
    }

    /** Taps the preference at this position of my_settings: 0 clearcache, 1 forcesd. */
    private void tap(int position) {
        ListView list = settings.getListView();
        // getView builds a fresh row for the position, which performItemClick passes on to the
        // list's click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void clearCacheDeletesBothCaches() {
        tap(0);

        assertFalse(internal.exists());
        assertFalse(external.exists());
        assertEquals(settings.getString(R.string.settings_deletecache_done), ShadowToast.getTextOfLatestToast());
    }

    /** The default screen is 320 px wide: tier 4, and forcing SD makes 5, capped at 4. */
    @Test
    public void forcingSdClearsTheInternalCacheAndHandsTheModeToTheMenu() {
        // Forcing SD clears only the internal cache: the external file must still exist.
        tap(1);

        assertEquals(settings.getString(R.string.restart), ShadowToast.getTextOfLatestToast());
        assertFalse(internal.exists());
        assertTrue(external.exists());

        // 0 is overwritten by the click, so the asserted 4 must come from the menu.
        VideoPlayActivity.setSelectedMode(0);
        MainMenuActivity2 menu = Robolectric.buildActivity(MainMenuActivity2.class).setup().get();
        // Entry 1 is the video entry, which hands the mode to VideoPlayActivity.
        MainMenuActivity2Test.clickEntry(menu, 1);
        assertEquals(4, VideoPlayActivity.selectedMode);
    }

    /** 1080 px wide is tier 1, which counts as 2, and forcing SD adds 1. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void forcingSdOnAWideScreenGivesModeThree() {
        tap(1);

        // No entry is clicked here, so the asserted 3 is the mode LickNotesActivity holds right
        // after the tap.
        assertEquals(3, LickNotesActivity.selectedMode);
    }
}
