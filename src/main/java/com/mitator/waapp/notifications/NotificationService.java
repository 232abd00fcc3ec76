/*
 * Shows a notification when a day's wallpaper unlocks and records what happens to it.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time. The unlocked action
 * looks up that day's wallpaper and posts a big-picture notification. Tapping it opens the details
 * screen. Dismissing it sends the canceled action back to this service with the same day, which
 * records the dismissal, asks the application to reschedule notifications and logs the event.
 */
package com.mitator.waapp.notifications;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.mitator.waapp.R;
import com.mitator.waapp.activities.WallpaperDetailsActivity;
import com.mitator.waapp.main.WaaTabletApplication;
import com.mitator.waapp.misc.GA;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.WallpaperManager;

/**
 * An {@link IntentService} that shows the notification for an unlocked wallpaper
 * and handles its dismissal.
 */
public class NotificationService extends IntentService {


    /**
     * This is the action the notification's delete intent carries back to this service.
     */
    public static final String ACTION_NOTIFICATION_CANCELED = "com.mitator.waapp.services.action.NOTIFICATION_CANCELED";
    public static final String ACTION_WALLPAPER_UNLOCKED = "com.mitator.waapp.services.action.WALLPAPER_UNLOCKED";

    /**
     * This holds the day number; if the extra is absent, both handlers read 0.
     */
    public static final String EXTRA_WALLPAPER_DAY = "com.mitator.waapp.services.extra.WALLPAPER_DAY";

    /**
     * Every unlocked notification uses this one fixed id, so a new one replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID_UNLOCKED_WALLPAPER=1234;

    /**
     * Because the request code and action never change, FLAG_UPDATE_CURRENT reuses one
     * PendingIntent and overwrites its day extra with the latest value.
     */
    private static final int REQUEST_CODE_CANCEL = 300;

    /**
     * The string names the worker thread.
     */
    public NotificationService(){
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that are null or carry any other action are ignored.
        if(intent != null) {
            final String action = intent.getAction();
            if(ACTION_WALLPAPER_UNLOCKED.equals(action)) {
                final int day = intent.getIntExtra(EXTRA_WALLPAPER_DAY, 0);
                final WallpaperManager.Wallpaper wallpaper =
                        WallpaperManager.getWallpaperForDay(day);
                handleActionWallpaperUnlocked(wallpaper, day);
            } else if(ACTION_NOTIFICATION_CANCELED.equals(action)){
                final int day = intent.getIntExtra(EXTRA_WALLPAPER_DAY, 0);
                Prefs.getInstance().setDayNotificationCanceled(day);
                WaaTabletApplication.getInstance().scheduleNotifications();
                WaaTabletApplication.getInstance().logEvent(GA.InAppNotification.Category, GA.InAppNotification.Action.Dismiss);
            }
        }
    }

    /**
     * Shows the notification for the wallpaper unlocked on the given day.
     */
    private void handleActionWallpaperUnlocked(final WallpaperManager.Wallpaper wallpaper,
            final int day) {

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // Creates an Intent for the Activity
        final Intent detailsIntent = new Intent(this, WallpaperDetailsActivity.class);
        // Puts extra parameters so that the details are correctly shown
        final Bundle detailsBundle = new Bundle();
        // The day goes in with the wallpaper so the details screen knows which day's notification
        // opened it.
        detailsBundle.putParcelable(Prefs.INTENT_KEY_WALLPAPER, wallpaper);
        detailsBundle.putBoolean(Prefs.INTENT_KEY_HANDLE_BACK_BUTTON, true);
        detailsBundle.putInt(Prefs.INTENT_KEY_DAY_NOTIFICATION_OPENED, day);
        detailsIntent.putExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA, detailsBundle);
        // Starts the Activity in a new task that is kept out of the recent apps list
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Request code 0 plus FLAG_UPDATE_CURRENT means each new notification refreshes the same
        // PendingIntent's extras rather than creating another.
        final PendingIntent pi = PendingIntent.getActivity(this, 0, detailsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // This delete intent points back at this service, so a swipe-away arrives in
        // onHandleIntent as the canceled action for this day.
        final Intent cancelIntent = new Intent(this, NotificationService.class);
        cancelIntent.setAction(NotificationService.ACTION_NOTIFICATION_CANCELED);
        cancelIntent.putExtra(NotificationService.EXTRA_WALLPAPER_DAY, day);
        final PendingIntent piNotificationCanceled = PendingIntent.getService(this,
                REQUEST_CODE_CANCEL, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The full wallpaper bitmap is decoded here from wallpaper.imageResId. The summary line
        // repeats the content text so it still shows when the picture is expanded.
        builder.setContentTitle(getString(R.string.notification_unlocked_title))
                .setContentText(getString(R.string.notification_unlocked_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(
                                BitmapFactory.decodeResource(getResources(), wallpaper.imageResId))
                                .setSummaryText(getString(R.string.notification_unlocked_text))
                )
                .setColor(getResources().getColor(R.color.accent_color))
                .setContentIntent(pi)
                .setDeleteIntent(piNotificationCanceled)
                .setAutoCancel(true);

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Builds an anonymous Notification object from the builder, and passes it to the
        // NotificationManager
        notificationManager.notify(NOTIFICATION_ID_UNLOCKED_WALLPAPER, builder.build());

        // The day is marked as shown only after notify has been called.
        Prefs.getInstance().setDayNotificationShown(day);
        WaaTabletApplication.getInstance().logEvent(GA.InAppNotification.Category, GA.InAppNotification.Action.Show);
    }


}
