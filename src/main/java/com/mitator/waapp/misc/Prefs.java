/*
 * Singleton over the app's private shared preferences that tracks bonus unlocks and the
 * notification state of each day. setHasRegularBonus records the first unlock time and asks the
 * application to schedule alarms. getDay turns that stored time into a day count capped at 7, and
 * getNotificationTimes turns it into alarm times for days 2 to 7, skipping days whose notification
 * was opened or canceled. setHasExtraBonus makes getDay report the maximum, marks every day
 * canceled and cancels pending alarms. Preferences are reached through
 * WaaTabletApplication.getInstance, so this works only after the application's onCreate has run.
 */
package com.mitator.waapp.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mitator.waapp.main.WaaTabletApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

public class Prefs {

    public static final String PACKAGE_NAME_ = "com.mitator.waapp.";

    private static final String PREFS = "prefs";

    private static final String PREFS_REGULAR_BONUS_TIME = "PREFS_REGULAR_BONUS_TIME";
    private static final String PREFS_HAS_REGULAR_BONUS = "PREFS_HAS_REGULAR_BONUS";
    private static final String PREFS_HAS_EXTRA_BONUS = "PREFS_HAS_EXTRA_BONUS";

    /**
     * Sentinel returned when no bonus time has been stored.
     */
    private static final long REGULAR_BONUS_TIME_DEFAULT_VALUE = -1;

    public static final String INTENT_KEY_VIDEO_ID = PACKAGE_NAME_ + "INTENT_KEY_VIDEO_ID";
    public static final String INTENT_KEY_WALLPAPER = PACKAGE_NAME_ + "INTENT_KEY_WALLPAPER";
    public static final String INTENT_KEY_BUNDLE_EXTRA = PACKAGE_NAME_ + "INTENT_KEY_BUNDLE_EXTRA";
    public static final String INTENT_KEY_DAY_NOTIFICATION_OPENED = PACKAGE_NAME_ + "INTENT_KEY_DAY_NOTIFICATION_OPENED";
    public static final String INTENT_KEY_HANDLE_BACK_BUTTON = PACKAGE_NAME_ + "INTENT_KEY_HANDLE_BACK_BUTTON";
    public static final String INTENT_KEY_COUNT_FOR_ADS = PACKAGE_NAME_ + "INTENT_KEY_COUNT_FOR_ADS";

    private static final String PREFS_DAY_NOTIFICATION_BASE = "PREFS_DAY_NOTIFICATION_";

    private static Prefs ourInstance = new Prefs();
    private static final int MAX_DAYS = 7;
    /**
     * Status codes are stored per day under PREFS_DAY_NOTIFICATION_<day>; NULL is the default for
     * a day never written.
     */
    private static final int DAY_NOTIFICATION_NULL = 0;
    private static final int DAY_NOTIFICATION_SHOWN = 1;
    private static final int DAY_NOTIFICATION_OPENED = 2;
    private static final int DAY_NOTIFICATION_CANCELED = 3;
    private static final int NOTIFICATION_SHOW_HOUR_OF_DAY = 19;

    public static Prefs getInstance() {
        return ourInstance;
    }

    private Prefs() {
    }

