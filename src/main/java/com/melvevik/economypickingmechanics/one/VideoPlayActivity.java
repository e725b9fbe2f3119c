package com.melvevik.economypickingmechanics.one;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The video lessons. Mode and level are handed over in static fields before the screen starts.
 */
public class VideoPlayActivity extends AppCompatActivity {
    static int selectedMode;
    static int selectedLevel;

    public static void setSelectedMode(int mode) {
        selectedMode = mode;
    }

    public static void setSelectedLevel(Context context, int level) {
        selectedLevel = level;
    }
}
