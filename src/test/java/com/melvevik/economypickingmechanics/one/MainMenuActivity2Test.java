/*
 * Drives the main menu under Robolectric from the launcher intent: each test resets the menu's
 * static level, starts the activity and drains the main looper with idle, which the help and
 * settings tests also call. Gallery entries are chosen with clickEntry, which selects, taps and
 * returns the next started intent, and which SettingsActivityTest reuses. Mode and level travel
 * through static setters into static fields of VideoPlayActivity and LickNotesActivity, so tests
 * set them before a click and read them after. Link actions are checked as ACTION_VIEW intents
 * whose data equals a URL string resource.
 */
package com.melvevik.economypickingmechanics.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melvevik.economypickingmechanics.one.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivity2Test {
    private MainMenuActivity2 menu;

    /** Starts the app as Android does: the launch intent that the manifest gives. */
    @Before
    public void launch() throws Exception {
        // selectedLevel is static and a tab-entry click raises it, so it is set back to 0 through
        // reflection before each launch.
        Field level = MainMenuActivity2.class.getDeclaredField("selectedLevel");
        level.setAccessible(true);
        level.setInt(null, 0);
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the activity the manifest gives to the launcher; the cast below
        // requires that to be MainMenuActivity2.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        menu = (MainMenuActivity2) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as frames would. */
    private DrawerLayout slideDrawer() {
        DrawerLayout drawer = menu.findViewById(R.id.myDrawerLayout);
        // 60 steps of 20 ms advance the clock by 1.2 s; each computeScroll moves the drawer to
        // where its slide stands at that time, so the open or close can finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer;
    }

    private Gallery gallery() {
        return menu.findViewById(R.id.gallery1);
    }

    private String shownText() {
        return ((TextView) menu.findViewById(R.id.menuTextView)).getText().toString();
    }

    private Intent clickEntry(int position) {
        return clickEntry(menu, position);
    }

    /** Scrolls the menu's gallery to the entry and taps it; gives the activity that it starts. */
    static Intent clickEntry(MainMenuActivity2 menu, int position) {
        Gallery gallery = menu.findViewById(R.id.gallery1);
        // The idle after setSelection lets posted selection work run before the tap.
        gallery.setSelection(position);
        idle();
        // The position is passed both as the position and as the row id.
        gallery.performItemClick(gallery.getSelectedView(), position, position);
        idle();
        // Gives null when the tap starts no activity, as the routine entry test expects.
        return shadowOf(menu).getNextStartedActivity();
    }

    private void assertOpens(int urlRes, Intent started) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(menu.getString(urlRes), started.getDataString());
    }

    /** The README's start command runs this one: it writes target/main_menu2.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startsFromLauncherOnVideoEntry() throws Exception {
        // After the launcher start, entry 1, the video entry, is selected rather than entry 0.
        assertEquals(1, gallery().getSelectedItemPosition());
        assertEquals(menu.getString(R.string.menutext_video), shownText());
        assertNotNull(menu.getSupportActionBar());
        assertNotNull(((Toolbar) menu.findViewById(R.id.toolbar)).getNavigationIcon());

        // With the qualifier 360dp × 640dp at xhdpi (2x), the decor view is 720 × 1280 px; NATIVE
        // graphics mode makes draw render real pixels into the bitmap.
        View screen = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main_menu2.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void selectingAnEntryShowsItsTextAndGrowsItsIcon() {
        View previous = gallery().getSelectedView();
        // Width of the selected icon before the change; afterwards the old icon must be narrower
        // and the new one exactly this wide.
        int grown = previous.getLayoutParams().width;

        gallery().setSelection(2);
        idle();

        assertEquals(menu.getString(R.string.menutext_tab), shownText());
        assertTrue(previous.getLayoutParams().width < grown);
        assertEquals(grown, gallery().getSelectedView().getLayoutParams().width);
    }

    @Test
    public void routineEntryShowsTheAllAccessReminder() {
        // Entry 0 starts nothing here; it shows a snackbar, read through the snackbar's own text
        // and action view ids.
        assertEquals(null, clickEntry(0));
        assertEquals(menu.getString(R.string.free_nopracticemode),
                ((TextView) menu.findViewById(R.id.snackbar_text)).getText().toString());
        TextView action = menu.findViewById(R.id.snackbar_action);
        assertEquals(menu.getString(R.string.free_getfullbutton), action.getText().toString());

        action.performClick();
        assertOpens(R.string.webfullversion, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void videoEntryHandsOnModeAndLevel() {
        MainMenuActivity2.setSelectedMode(3);
        // -1 is a level the click must overwrite: afterwards it is 0, the value reset in launch.
        VideoPlayActivity.setSelectedLevel(menu, -1);

        Intent started = clickEntry(1);

        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, VideoPlayActivity.selectedMode);
        assertEquals(0, VideoPlayActivity.selectedLevel);
    }

    @Test
    public void tabEntryRaisesTheLevelForLaterEntries() {
        // Order matters: the tab click raises the menu level to 1, and the later video click hands
        // that 1 on.
        MainMenuActivity2.setSelectedMode(2);

        Intent started = clickEntry(2);
        assertEquals(LickNotesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, LickNotesActivity.selectedMode);
        assertEquals(1, LickNotesActivity.selectedLevel);

        clickEntry(1);
        assertEquals(1, VideoPlayActivity.selectedLevel);
    }

    @Test
    public void helpEntryOpensHelp() {
        assertEquals(HelpActivity.class.getName(), clickEntry(3).getComponent().getClassName());
    }

    @Test
    public void toolbarMenuOpensLinksAndSettings() {
        // Each click's intent is read before the next click, so every assert sees the intent its
        // own item started.
        shadowOf(menu).clickMenuItem(R.id.menu_melvevik);
        assertOpens(R.string.webamparosoft, shadowOf(menu).getNextStartedActivity());
        shadowOf(menu).clickMenuItem(R.id.menu_moreapps);
        assertOpens(R.string.webmoreapps, shadowOf(menu).getNextStartedActivity());
        shadowOf(menu).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemClosesTheDrawerAndOpensItsLink() {
        DrawerLayout drawer = menu.findViewById(R.id.myDrawerLayout);
        // false opens without a slide, so the drawer is fully open before the item runs.
        drawer.openDrawer(Gravity.START, false);
        NavigationView navigation = menu.findViewById(R.id.navigation);

        navigation.getMenu().performIdentifierAction(R.id.ribbon_instagram, 0);

        // The close is animated, so slideDrawer steps it before the state is checked.
        assertFalse(slideDrawer().isDrawerOpen(Gravity.START));
        assertOpens(R.string.webinstagram, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void menuKeyOpensTheDrawerAndMenuButtonClosesIt() {
        // Sent to the decor view, so the key goes through the window as a hardware menu key would.
        menu.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(slideDrawer().isDrawerOpen(Gravity.START));

        // The button labelled with button_menu shuts the drawer the key opened.
        button(R.string.button_menu).performClick();
        assertFalse(slideDrawer().isDrawerOpen(Gravity.START));
    }

    @Test
    public void linkButtonOpensItsLink() {
        button(R.string.ribbon_facebook).performClick();
        assertOpens(R.string.webfacebook, shadowOf(menu).getNextStartedActivity());
    }

    private View button(int textRes) {
        ArrayList<View> found = new ArrayList<>();
        // Searches from the root view; get(0) throws when no view has the text and takes the first
        // when several do.
        menu.findViewById(R.id.RootView).findViewsWithText(found, menu.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
