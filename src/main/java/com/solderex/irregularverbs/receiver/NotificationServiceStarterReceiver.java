/*
 * The intent's action is never checked, so any broadcast delivered here rearms the alarm, timed
 * from the last notification.
 */
package com.solderex.irregularverbs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solderex.irregularverbs.App;

/**
 * Schedules the verb notification alarm when notifications are enabled.
 */
public final class NotificationServiceStarterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the setting is off this does nothing; an alarm already set is not cancelled here.
        if (App.showNotifications()) {
            NotificationEventReceiver.scheduleAlarm(context.getApplicationContext());
        }
    }
}
