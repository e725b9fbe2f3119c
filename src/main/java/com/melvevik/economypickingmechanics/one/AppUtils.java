package com.melvevik.economypickingmechanics.one;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.melvevik.economypickingmechanics.one.lite.R;

import java.io.File;

public class AppUtils {

    /**
     * True in the lite edition, the one whose R lives in the lite package.
     */
    public static boolean isFeatureEnabled() {
        return R.class.getName().endsWith(".lite.R");
    }

    /**
     * Shows the message on the view for duration ms. Its action, labelled actionText, opens the
     * full edition in the store. actionType 0 is that store action, the only one there is.
     */
    public static void showSnackbar(final Context context, View view, int actionText, int message, int duration, int actionType) {
        Snackbar.make(view, message, duration)
                .setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(context, context.getString(R.string.webfullversion));
                    }
                })
                .show();
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openMoreApps(Context context) {
        openUrl(context, context.getString(R.string.webmoreapps));
    }

    /**
     * Deletes the files in the internal and/or the external cache folder.
     */
    public static void clearCacheFiles(Context context, boolean internal, boolean external) {
        if (internal) {
            deleteContents(context.getCacheDir());
        }
        if (external) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * Default of the forcesd setting; my_settings declares the same value.
     */
    public static boolean getDefaultForceSd() {
        return false;
    }
}
