/*
 * Drives the help screen under Robolectric and checks it end to end: each test starts a fresh
 * activity, drains the main looper with the idle helper shared with MainMenuActivity2Test, and
 * looks up the tab strip once in start. The tests then check the tab titles, that selecting a tab
 * moves the pager to that page, that pages are rebuilt after recreation, and that the up arrow
 * finishes the screen. Pager state is read only after a further idle, so posted work from a select
 * or recreate has already run.
 */
package com.melvevik.economypickingmechanics.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvevik.economypickingmechanics.one.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private ActivityController<HelpActivity> controller;
    private HelpActivity help;
    private TabLayout tabs;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById; the controller is kept for recreate later.
        controller = Robolectric.buildActivity(HelpActivity.class).setup();
        help = controller.get();
        // Runs posted main-looper work so the tab layout holds its tabs before they are counted.
        MainMenuActivity2Test.idle();
        tabs = help.findViewById(R.id.tabanim_tabs);
    }

    @Test
    public void showsTheFourSectionsAsTabsInOrder() {
        // Expected titles in tab order; the fourth tab's title is help_trouble, while the page
        // text checked in the next test is help_troubleshooting.
        int[] titles = {R.string.helpsec_intro, R.string.helpsec_definitions, R.string.helpsec_appguide, R.string.help_trouble};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(help.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void selectingATabShowsItsPage() {
        // Index 3 is the last of the four tabs, away from the first page shown at start.
        tabs.getTabAt(3).select();
        MainMenuActivity2Test.idle();

        ViewPager pager = help.findViewById(R.id.tabanim_viewpager);
        assertEquals(3, pager.getCurrentItem());
        ArrayList<View> found = new ArrayList<>();
        // One match means the troubleshooting text appears once among the pager's pages, not on a
        // duplicated page.
        pager.findViewsWithText(found, help.getString(R.string.help_troubleshooting), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** Rotation rebuilds each page through the no-argument constructor. */
    @Test
    public void pagesSurviveRecreation() {
        // recreate() rebuilds the activity as a configuration change would; help must point at the
        // new instance, because the old one is destroyed.
        help = controller.recreate().get();
        MainMenuActivity2Test.idle();

        ArrayList<View> found = new ArrayList<>();
        // Searching only inside the pager shows that the first page was rebuilt with its intro
        // text, and only once.
        help.findViewById(R.id.tabanim_viewpager).findViewsWithText(found, help.getString(R.string.help_intro), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void upArrowClosesTheScreen() {
        // Checked first, so the later assert shows that the home item, not setup, finishes the
        // screen.
        assertFalse(help.isFinishing());
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }
}
