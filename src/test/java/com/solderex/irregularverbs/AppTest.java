/*
 * Robolectric tests of what the application sets up and handles: the filled database, the first
 * alarm, the boot and update receivers, the interval setting, the database upgrade and the
 * interstitial timer. They read and write App.database and App.preferences directly, and they
 * check alarms through the shadow AlarmManager.
 */
package com.solderex.irregularverbs;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.solderex.irregularverbs.model.Exam;
import com.solderex.irregularverbs.receiver.NotificationEventReceiver;
import com.solderex.irregularverbs.receiver.NotificationServiceStarterReceiver;
import com.solderex.irregularverbs.receivers.AppUpdateReceiver;
import com.solderex.irregularverbs.util.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start, the broadcasts the app receives, and the database upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the shadow of the AlarmManager, so scheduled alarms can be read back without firing.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void startFillsTheDatabaseAndSchedulesTheFirstAlarm() {
        // Start-up is expected to have seeded at least 100 verbs, with one properties row for each
        // verb, the highest verb_id equal to the verb count, and three examples per verb.
        long verbs = DatabaseUtils.queryNumEntries(App.database, "verbs");
        assertTrue(verbs >= 100);
        assertEquals(verbs, DatabaseUtils.queryNumEntries(App.database, "properties"));
        assertEquals(verbs, DatabaseUtils.longForQuery(App.database, "SELECT MAX(verb_id) FROM properties", null));
        assertEquals(3 * verbs, DatabaseUtils.queryNumEntries(App.database, "examples"));
        // The last notification time must be set at start, because the first alarm is due 24 hours
        // after it.
        assertNotEquals(-1, App.getLastNotificationTime());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(TimeUnit.HOURS.toMillis(24), alarm.getIntervalMs());
        assertEquals(App.getLastNotificationTime() + TimeUnit.HOURS.toMillis(24), alarm.getTriggerAtMs());
    }

    @Test
    public void bootSetsTheAlarmOnlyWhileNotificationsAreOn() {
        // The alarm scheduled at start is cancelled first, so a null next alarm proves that the
        // boot receiver set none while notifications are off.
        NotificationEventReceiver.cancelAlarm(context);
        App.preferences.edit().putBoolean("show_notifications", false).commit();
        new NotificationServiceStarterReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms().getNextScheduledAlarm());

        App.preferences.edit().putBoolean("show_notifications", true).commit();
        new NotificationServiceStarterReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(TimeUnit.HOURS.toMillis(24), alarms().getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void intervalSettingMapsToMillisAndFallsBackToADay() {
        // Six labels map to their own hours, and weekly falls back to 24. Weekly therefore yields
        // 86,400,000 ms, the same as 24_hours.
        String[] values = {"1_hour", "2_hours", "3_hours", "6_hours", "12_hours", "24_hours", "weekly"};
        int[] hours = {1, 2, 3, 6, 12, 24, 24};
        for (int i = 0; i < values.length; i++) {
            App.preferences.edit().putString("notifications_interval", values[i]).commit();
            // The setting value is passed as the assertion message, so a failure names the label
            // that broke.
            assertEquals(values[i], TimeUnit.HOURS.toMillis(hours[i]), NotificationEventReceiver.getIntervalMillis());
        }
    }

    @Test
    public void appUpdateIsReported() {
        new AppUpdateReceiver().onReceive(context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // The receiver is expected to write exactly one log line under the appUpdateReceiver tag.
        assertEquals(1, ShadowLog.getLogsForTag("appUpdateReceiver").size());
    }

    @Test
    public void upgradeKeepsColoursProgressAndExams() {
        // Sets verb 5 to colour 3 and progress 2, saves an Advanced exam with 27 of 30 correct,
        // and empties examples. The upgrade must keep the first two and refill the third.
        App.database.execSQL("UPDATE properties SET color = ?, progress = ? WHERE verb_id = ?", new Object[]{3, 2, 5});
        Exam exam = new Exam();
        exam.setName(Exam.ADVANCED);
        exam.setVerbCount(30);
        exam.setCorrectAnswerCount(27);
        exam.insert(App.database);
        App.database.execSQL("DELETE FROM examples");

        // Runs the upgrade from version 12 to 13 directly on the live database.
        App.dbHelper.onUpgrade(App.database, 12, 13);

        assertEquals(1, Fixtures.count("properties", "verb_id = ? AND color = ? AND progress = ?", 5, 3, 2));
        // Exactly one coloured row shows that the upgrade neither dropped the colour of verb 5 nor
        // coloured any other verb.
        assertEquals(1, Fixtures.count("properties", "color > ?", 0));
        assertEquals(1, Fixtures.count("exams", "name = ? AND correct_answer_count = ?", Exam.ADVANCED, 27));
        assertEquals(3 * DatabaseUtils.queryNumEntries(App.database, "verbs"), DatabaseUtils.queryNumEntries(App.database, "examples"));
    }

    @Test
    public void interstitialWaitsTwelveMinutesAndNeverShowsInTheFreeEdition() throws Exception {
        AdManager ads = new AdManager(context);
        assertTrue(ads.isAdIntervalElapsed());
        // lastAdShownTime is private, so reflection sets it in order to test both sides of the
        // interval.
        Field last = AdManager.class.getDeclaredField("lastAdShownTime");
        last.setAccessible(true);
        last.setLong(ads, System.currentTimeMillis());
        assertFalse(ads.isAdIntervalElapsed());
        // A gap of AD_INTERVAL_MILLIS, or a little more as the clock moves on between calls,
        // counts as elapsed.
        last.setLong(ads, System.currentTimeMillis() - AdManager.AD_INTERVAL_MILLIS);
        assertTrue(ads.isAdIntervalElapsed());
        // Even with the interval elapsed, showInterstitial reports that no ad was shown.
        assertFalse(ads.showInterstitial());
    }
}