    private SharedPreferences getPreferences() {
        return WaaTabletApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An extra bonus gives the maximum day, and no stored time gives 0; otherwise days are counted
     * from the stored time. For example, a time stored two and a half days ago passes now after 3
     * one-day steps, so the result is day 3.
     */
    public int getDay() {
        int result;
        if (hasExtraBonus()) {
            result = MAX_DAYS;
        } else {
            SharedPreferences preferences = getPreferences();
            long originalTime = getRegularBonusTime(preferences);
            int day;
            if (originalTime == REGULAR_BONUS_TIME_DEFAULT_VALUE) {
                day = 0;
            } else {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date(originalTime));

                // count the days passed since the bonus time, capped at MAX_DAYS
                Calendar currentTime = Calendar.getInstance();
                day = 0;
                while (calendar.before(currentTime) && day < MAX_DAYS ) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    day++;
                }

                // At least 1 once a time is stored, even when the stored time still lies in the
                // future and the loop took no steps.
                day = day > 0 ? day : 1;
                day = Math.min(day, MAX_DAYS);
            }

            result = day;
        }
        return result;
    }

    private long getRegularBonusTime(SharedPreferences preferences) {
        return preferences.getLong(PREFS_REGULAR_BONUS_TIME, REGULAR_BONUS_TIME_DEFAULT_VALUE);
    }

    public void setRegularBonusTime() {
        setRegularBonusTime(Calendar.getInstance(), getPreferences());
    }

    /**
     * Only the first call stores a time. Hours up to 19 are moved to 18 with the minutes kept, so
     * 10:25 becomes 18:25 and the stored time sits before the 19:00 notification hour. Later
     * hours, such as 21:10, are stored as they are.
     */
    private void setRegularBonusTime(Calendar calendar, SharedPreferences prefs) {
        if (!prefs.contains(PREFS_REGULAR_BONUS_TIME)) {

            if (calendar.get(Calendar.HOUR_OF_DAY) <= NOTIFICATION_SHOW_HOUR_OF_DAY) {
                calendar.set(Calendar.HOUR_OF_DAY, NOTIFICATION_SHOW_HOUR_OF_DAY);
                calendar.add(Calendar.HOUR_OF_DAY, -1);
            }

            prefs.edit().putLong(PREFS_REGULAR_BONUS_TIME, calendar.getTimeInMillis()).apply();
        }
    }

    public boolean hasRegularBonus() {
        return getPreferences().getBoolean(PREFS_HAS_REGULAR_BONUS, false);
    }

    /**
     * Only the first call takes effect. It sets the flag, stores the start time if missing, and
     * then schedules alarms, which read that time back, so the time must be written before
     * scheduling.
     */
    public void setHasRegularBonus() {
        if (!hasRegularBonus()) {
            SharedPreferences prefs = getPreferences();
            prefs.edit().putBoolean(PREFS_HAS_REGULAR_BONUS, true).apply();
            setRegularBonusTime(Calendar.getInstance(), prefs);

            WaaTabletApplication.getInstance().scheduleNotifications();
        }
    }

    public boolean hasExtraBonus() {
        return getPreferences().getBoolean(PREFS_HAS_EXTRA_BONUS, false);
    }

    public void setHasExtraBonus() {
        SharedPreferences prefs = getPreferences();
        prefs.edit().putBoolean(PREFS_HAS_EXTRA_BONUS, true).apply();

        // Covers days 0 through 7, the same range getDays returns for cancelling.
        for (int i = 0; i <= MAX_DAYS; i++) {
            setDayNotificationCanceled(i);
        }

        WaaTabletApplication.getInstance().cancelPendingNotifications();
    }

    //days -> timestamp
    public LinkedHashMap<Integer, Long> getNotificationTimes() {
        // Each kept day i maps to the stored date at 19:00 plus i-1 days. A time stored on a
        // Monday gives day 2 on Tuesday at 19:00 and day 7 on Sunday at 19:00. Day 1 never gets an
        // entry, and entries iterate in day order.
        SharedPreferences prefs = getPreferences();
        long originalTime = getRegularBonusTime(prefs);

        LinkedHashMap<Integer, Long> times = new LinkedHashMap<>();

        if (originalTime == REGULAR_BONUS_TIME_DEFAULT_VALUE) {
            return times;
        }

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(originalTime));
        calendar.set(Calendar.HOUR_OF_DAY, NOTIFICATION_SHOW_HOUR_OF_DAY);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        for (int i = 2; i <= MAX_DAYS; i++) {
            int value = prefs.getInt(getDayNotificationKeyName(i), DAY_NOTIFICATION_NULL);
            Log.d("Day", "day: "+ i +" status - " + value);
            if (value == DAY_NOTIFICATION_NULL || value == DAY_NOTIFICATION_SHOWN) { // only schedule if the notification was not opened or canceled
                // The offset is added and then undone, so the next iteration starts again from the
                // base date.
                calendar.add(Calendar.DAY_OF_YEAR, i - 1);
                times.put(i, calendar.getTimeInMillis());
                calendar.add(Calendar.DAY_OF_YEAR, -(i - 1));
            }

        }

        return times;
    }

    public void setDayNotificationShown(int day) {
        setDayNotificationStatus(getPreferences(), day, DAY_NOTIFICATION_SHOWN);
    }

    public void setDayNotificationOpened(int day) {
        setDayNotificationStatus(getPreferences(), day, DAY_NOTIFICATION_OPENED);
    }

    public void setDayNotificationCanceled(int day) {
        setDayNotificationStatus(getPreferences(), day, DAY_NOTIFICATION_CANCELED);
    }

    private void setDayNotificationStatus(SharedPreferences prefs, int day, int status) {
        prefs.edit().putInt(getDayNotificationKeyName(day), status).apply();
    }

    /**
     * Clamps out-of-range days into 0..7, so day 9 shares the key of day 7 and day -2 shares the
     * key of day 0.
     */
    private static String getDayNotificationKeyName(int day) {
        String dayString;
        if (day < 0) {
            dayString = "0";
        } else if (day >= MAX_DAYS) {
            dayString = String.valueOf(MAX_DAYS);
        } else {
            dayString = String.valueOf(day);
        }
        return PREFS_DAY_NOTIFICATION_BASE + dayString;
    }

    /**
     * Returns the eight days 0 through 7; cancelPendingNotifications cancels one alarm for each.
     */
    public List<Integer> getDays() {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i <= MAX_DAYS; i++) {
            days.add(i);
        }
        return days;
    }
}
