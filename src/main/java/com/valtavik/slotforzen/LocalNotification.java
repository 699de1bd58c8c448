/*
 * Schedules and cancels local notifications as AlarmManager broadcasts to
 * LocalNotificationReceiver, carrying the alert text, action and badge number as extras. The
 * activity must be stored first, by onCreate or unScheduleNotification, because
 * scheduleNotification silently does nothing while it is null. A badge number picks the alarm's
 * request code, so scheduling again with the same badge replaces the earlier alarm.
 */
package com.valtavik.slotforzen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalNotification {

	public static void scheduleNotification(int iTimeFromNow, String strAlertText, String strAlertAction, int badgeCount) {
		Log.v("LocalNotification", "======scheduleNotification begin, timeFromNow=" + iTimeFromNow + ", alertText=" + strAlertText
				+ ", alertAction=" + strAlertAction + ", badgeNumber=" + badgeCount);
		if (mActivity != null) {
			AlarmManager am = (AlarmManager) mActivity.getSystemService(Activity.ALARM_SERVICE);
			Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
			intent.putExtra("alertText", strAlertText);
			intent.putExtra("alertAction", strAlertAction);
			intent.putExtra("badgeNumber", badgeCount);
			// Request code is badgeCount + 1000, so badge 3 gives 1003; reusing a code returns the
			// same PendingIntent with its extras replaced, and set() then moves the existing
			// alarm.
			PendingIntent sender = PendingIntent.getBroadcast(mActivity, badgeCount + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Seconds become milliseconds as a long, so 86400 gives a trigger 86,400,000 ms ahead
			// without int overflow.
			long triggerTime = System.currentTimeMillis() + iTimeFromNow * 1000L;
			am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
		}
	}

	public static void unScheduleNotification(Activity activity) {
		// Storing the activity here lets this call stand in for onCreate.
		mActivity = activity;
		NotificationManager nm = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		AlarmManager am = (AlarmManager) mActivity.getSystemService(Activity.ALARM_SERVICE);
		Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
		// Cancel the alarms of the first 32 request codes used by scheduleNotification
		for (int i = 0; i < 32; i++) {
			// Codes 1000 to 1031 match badge counts 0 to 31.
			PendingIntent sender = PendingIntent.getBroadcast(mActivity, i + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(sender);
		}
	}

	public static native void scheduleNotificationToLogicMan();

	private static Activity mActivity = null;

	public static void onCreate(Context context) {
		// Throws ClassCastException if the context is not an Activity.
		mActivity = (Activity) context;
	}
}
