/*
 * Stand-in for the ad service, which is not rebuilt here: it keeps the calls of the lite edition's
 * main menu and does nothing, showing no ad and reaching no network.
 */
package com.melvevik.economypickingmechanics.one;

import android.app.Activity;

public class AdHelper {

    public AdHelper(Activity activity) {
    }

    public void setup() {
    }

    public void load() {
    }

    public void start() {
    }

    public void destroy() {
    }
}
