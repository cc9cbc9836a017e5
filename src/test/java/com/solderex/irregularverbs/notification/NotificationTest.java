/*
 * Checks, under Robolectric, the path from a scheduled alarm through NotificationEventReceiver and
 * NotificationIntentService to a posted notification, then back through the notification's delete
 * intent. The deliver helper replays a pending intent's broadcast into the receiver and runs the
 * service it started, so each step finishes within the test.
 */
package com.solderex.irregularverbs.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.Fixtures;
import com.solderex.irregularverbs.model.Verb;
import com.solderex.irregularverbs.receiver.NotificationEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Delivers a broadcast of the alarm or the notification to the receiver, and runs the service it starts. */
    private void deliver(android.app.PendingIntent pending) throws Exception {
        Intent broadcast = shadowOf(pending).getSavedIntent();
        new NotificationEventReceiver().onReceive(context, broadcast);
        // Takes the service start that the receiver just queued on the application.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        NotificationIntentService service = Robolectric.buildService(NotificationIntentService.class, start).create().get();
        service.onHandleIntent(start);
    }

    @Test
    public void alarmPostsAVerbOfTheChosenListAndDeletingClearsIt() throws Exception {
        // The category check below expects this list to hold verbs of category 25.
        App.preferences.edit().putString("notifications_verbs_list", "25_most").commit();
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Relies on an alarm already being scheduled when the test starts.
        deliver(shadowOf(alarms).getNextScheduledAlarm().operation);

        int verbId = App.getLastNotificationVerbId();
        Verb verb = new Verb();
        verb.setId(verbId);
        assertTrue(verb.reload(App.database));
        assertEquals(1, Fixtures.count("verbs", "_id = ? AND category = ?", verbId, 25));
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The title is the three forms joined by slashes, with a trailing space, e.g. "go / went /
        // gone ".
        assertEquals(verb.getForm1() + " / " + verb.getForm2() + " / " + verb.getForm3() + " ",
                shadowOf(notification).getContentTitle().toString());
        // The tap intent must carry the verb's id; 0 is the default when the extra is absent.
        assertEquals(verbId, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("EXTRA_VERB_ID", 0));

        // Dismissing takes the same receiver and service path, which must reset the last notified
        // verb id to 0.
        deliver(notification.deleteIntent);
        assertEquals(0, App.getLastNotificationVerbId());
    }
}
