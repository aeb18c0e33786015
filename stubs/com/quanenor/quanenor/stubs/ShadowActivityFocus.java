package com.quanenor.quanenor.stubs;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the device's focus tracking (the host's part, not the app's). Robolectric's
 * Activity.getCurrentFocus() answers only what a test set; on a device it is the view that holds
 * the focus in the activity's window, which the on-screen keypad's up/down keys step from.
 * Registered for every run in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowActivityFocus extends ShadowActivity {

    @Implementation
    protected View getCurrentFocus() {
        return realActivity.getWindow().getCurrentFocus();
    }
}
