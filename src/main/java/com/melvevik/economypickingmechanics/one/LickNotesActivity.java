package com.melvevik.economypickingmechanics.one;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The tab and notes of the licks. Mode and level are handed over in static fields before the screen starts.
 */
public class LickNotesActivity extends AppCompatActivity {
    static int selectedMode;
    static int selectedLevel;

    public static void setSelectedMode(int mode) {
        selectedMode = mode;
    }

    public static void setSelectedLevel(Context context, int level) {
        selectedLevel = level;
    }
}
