/*
 * Sets the enter and exit animations of one activity's next pending transition, so a call belongs
 * right after that activity's startActivity or finish.
 */
package com.torveno.eid_status.utils;

import android.app.Activity;

import com.torveno.eid_status.R;

/**
 * The pending transition of an activity that starts or leaves a screen: slideToPrevious when a
 * screen opens, slideToNext when one is left.
 */
public class ActivityTransition {

    Activity activity;

    public ActivityTransition(Activity activity) {
        this.activity = activity;
    }

    public void slideToNext() {
        // These are the platform's slides, where slideToPrevious uses the app's own.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void slideToPrevious() {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
