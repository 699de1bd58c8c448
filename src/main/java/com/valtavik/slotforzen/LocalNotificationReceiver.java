/*
 * Turns a fired alarm from LocalNotification into a shown notification: the title and text come
 * from the intent extras, and tapping it brings SlotForzen to the front. The badge number is used
 * as the notification id, so a later alarm with the same badge replaces the visible one.
 */
package com.valtavik.slotforzen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int icon = R.drawable.icon;
		String alertText = intent.getStringExtra("alertText");
		String alertAction = intent.getStringExtra("alertAction");
		// A missing badge extra yields -1, which skips posting entirely.
		int badgeCount = intent.getIntExtra("badgeNumber", -1);
		Log.v("LocalNotificationReceiver", "======scheduleNotification begin, alertText=" + alertText + ", alertAction=" + alertAction
				+ ", badgeNumber=" + badgeCount);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(icon, alertAction, System.currentTimeMillis());
		Intent notificationIntent = new Intent(context, SlotForzen.class);
		// Reuses a running SlotForzen instance instead of stacking another one on the task.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Hours 7 through 22 inclusive count as day, so 22:59 still rings while 23:00 to 6:59
		// stays silent.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// Sound and vibration only during the day
		if (hour <= 22 && hour >= 7) {
			n.defaults |= Notification.DEFAULT_SOUND;
			n.defaults |= Notification.DEFAULT_VIBRATE;
		}
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.setLatestEventInfo(context, alertAction, alertText, contentIntent);
		// Same id as an earlier notification means that one is updated, not duplicated.
		if (badgeCount >= 0)
			nm.notify(badgeCount, n);
	}
}
