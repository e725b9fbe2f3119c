/*
 * Settings screen built on the platform PreferenceActivity, with an AppCompatDelegate that
 * receives lifecycle, content-view, menu and title calls so the screen gets AppCompat behaviour.
 * onCreate loads the preferences from XML and wires the "clearcache" entry to clear cached files
 * and report the result in a toast. The screen listens for preference changes between onResume and
 * onPause. When "forcesd" changes, it clears cache files, asks for a restart, and computes a mode
 * from the screen tier and the new value. It pushes that mode into the static setters of
 * MainMenuActivity2, VideoPlayActivity and LickNotesActivity.
 */
package com.melvevik.economypickingmechanics.one;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.melvevik.economypickingmechanics.one.lite.R;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private AppCompatDelegate delegate;

    // Maps the screen width to a size tier, from 1 (widest) to 4
    public int getScreenTier() {
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        Log.d("econopicking1","Screensize = "+m.widthPixels+","+m.heightPixels);
        // Adds 80 px to the width before comparing. Examples: 1080 gives 1160 and tier 1, 700
        // gives 780 and tier 2, 400 gives 480 and tier 3, 250 gives 330 and tier 4.
        int widthpx=m.widthPixels+80;
        int tier=1;
        if (widthpx < 1080)
           if (widthpx >= 720)
               tier = 2;
           else if (widthpx>=406)
               tier=3;
        else if (widthpx>=272)
               tier=4;
        return tier;
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams params) {
       getDelegate().addContentView(v, params);
    }

    /**
     * Created lazily on first use, so calls made during onCreate already find a delegate.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }
    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate's view factory and onCreate must run before super.onCreate so AppCompat can
        // take over view inflation.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.my_settings);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        Preference clearCachePref = findPreference("clearcache");
        clearCachePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {


            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Any exception from clearing shows the failure toast instead of the success
                    // toast; the click is always reported as handled.
                    AppUtils.clearCacheFiles(getBaseContext(), true, true);
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.settings_deletecache_done),Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.settings_deletecache_failed),Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }
    @Override
    @SuppressWarnings("deprecation")
    protected void onPause() {
        super.onPause();
        // Stops change callbacks while the screen is paused; onResume registers the listener
        // again.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }
    @Override
    @SuppressWarnings("deprecation")
	protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }
    @Override
    public void setContentView(View v) {
        getDelegate().setContentView(v);
    }
    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(v, params);
    }
    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        Log.d("econopicking1", "key changed: " + key);
        // Only the "forcesd" key is handled; changes to other keys are only logged.
        if (key.compareTo("forcesd") == 0) {
                try {
                    // A failure while clearing is ignored, so the restart toast and the mode
                    // update still happen.
                    AppUtils.clearCacheFiles(getBaseContext(), true, false);
                } catch (Exception e) {
                }
                Toast.makeText(getBaseContext(), getResources().getString(R.string.restart), Toast.LENGTH_LONG).show();

                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                boolean forceExternal = sharedPreferences.getBoolean("forcesd", AppUtils.getDefaultForceSd());
                // Tier 1 is raised to 2, forcing external storage adds 1, and the result is capped
                // at 4, so the mode is always 2, 3 or 4. Example: tier 1 with forcesd gives 3;
                // tier 4 with forcesd gives 5, capped to 4.
                int screenSizeMode = getScreenTier();
                if (screenSizeMode == 1)
                    screenSizeMode = 2;
                if (forceExternal)
                    screenSizeMode++;
                if (screenSizeMode > 4) screenSizeMode=4;
                MainMenuActivity2.setSelectedMode(screenSizeMode);
                VideoPlayActivity.setSelectedMode(screenSizeMode);
                LickNotesActivity.setSelectedMode(screenSizeMode);
        }
    }
}
