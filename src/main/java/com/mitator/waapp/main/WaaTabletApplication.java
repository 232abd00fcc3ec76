/*
 * Application object that sets up analytics when the process starts and serves as a static access
 * point for the rest of the app. onCreate stores the instance for getInstance, starts a Localytics
 * session only when Utils reports it enabled, and builds the Google Analytics tracker. The logging
 * methods send each event or screen to Google Analytics, dispatch pending hits at once, and mirror
 * it to Localytics when a session exists. It also schedules and cancels per-day alarms that start
 * NotificationService, using times and day numbers read from Prefs.
 */
package com.mitator.waapp.main;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitator.waapp.R;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.Utils;
import com.mitator.waapp.notifications.NotificationService;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.localytics.android.LocalyticsAmpSession;

import java.util.Iterator;
import java.util.Map;

public class WaaTabletApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null if it is called before that.
	 */
	private static WaaTabletApplication app;
	private LocalyticsAmpSession localyticsSession;

	private Tracker mTracker;

	private static final String EVENT_SEPARATOR = " - ";

	/**
	 * Creates the tracker on first use if onCreate has not done so yet.
	 */
	public Tracker getTracker() {
		if (mTracker == null) {
			gAnalyticsInit();
		}
		return mTracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;

		if(Utils.isLocalyticsEnabled()) {
			localyticsInit();
		}

		gAnalyticsInit();
	}

	private void gAnalyticsInit() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

		mTracker = analytics.newTracker(getString(R.string.analytics_tracking_id));
		mTracker.enableAdvertisingIdCollection(true);
		mTracker.enableExceptionReporting(true);

		// Hits are batched for up to 30 seconds, and any already pending are sent right away.
		analytics.setLocalDispatchPeriod(30);
		analytics.dispatchLocalHits();
	}

	public static WaaTabletApplication getInstance() {
		return app;
	}

	/**
	 * Sets one wake-up alarm for each entry of Prefs.getNotificationTimes. The day number doubles
	 * as the PendingIntent request code, so each day gets its own alarm, and rescheduling a day
	 * replaces its earlier one through FLAG_UPDATE_CURRENT. An empty map, as when no bonus time is
	 * stored, schedules nothing.
	 */
	public void scheduleNotifications() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Map<Integer, Long> notificationTimes = Prefs.getInstance().getNotificationTimes();
		for (Integer day: notificationTimes.keySet()){
			Intent intent = getWallpaperUnlockedNotificationIntent(day);
			PendingIntent pendingIntent = PendingIntent.getService(this, day, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			long time = notificationTimes.get(day);
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		}
	}

	/**
	 * Cancels the alarms for days 0 through 7 taken from Prefs.getDays. The intent and request
	 * code built here must match those used in scheduleNotifications, or AlarmManager will not
	 * find the alarm to cancel.
	 */
	public void cancelPendingNotifications() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Iterator<Integer> iterator = Prefs.getInstance().getDays().iterator();
		while (iterator.hasNext()){
			int day = iterator.next();
			Intent intent = getWallpaperUnlockedNotificationIntent(day);
			PendingIntent pendingIntent = PendingIntent.getService(this, day, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Builds the service intent carrying the day as an extra; both scheduling and cancelling use
	 * it, which keeps their intents matching.
	 */
	private Intent getWallpaperUnlockedNotificationIntent(int day) {
		Intent intent = new Intent(this, NotificationService.class);
		intent.setAction(NotificationService.ACTION_WALLPAPER_UNLOCKED);
		intent.putExtra(NotificationService.EXTRA_WALLPAPER_DAY, day);
		return intent;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void localyticsInit() {
		localyticsSession = new LocalyticsAmpSession(getApplicationContext());
		registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(localyticsSession));
	}

	/**
	 * Localytics gets a single event name joined from category and action, for example "Menu -
	 * Share".
	 */
	public void logEvent(String category, String action) {
		// Build and send an Event.
		getTracker().send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.build());

		GoogleAnalytics.getInstance(this).dispatchLocalHits();

		if (Utils.isLocalyticsEnabled() && localyticsSession != null) {
			String event = category + EVENT_SEPARATOR + action;
			localyticsSession.tagEvent(event);
		}

	}

	/**
	 * Works like the two-argument form, with the label appended as a third part, for example "Menu
	 * - Share - x".
	 */
	public void logEvent(String category, String action, String label) {
		getTracker()
				.send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction(action)
						.setLabel(label)
						.build()
				);

		GoogleAnalytics.getInstance(this).dispatchLocalHits();

		if (Utils.isLocalyticsEnabled() && localyticsSession != null) {
			String event = category
					+ EVENT_SEPARATOR
					+ action
					+ EVENT_SEPARATOR
					+ label;
			localyticsSession.tagEvent(event);
		}

	}

	public void logScreen(String screen) {
		// Null or empty screen names are ignored entirely, by both analytics services.
		if (!TextUtils.isEmpty(screen)) {
			if (Utils.isLocalyticsEnabled() && localyticsSession != null) {
				localyticsSession.tagScreen(screen);
			}

			getTracker().setScreenName(screen);
	        getTracker().send(new HitBuilders.AppViewBuilder().build());

			GoogleAnalytics.getInstance(this).dispatchLocalHits();
		}
	}

}
