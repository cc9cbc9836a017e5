/*
 * Exercises the preferences screen through its PreferenceFragment. Switching the notifications
 * checkbox off cancels the repeating alarm, and switching it on schedules the alarm with the
 * stored interval. Clicking the reset-progress row sets every verb's progress to 0 and shows a
 * done toast. Each test reaches the fragment through open, which idles the looper first.
 */
package com.solderex.irregularverbs;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.solderex.irregularverbs.activity.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static PreferenceFragment open(PreferencesActivity activity) {
        // The fragment transaction is committed on the main looper, so the looper has to run
        // before findFragmentById can see the fragment.
        idleMainLooper();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.preferencesFrameLayout);
    }

    @Test
    public void notificationsOffCancelsTheAlarmAndOnSchedulesIt() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        CheckBoxPreference notifications = (CheckBoxPreference) open(activity).findPreference("show_notifications");

        notifications.setChecked(false);
        assertNull(alarms.getNextScheduledAlarm());

        // The interval is stored before the checkbox is switched on, so the new alarm repeats
        // every 6 hours.
        App.preferences.edit().putString("notifications_interval", "6_hours").commit();
        notifications.setChecked(true);
        assertEquals(TimeUnit.HOURS.toMillis(6), alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void resetProgressSetsEveryProgressToZero() {
        App.database.execSQL("UPDATE properties SET progress = ?", new Object[]{3});
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        PreferenceFragment fragment = open(activity);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Clicking the list row, instead of the preference object, runs the screen's own click
        // handling; the row is taken from the preference's order.
        int position = fragment.findPreference("reset_progress").getOrder();
        list.performItemClick(null, position, position);

        // No row may keep a progress above 0.
        assertEquals(0, Fixtures.count("properties", "progress > ?", 0));
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }
}
