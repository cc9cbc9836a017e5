/*
 * Drives the notification schedule through AlarmManager and turns its own broadcasts into work for
 * NotificationIntentService. scheduleAlarm sets a repeating RTC_WAKEUP alarm whose PendingIntent
 * broadcasts the start action back to this receiver. The notification's delete PendingIntent
 * broadcasts the delete action. onReceive maps each action to the matching service intent and
 * starts it while holding a wake lock, which the service releases.
 */
package com.solderex.irregularverbs.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.notification.NotificationIntentService;

import java.util.concurrent.TimeUnit;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";

    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";

    public static void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createStartPendingIntent(context);
        // An existing alarm with an equal PendingIntent is replaced, so calling this again
        // reschedules instead of adding a second alarm; a trigger time already past fires at once.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                getTriggerTime(),
                getIntervalMillis(),
                pendingIntent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createStartPendingIntent(context);
        // Matching is by an equal PendingIntent, so rebuilding the same receiver, action and
        // request code 0 is enough to find the alarm.
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Intent serviceIntent = null;
        if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
            serviceIntent = NotificationIntentService.createStartIntent(context);
        } else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
            serviceIntent = NotificationIntentService.createDeleteIntent(context);
        }
        if (serviceIntent != null) {
            startWakefulService(context, serviceIntent);
        }
    }

    private static long getTriggerTime() {
        // Example: last notification at time T with "2_hours" gives a first trigger at T + 2 h,
        // then one every 2 h.
        return App.getLastNotificationTime() + getIntervalMillis();
    }

    public static long getIntervalMillis() {
        long intervalMillis;
        // Unknown values fall back to 24 hours, the same as "24_hours"; a null setting throws
        // NullPointerException.
        switch (App.getNotificationsInterval()) {
            case "1_hour":
                intervalMillis = TimeUnit.HOURS.toMillis(1);
                break;
            case "2_hours":
                intervalMillis = TimeUnit.HOURS.toMillis(2);
                break;
            case "3_hours":
                intervalMillis = TimeUnit.HOURS.toMillis(3);
                break;
            case "6_hours":
                intervalMillis = TimeUnit.HOURS.toMillis(6);
                break;
            case "12_hours":
                intervalMillis = TimeUnit.HOURS.toMillis(12);
                break;
            case "24_hours":
                intervalMillis = TimeUnit.HOURS.toMillis(24);
                break;
            default:
                intervalMillis = TimeUnit.HOURS.toMillis(24);
        }
        return intervalMillis;
    }

    private static PendingIntent createStartPendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createDeletePendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_DELETE_NOTIFICATION);
        // Shares request code 0 with the start PendingIntent, but the different action keeps the
        // two distinct so neither overwrites the other.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
