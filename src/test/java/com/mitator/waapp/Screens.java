package com.mitator.waapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mitator.waapp.activities.BonusGalleryActivity;
import com.mitator.waapp.activities.BonusIntroActivity;
import com.mitator.waapp.activities.DownloadScreenActivity;
import com.mitator.waapp.activities.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Moves through the app's screens the way a user does. */
final class Screens {

    private Screens() {
    }

    /** No test sends analytics hits. */
    static void dryRun() {
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
    }

    /** Builds the screen that {@code from} started last, which must be a {@code cls}. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static <T extends Activity> T clickNext(Activity from, int buttonId, Class<T> cls) {
        from.findViewById(buttonId).performClick();
        return next(from, cls).get();
    }

    /**
     * Taps a list row near its top, clear of any button on it, with a finger's down and up, so the
     * list asks its adapter isEnabled.
     */
    static void tap(AbsListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The intent Android starts the app with, its component the manifest's launcher activity. */
    static Intent launcher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo activity = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo;
        return launch.setClassName(activity.packageName, activity.name);
    }

    /** 01 Welcome's content button opens 02 Download. */
    static ActivityController<DownloadScreenActivity> openDownload() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.content_button).performClick();
        return next(welcome, DownloadScreenActivity.class);
    }

    /** 08 BonusIntro's next arrow opens 09 BonusGallery. */
    static ActivityController<BonusGalleryActivity> openBonusGallery() {
        BonusIntroActivity intro = Robolectric.buildActivity(BonusIntroActivity.class).setup().get();
        intro.findViewById(R.id.action_next).performClick();
        return next(intro, BonusGalleryActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
