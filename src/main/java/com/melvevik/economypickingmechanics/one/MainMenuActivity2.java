/*
 * Main menu with a horizontal Gallery of four tiles: routine, video, tab and help. Selecting a
 * tile resets the previous one to its base size, grows the new one in small steps and sets a
 * caption; clicking a tile launches the matching activity and hands it the static mode and level.
 * A navigation drawer opens from the toolbar toggle or the menu key, and drawer items share
 * onOptionsItemSelected with the options menu, which opens web pages, more apps or settings.
 * selectedMode is static and is set from outside through setSelectedMode. AdHelper is set up and
 * loaded only when AppUtils.isFeatureEnabled() is true, and is destroyed under the same test.
 */
package com.melvevik.economypickingmechanics.one;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.melvevik.economypickingmechanics.one.lite.R;
import com.google.android.material.navigation.NavigationView;

public class MainMenuActivity2 extends AppCompatActivity {
    /**
     * Static, so a value set through setSelectedMode before this activity exists is still read by
     * the next click.
     */
    private static int selectedMode;
    /**
     * Static and raised to 1 by a tab click, so a later video click also passes 1 instead of 0.
     */
    private static int selectedLevel = 0;
    private Gallery gallery;
    private DrawerLayout myDrawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private NavigationView navigationView;
    private ImageView selectedImage;
    /**
     * Animation state shared between animateSelection and scaleRunnable; imageWidth and
     * imageHeight are the base tile size written by MenuAdapter.getView.
     */
    private float currentScale;
    private float startScale;
    private float endScale;
    private float scaleStep;
    private int imageWidth, imageHeight;
    private final Handler handler = new Handler();
    private TextView menuText;
    private RelativeLayout rootView;
    private AdHelper adHelper;

    public static void setSelectedMode(int mode) {
        selectedMode = mode;
    }

