/*
 * Stand-in for the Localytics SDK's lifecycle callbacks, which no package registry serves: the
 * session is open while an activity of the app is resumed and closed when it pauses.
 */
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LocalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final LocalyticsAmpSession session;

    public LocalyticsActivityLifecycleCallbacks(LocalyticsAmpSession session) {
        this.session = session;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        session.open();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        session.close();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
