/*
 * Robolectric tests for the day notifications. Opening the bonus gallery stores a start time in
 * the prefs file and schedules one RTC_WAKEUP alarm for each of days 2 to 7, each alarm carrying
 * its day as an extra. Tests find an alarm by that extra, run its saved intent through
 * NotificationService directly, and inspect the posted notification with its content and delete
 * intents. Prefs.getDay and the notification-times map are checked against values written straight
 * into the preferences. Some tests shift the default time zone so that now falls at a chosen hour,
 * and the @After method restores it.
 */
package com.mitator.waapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mitator.waapp.activities.BonusGalleryActivity;
import com.mitator.waapp.activities.WallpaperDetailsActivity;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.WallpaperManager;
import com.mitator.waapp.notifications.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The day notifications: their alarms, the posted notification, opening it and dismissing it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Milliseconds in one day: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * JUnit creates a new instance per test, so this captures the zone before that test's nowAt
     * call changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context app;
    private SharedPreferences prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Screens.dryRun();
        app = RuntimeEnvironment.getApplication();
        // The prefs file, read and written here under the same keys Prefs uses.
        prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private Intent alarmIntent(int day) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent keeps the intent it was built from, including the day
            // extra.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra(NotificationService.EXTRA_WALLPAPER_DAY, -1) == day) {
                return intent;
            }
        }
        // Fails the test when no scheduled alarm carries that day.
        throw new AssertionError("no alarm for day " + day);
    }

    private static void runService(Intent intent) {
        // Creates the service and handles this one intent synchronously, without the system
        // starting it.
        Robolectric.buildIntentService(NotificationService.class, intent).create().handleIntent();
    }

    /** Runs the day-3 alarm through the service and returns the notification it posts. */
    private Notification postDay3() {
        // The alarms exist only after the gallery has opened.
        Screens.openBonusGallery();
        runService(alarmIntent(3));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1234);
    }

    /** Sets the local time zone so that now is the given hour there. */
    private static void nowAt(int hour) {
        // offset is the wanted hour minus the current UTC hour; for example, noon wanted at 15 UTC
        // gives -3 and the zone GMT-03:00.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void firstOpeningOfTheGalleryStartsTheBonusAndSchedulesDays2To7At19() {
        // Noon local time, before hour 19.
        nowAt(12);
        Calendar now = Calendar.getInstance();
        Screens.openBonusGallery();
        long start = prefs.getLong("PREFS_REGULAR_BONUS_TIME", -1);
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(start);
        // a start at hour 19 or earlier moves to 18:xx, its minutes kept
        assertEquals(18, stored.get(Calendar.HOUR_OF_DAY));
        // The +60 and % 60 absorb a change of hour; for example, now at :59 and stored at :00
        // gives (0 - 59 + 60) % 60 = 1, which is allowed as one minute of clock drift.
        assertTrue((stored.get(Calendar.MINUTE) - now.get(Calendar.MINUTE) + 60) % 60 <= 1);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(6, scheduled.size());
        for (int day = 2; day <= 7; day++) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(start);
            // Day d fires d - 1 days after the start date, at 19:00:00.
            at.add(Calendar.DAY_OF_YEAR, day - 1);
            at.set(Calendar.HOUR_OF_DAY, 19);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            boolean found = false;
            for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
                // An alarm matches only when its type, trigger time and day extra are all right.
                found |= alarm.getType() == AlarmManager.RTC_WAKEUP && alarm.getTriggerAtMs() == at.getTimeInMillis()
                        && shadowOf(alarm.operation).getSavedIntent()
                        .getIntExtra(NotificationService.EXTRA_WALLPAPER_DAY, -1) == day;
            }
            assertTrue("day " + day, found);
        }

        // A second opening leaves the stored start and the six alarms unchanged.
        Screens.openBonusGallery();
        assertEquals(start, prefs.getLong("PREFS_REGULAR_BONUS_TIME", -1));
        assertEquals(6, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aStartAfterHour19IsKept() {
        nowAt(21);
        Prefs.getInstance().setRegularBonusTime();
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(prefs.getLong("PREFS_REGULAR_BONUS_TIME", -1));
        // After hour 19 the start keeps its real hour.
        assertEquals(21, stored.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void dayCountsWholeDaysSinceTheStartFrom1CappedAt7AndIs7WithTheExtraBonus() {
        Prefs days = Prefs.getInstance();
        // Returns 0 while no start is stored.
        assertEquals(0, days.getDay());
        long now = System.currentTimeMillis();
        // Starts half a day ahead, half a day ago, 2.5 days ago and 30 days ago give days 1, 1, 3
        // and 7: whole days elapsed plus one, never below 1, capped at 7.
        long[] starts = {now + DAY / 2, now - DAY / 2, now - 2 * DAY - DAY / 2, now - 30 * DAY};
        int[] expected = {1, 1, 3, 7};
        for (int i = 0; i < starts.length; i++) {
            prefs.edit().putLong("PREFS_REGULAR_BONUS_TIME", starts[i]).commit();
            assertEquals(expected[i], days.getDay());
        }

        prefs.edit().putLong("PREFS_REGULAR_BONUS_TIME", now).commit();
        days.setHasExtraBonus();
        // The extra bonus gives day 7 even for a start just now.
        assertEquals(7, days.getDay());
    }

    @Test
    public void theDayAlarmPostsTheUnlockedNotificationAndTheDayStaysScheduled() {
        Notification notification = postDay3();
        assertEquals(app.getString(R.string.notification_unlocked_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_unlocked_text),
                notification.extras.getString(Notification.EXTRA_TEXT));
        // The day stays in the notification-times map after the notification is posted.
        assertTrue(Prefs.getInstance().getNotificationTimes().containsKey(3));
    }

    @Test
    public void openingTheNotificationShowsTheDaysWallpaperAndBackLeadsToTheGallery() {
        PendingIntent content = postDay3().contentIntent;
        Intent intent = shadowOf(content).getSavedIntent();
        WallpaperDetailsActivity details = Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();

        WallpaperManager.Wallpaper shown = intent.getBundleExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA)
                .getParcelable(Prefs.INTENT_KEY_WALLPAPER);
        assertEquals(WallpaperManager.getWallpaperForDay(3).wallpaperFileName, shown.wallpaperFileName);
        // Opening the notification removes day 3 from the map and leaves day 4.
        assertFalse(Prefs.getInstance().getNotificationTimes().containsKey(3));
        assertTrue(Prefs.getInstance().getNotificationTimes().containsKey(4));

        details.onBackPressed();
        assertTrue(details.isFinishing());
        // Back also starts the bonus gallery, which Screens.next expects as the next started
        // activity.
        Screens.next(details, BonusGalleryActivity.class);
    }

    @Test
    public void dismissingTheNotificationCancelsThatDay() {
        PendingIntent delete = postDay3().deleteIntent;
        // The delete intent goes to the same service, which drops only that day.
        runService(shadowOf(delete).getSavedIntent());
        assertFalse(Prefs.getInstance().getNotificationTimes().containsKey(3));
        assertTrue(Prefs.getInstance().getNotificationTimes().containsKey(4));
    }
}
