/*
 * Robolectric tests that scheduling sets a wake-up alarm aimed at LocalNotificationReceiver with
 * the text, action and badge extras, and that the receiver posts a notification that opens
 * SlotForzen. Both tests use a started SlotForzen for the alarm and notification services. The
 * second test moves Robolectric's clock to chosen hours and reads each notification back by its
 * badge number, used as the id.
 */
package com.valtavik.slotforzen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final SlotForzen mActivity = Robolectric.buildActivity(SlotForzen.class).setup().get();
    private final AlarmManager mAlarms = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager mNotifications = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void scheduleSetsAnAlarmAndResumeCancelsIt() {
        LocalNotification.scheduleNotification(30 * 24 * 3600, "Free coins!", "Spin", 3);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(mAlarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Robolectric's clock stands still, so the trigger is exactly now plus 30 days: 2,592,000
        // s, or 2,592,000,000 ms, which is past the int limit, hence 30L.
        assertEquals(ShadowSystem.currentTimeMillis() + 30L * 24 * 3600 * 1000, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("Free coins!", intent.getStringExtra("alertText"));
        assertEquals("Spin", intent.getStringExtra("alertAction"));
        assertEquals(3, intent.getIntExtra("badgeNumber", -1));

        new LocalNotificationReceiver().onReceive(mActivity, intent);
        // The receiver has just posted a notification, so the two empty checks expect unscheduling
        // to clear both the alarm and the shown notification.
        LocalNotification.unScheduleNotification(mActivity);
        assertTrue(shadowOf(mAlarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(mNotifications).getAllNotifications().isEmpty());
    }

    private Notification receiveAt(int hour, int badge) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ShadowSystem.currentTimeMillis());
        // Adding a day before setting the hour keeps the new time ahead of the clock; the minutes
        // stay, so 10:15 becomes 23:15 tomorrow.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        Intent intent = new Intent(mActivity, LocalNotificationReceiver.class)
                .putExtra("alertText", "Free coins!").putExtra("alertAction", "Spin").putExtra("badgeNumber", badge);
        new LocalNotificationReceiver().onReceive(mActivity, intent);
        return shadowOf(mNotifications).getNotification(badge);
    }

    @Test
    public void receiverPostsTheNotification() {
        Notification day = receiveAt(12, 3);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, day.defaults);
        assertEquals(Notification.FLAG_AUTO_CANCEL, day.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(SlotForzen.class.getName(),
                shadowOf(day.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(0, receiveAt(23, 4).defaults);
        // Only the notifications for badges 3 and 4 are expected, so a badge of -1 must post
        // nothing.
        receiveAt(12, -1);
        assertEquals(2, shadowOf(mNotifications).size());
    }
}
