package com.torveno.eid_status.utils;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service that night_status fronts. The service is not rebuilt
 * here: loading shows no ad and destroying has nothing to release.
 */
public class AdManager {

    public AdManager(Activity activity) {
    }

    public void loadInterstitial() {
    }

    public void destroyInterstitial() {
    }
}