    /**
     * Each run moves currentScale one step toward endScale, resizes selectedImage to base size
     * times the scale, and posts itself again while the target is not reached. Example: a 453 px
     * tile from 1.0 to 1.2 with step 0.1 becomes about 498 px, then 543 px, and stops. The posts
     * carry no delay, so the steps run on successive turns of the main loop.
     */
    private final Runnable scaleRunnable = new Runnable() {
        @Override
        public void run() {
            currentScale = currentScale + (startScale > endScale ? -scaleStep : scaleStep);
            try {
                // If selectedImage is null or the resize throws, the catch ends the run without
                // posting again, which stops the animation.
                selectedImage.setLayoutParams(new Gallery.LayoutParams((int) (imageWidth * currentScale), (int) (imageHeight * currentScale)));
                if (startScale > endScale) {
                    if (currentScale > endScale) {
                        handler.post(scaleRunnable); // Continue until the scale reaches endScale
                    }
                } else {
                    if (currentScale < endScale) {
                        handler.post(scaleRunnable); // Continue until the scale reaches endScale
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Supplies exactly four tiles; positions 0 to 3 map to routine, video, tab and help.
     */
    public class MenuAdapter extends BaseAdapter {
        private Context context;


        public MenuAdapter(Context c) {
            context = c;
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            a.getResourceId(0, 0);
            // A TypedArray must be recycled once read.
            a.recycle();

        }

        public int getCount() {
            return 4;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Creates a new ImageView on every call. It also rewrites the activity's imageWidth and
         * imageHeight, which the animation and the reset in onItemSelected read later.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            DisplayMetrics metrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            imageWidth = metrics.widthPixels;
            imageHeight = metrics.heightPixels;
            // Swaps so that imageHeight holds the shorter screen side whatever the orientation.
            if (imageHeight > imageWidth) {
                imageWidth = imageHeight;
                imageHeight = metrics.widthPixels;
            }
            // Both sides come from the shorter side, so tiles are square: on a 1080 by 1920
            // screen, 0.42 times 1080 gives 453 by 453.
            imageWidth = (int) (0.42 * imageHeight);
            imageHeight = (int) (0.42 * imageHeight);
            Log.d("econopicking1", "wxd=" + imageWidth + "," + imageHeight);

            ImageView imageView=null;
            // The Gallery asks only for positions below getCount, so one of the four cases always
            // sets imageView.
            switch (position) {
                case 0:
                    imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.menuicon_routine);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
                    break;
                case 1:
                    imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.menuicon_video);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
                    break;
                case 2:
                    imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.menuicon_tab);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
                    break;
                case 3:
                    imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.menuicon_help);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
                    break;

            }
            // The alpha byte of this color is zero, so the background is fully transparent.
            imageView.setBackgroundColor(0xFFFFFF);
            return imageView;

        }
    }

    /**
     * Works depth-first: it clears background drawable callbacks on every child before the
     * parent's removeAllViews empties the child list that the loop walks.
     */
    private void releaseViews(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                releaseViews(((ViewGroup) v).getChildAt(i));
            }

            ((ViewGroup) v).removeAllViews();
        }
    }


    public void OpenMelvevik(View view) {
        // Opens the address held in a string resource with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no app can handle it. The handlers below follow the same
        // pattern.
        Intent openamparo = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webamparosoft)));
        startActivity(openamparo);
    }

    public void OpenFacebook(View view) {
        Intent openfb = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webfacebook)));
        startActivity(openfb);
    }

    public void OpenGooglePlus(View view) {

        Intent opengplus = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webgoogleplus)));
        startActivity(opengplus);
    }

    public void OpenTwitter(View view) {

        Intent opentwitter = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webtwitter)));
        startActivity(opentwitter);
    }

    public void OpenYoutube(View view) {
        Intent openyoutube = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webyoutube)));

        startActivity(openyoutube);
    }


    public void animateSelection(View v, int durationInMs, float startScale, float endScale, float scaleStep) {
        // Cancels any pending step first, because all animations share currentScale and the
        // runnable, and two loops would otherwise interleave.
        handler.removeCallbacks(scaleRunnable);
        this.startScale = startScale;
        this.endScale = endScale;
        this.currentScale = startScale;
        this.scaleStep = scaleStep;
        handler.post(scaleRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes the new configuration to the drawer toggle so its toolbar indicator matches the
        // new layout.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu2);

        gallery = (Gallery) findViewById(R.id.gallery1);
        gallery.setAdapter(new MenuAdapter(this));
        // Starts on the video tile; the other tiles are drawn at 70% opacity.
        gallery.setSelection(1);
        gallery.setUnselectedAlpha(0.7f);
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        int screenWidth = m.widthPixels;
        int screenHeight = m.heightPixels;
        if (screenWidth > screenHeight) {
            // The negative spacing overlaps tiles by 3% of the longer screen side; for 1920 px
            // that is (int) -57.6, which is -57 px.
            gallery.setSpacing((int) (-0.03 * screenWidth));
        } else {
            gallery.setSpacing((int) (-0.03 * screenHeight));
        }


        // Set up an item selected listener (scroll through galery)
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reset the previously selected image back to its original size
                if (selectedImage != null) {
                    // Restores the previous tile to the base size, since its animation may have
                    // left it at up to 120%.
                    selectedImage.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
                }
                // Set the new selected view
                selectedImage = (ImageView) view;
                // Animate the new selected image from 1.0 (100%) to 1.2 (120%)
                animateSelection(view, 1000, 1.0f, 1.2f, 0.1f);

                switch (position) {
                    case 0:
                        menuText.setText(R.string.menutext_routine);
                        break;
                    case 1:
                        menuText.setText(R.string.menutext_video);
                        break;
                    case 2:
                        menuText.setText(R.string.menutext_tab);
                        break;
                    case 3:
                        menuText.setText(R.string.menutext_help);
                        break;
                    default:
                        menuText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        myDrawerLayout = (DrawerLayout) findViewById(R.id.myDrawerLayout);


        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setItemIconTintList(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        menuText = (TextView) findViewById(R.id.menuTextView);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The toggle ties the toolbar's drawer icon to myDrawerLayout; the overrides only call
        // super.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, myDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };


        myDrawerLayout.setDrawerListener(actionBarDrawerToggle);


        // Set up the item click listener for the gallery (selection)
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // A click plays the reverse animation, from 1.2 back to 1.0, on the clicked tile
                // before launching.
                selectedImage = (ImageView) v;
                animateSelection(v, 1000, 1.2f, 1.0f, 0.1f); // Animate scale back down

                switch (position) {
                    case 0:
                        // When the feature flag is on, the routine tile shows an 8-second snackbar
                        // and does not open LickNotesActivity.
                        if (AppUtils.isFeatureEnabled()) {
                            // Display all-access reminder
                            AppUtils.showSnackbar(parent.getContext(), rootView, R.string.free_getfullbutton, R.string.free_nopracticemode, 8000, 0);
                        } else {
                            startActivity(new Intent(MainMenuActivity2.this, LickNotesActivity.class));
                            // The static setters run after startActivity but before this handler
                            // returns; the new activity is created on the main thread afterwards,
                            // so it sees the new values.
                            LickNotesActivity.setSelectedMode(selectedMode);
                            LickNotesActivity.setSelectedLevel(parent.getContext(), 0);
                        }
                        break;
                    case 1:
                        startActivity(new Intent(MainMenuActivity2.this, VideoPlayActivity.class));
                        VideoPlayActivity.setSelectedMode(selectedMode);
                        VideoPlayActivity.setSelectedLevel(parent.getContext(), selectedLevel);
                        break;
                    case 2:
                        startActivity(new Intent(MainMenuActivity2.this, LickNotesActivity.class));
                        LickNotesActivity.setSelectedMode(selectedMode);
                        // The raised level is kept in the static field, so it lasts for later
                        // clicks and later instances.
                        if (selectedLevel<1) {
                            selectedLevel=1; // tab mode needs a level of at least 1
                        }
                        LickNotesActivity.setSelectedLevel(parent.getContext(), selectedLevel);
                        break;
                    case 3:
                        startActivity(new Intent(MainMenuActivity2.this, HelpActivity.class));
                        break;
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Closes the drawer and routes the item through onOptionsItemSelected, so
                        // drawer entries and the options menu share one set of actions.
                        myDrawerLayout.closeDrawers();
                        onOptionsItemSelected(menuItem);
                        return true;
                    }

                });
        rootView = (RelativeLayout) findViewById(R.id.RootView);
        adHelper = new AdHelper(this);
        // setup and load run only under the feature flag, while start runs in every case.
        if (AppUtils.isFeatureEnabled()) {
            adHelper.setup();
            adHelper.load();
        }
        adHelper.start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Takes the root before replacing the content with an empty View, then releases its
            // tree; any exception is swallowed so the cleanup below still runs.
            View mView = findViewById(R.id.RootView);
            setContentView(new View(this));
            releaseViews(mView);
            System.gc();
        } catch (Exception ex) {
        }
        // Stops pending animation steps so none reach the released views.
        handler.removeCallbacks(scaleRunnable);
        // destroy is called under the same flag that guarded setup.
        if (AppUtils.isFeatureEnabled()) {
            adHelper.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens or closes the drawer instead of showing an options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The toolbar, as action bar, takes the menu key for its overflow before onKeyDown would
        // see it, so the press goes to onKeyDown here and the release is dropped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return event.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Some menu and ribbon ids lead to the same action: both melvevik ids open the same
            // page, and both more-apps ids call openMoreApps. Unknown ids go to super.
            case R.id.menu_melvevik:
                AppUtils.openUrl(this, getResources().getString(R.string.webamparosoft));
                return true;
            case R.id.menu_moreapps:
                AppUtils.openMoreApps(this);
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(MainMenuActivity2.this, SettingsActivity.class));
                return true;
            case R.id.ribbon_melvevik:
                AppUtils.openUrl(this, getResources().getString(R.string.webamparosoft));
                return true;
            case R.id.ribbon_facebook:
                AppUtils.openUrl(this, getResources().getString(R.string.webfacebook));
                return true;
            case R.id.ribbon_instagram:
                AppUtils.openUrl(this, getResources().getString(R.string.webinstagram));
                return true;
            case R.id.ribbon_twitter:
                AppUtils.openUrl(this, getResources().getString(R.string.webtwitter));
                return true;
            case R.id.ribbon_youtube:
                AppUtils.openUrl(this, getResources().getString(R.string.webyoutube));
                return true;
            case R.id.ribbon_merch:
                AppUtils.openUrl(this, getResources().getString(R.string.merchstore));
                return true;
            case R.id.ribbon_otherproducts:
                AppUtils.openMoreApps(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A tile paused mid-animation stays at its current size; onResume does not restart it.
        handler.removeCallbacks(scaleRunnable);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after state restore so the toggle's indicator matches whether the drawer is open or
        // closed.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void showMenu(View v) {
        // Toggles the drawer on the start edge; the View argument is ignored, so null is accepted.
        if (myDrawerLayout.isDrawerOpen(Gravity.START)) {
            myDrawerLayout.closeDrawer(Gravity.START);
        } else {
            myDrawerLayout.openDrawer(Gravity.START);
        }
    }
}
