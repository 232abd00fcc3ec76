/*
 * Stand-in for the Localytics SDK's session, which no package registry serves. It holds the calls
 * the app makes and writes each opened or closed session, tagged event and screen to the log.
 */
package com.localytics.android;

import android.content.Context;
import android.util.Log;

public class LocalyticsAmpSession {

    private static final String TAG = "Localytics";

    private final Context context;

    public LocalyticsAmpSession(Context context) {
        this.context = context;
    }

    public void open() {
        Log.i(TAG, "session opened for " + context.getPackageName());
    }

    public void close() {
        Log.i(TAG, "session closed for " + context.getPackageName());
    }

    public void tagEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public void tagScreen(String screen) {
        Log.i(TAG, "screen: " + screen);
    }
}
