/*
 * Shows a tabbed help screen of four pages, each inflated from a layout, in a ViewPager whose tabs
 * and titles come from a TabLayout, under a toolbar whose up arrow closes the screen. onCreate
 * installs the toolbar as action bar, fills the pager through setupViewPager, and only then links
 * the tabs to the pager. The tabs read their count and titles from the adapter, so the adapter has
 * to be set first. SectionsPagerAdapter holds each page and its title at the same index.
 */
package com.melvevik.economypickingmechanics.one;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvevik.economypickingmechanics.one.lite.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AppCompatActivity {

    /**
     * Shows one layout resource as a help page. The resource id is kept in the arguments, so a page
     * that the system rebuilds through the no-argument constructor still finds it.
     */
    public static class LayoutFragment extends Fragment {

        public LayoutFragment() {
        }

        @SuppressLint("ValidFragment")
        public LayoutFragment(int layoutRes) {
            Bundle args = new Bundle();
            args.putInt("layoutRes", layoutRes);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // getArguments() is null for a fragment made with the empty constructor and never
            // given arguments, and getInt returns 0 for a missing key, which inflate cannot load;
            // so every page must start from the one-argument constructor or from its restored
            // arguments.
            return inflater.inflate(getArguments().getInt("layoutRes"), container, false);
        }
    }

    /**
     * The order of addSection calls fixes the tab order: intro, definitions, app guide,
     * troubleshooting.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addSection(new LayoutFragment(R.layout.intro), getString(R.string.helpsec_intro));
        adapter.addSection(new LayoutFragment(R.layout.definitions), getString(R.string.helpsec_definitions));
        adapter.addSection(new LayoutFragment(R.layout.helpmanual), getString(R.string.helpsec_appguide));
        adapter.addSection(new LayoutFragment(R.layout.troubleshot), getString(R.string.help_trouble));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
        setSupportActionBar(toolbar);
        // With the up arrow shown, pressing it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // Runs after setupViewPager because the tabs take their titles from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Holds two lists in step: addSection appends to both, so index i in fragments matches index i
     * in titles. A position outside 0 to count minus 1 throws from List.get.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addSection(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // finish closes the help screen and shows whatever activity lies below it in the back
            // stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
