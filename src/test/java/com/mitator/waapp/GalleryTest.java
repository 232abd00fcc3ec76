/*
 * Robolectric tests for the bonus gallery, the share screen and the wallpaper gallery opened by
 * another app to pick an image. Each test starts from Screens.dryRun, opens activities through
 * Screens helpers or Robolectric controllers, and taps list rows. It then checks started intents,
 * activity results, Prefs flags and scheduled alarms. Background copies go to a
 * PausedExecutorService, so the test chooses when the queued task runs, and Screens.idle is called
 * before the results are checked.
 */
package com.mitator.waapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.mitator.waapp.activities.BonusGalleryActivity;
import com.mitator.waapp.activities.ShareActivity;
import com.mitator.waapp.activities.WallpaperDetailsActivity;
import com.mitator.waapp.activities.WallpaperGalleryActivity;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.WallpaperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** 09 BonusGallery, 10 Share and 13 WallpaperGallery(External). */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        Screens.dryRun();
    }

    /**
     * The cast throws ClassCastException if the row at that position is not a Wallpaper.
     */
    private static WallpaperManager.Wallpaper item(ListView list, int position) {
        return (WallpaperManager.Wallpaper) list.getItemAtPosition(position);
    }

    @Test
    public void bonusGalleryListsDayWallpapersAndOpensOnlyAvailableOnes() {
        BonusGalleryActivity gallery = Screens.openBonusGallery().get();
        ListView list = (ListView) gallery.findViewById(android.R.id.list);

        // One extra row plus seven wallpapers. On a first opening only the first wallpaper, at row
        // 1, is available.
        assertEquals(1 + 7, list.getCount());
        assertTrue(item(list, 1).available);
        assertFalse(item(list, 2).available);
        RoboMenu menu = new RoboMenu(gallery);
        gallery.onCreateOptionsMenu(menu);
        // The go-to-bonus item is hidden on this screen.
        assertFalse(menu.findItem(R.id.action_go_to_bonus).isVisible());

        Screens.tap(list, 0);
        Screens.tap(list, 2);
        // Neither row 0 nor a locked row starts any activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        Screens.tap(list, 1);
        Intent details = shadowOf(gallery).getNextStartedActivity();
        assertEquals(WallpaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The wallpaper travels as a Parcelable inside a bundle extra, under two keys defined in
        // Prefs.
        WallpaperManager.Wallpaper opened = details.getBundleExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA)
                .getParcelable(Prefs.INTENT_KEY_WALLPAPER);
        assertEquals("w_53870.jpg", opened.wallpaperFileName);
    }

    @Test
    public void externalPickerCopiesTheWallpaperAndIgnoresTapsWhileCopying() {
        // With the regular bonus set, row 0 of the picker is available and row 1 is locked; the
        // next test relies on the same split.
        Prefs.getInstance().setHasRegularBonus();
        PausedExecutorService executor = new PausedExecutorService();
        // AsyncTasks queue on this executor and do not run until runAll.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        WallpaperGalleryActivity picker = Robolectric.buildActivity(WallpaperGalleryActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);

        Screens.tap(list, 0);
        // a second tap while the copy runs would execute the one-shot task again and throw
        Screens.tap(list, 0);
        executor.runAll();
        Screens.idle();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The copy goes to the public Pictures directory, inside the folder named by the
        // wallpapers_folder_name string, and its file Uri is returned as the result data.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                picker.getString(R.string.wallpapers_folder_name) + "/w_53870.jpg");
        assertTrue(copy.exists());
        assertEquals(Uri.fromFile(copy), shadow.getResultIntent().getData());
    }

    @Test
    public void externalPickerIgnoresOtherActionsAndLockedWallpapers() {
        Prefs.getInstance().setHasRegularBonus();
        WallpaperGalleryActivity viewer = Robolectric.buildActivity(WallpaperGalleryActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        Screens.tap((ListView) viewer.findViewById(android.R.id.list), 0);
        // An ACTION_VIEW intent does not put the screen in picking mode, so a tap does not finish
        // it.
        assertFalse(viewer.isFinishing());

        WallpaperGalleryActivity picker = Robolectric.buildActivity(WallpaperGalleryActivity.class,
                new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        Screens.tap((ListView) picker.findViewById(android.R.id.list), 1);
        // A locked row is ignored even in picking mode.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void doneShareUnlocksEveryWallpaperAndCancelsTheDayAlarms() {
        ActivityController<BonusGalleryActivity> controller = Screens.openBonusGallery();
        BonusGalleryActivity gallery = controller.get();
        AlarmManager alarms = (AlarmManager) gallery.getSystemService(Context.ALARM_SERVICE);
        // Opening the bonus gallery scheduled six day alarms, one for each of days 2 to 7.
        assertEquals(6, shadowOf(alarms).getScheduledAlarms().size());

        ShareActivity share = Screens.clickNext(gallery, R.id.content_button, ShareActivity.class);
        share.findViewById(R.id.content_button).performClick();
        // The chooser intent wraps the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(share.getString(R.string.share_app_link), send.getStringExtra(Intent.EXTRA_TEXT));

        // Delivering RESULT_OK for the chooser request runs ShareActivity.onActivityResult.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(Prefs.getInstance().hasExtraBonus());
        assertTrue(share.isFinishing());
        // Setting the extra bonus also removes every scheduled day alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Pausing and resuming makes the gallery reload: 1 + 12 rows, with every wallpaper
        // available.
        controller.pause().resume();
        ListView list = (ListView) gallery.findViewById(android.R.id.list);
        assertEquals(1 + 12, list.getCount());
        for (int i = 1; i < list.getCount(); i++) {
            assertTrue(item(list, i).available);
        }
    }

    @Test
    public void cancelledShareUnlocksNothing() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.content_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;

        // A cancelled result leaves the flag unset and the share screen open.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(Prefs.getInstance().hasExtraBonus());
        assertFalse(share.isFinishing());
    }
}
