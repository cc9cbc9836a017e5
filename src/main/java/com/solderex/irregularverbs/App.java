/*
 * Application subclass that runs once per process and fills static fields the rest of the app
 * reads directly: analytics tracker, ad manager, preferences, database, fonts and sound player.
 * onCreate must finish before any static accessor is used, because every preference getter and
 * setter dereferences preferences. The remaining static methods are typed accessors over default
 * SharedPreferences keys, each with its own default. The setters write through commit, which saves
 * synchronously. On first launch onCreate also records a notification timestamp and schedules the
 * notification alarm.
 */
package com.solderex.irregularverbs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.solderex.irregularverbs.db.DatabaseHelper;
import com.solderex.irregularverbs.receiver.NotificationEventReceiver;
import com.solderex.irregularverbs.util.AdManager;
import com.solderex.irregularverbs.util.FontManager;
import com.solderex.irregularverbs.util.SoundPlayer;

public class App extends Application {

    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    public static AdManager adManager;

    /** SharedPreferences */
    public static SharedPreferences preferences;

    /** DbHelper to save and read data */
    public static DatabaseHelper dbHelper;
    /** SQLiteDatabase to save and read data */
    public static SQLiteDatabase database;

    public static FontManager typefaces;
    public static SoundPlayer soundPlayer;
    /** Package name without the debug suffix */
    public static String packageName;

    /**
     * Returns null until onCreate has run initAnalytics.
     */
    public static Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Removes every occurrence of ".debug", so a package name ending in that suffix reports
        // the same name as the build without it.
        packageName = getPackageName().replace(".debug", "");

        // Runs first so the tracker exists, with exception reporting on, before the rest of setup.
        initAnalytics(this);

        adManager = new AdManager(this);

        // Init shared preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Init database
        dbHelper = new DatabaseHelper(this);
        // Opens or creates the database now, so App.database is ready for every later query
        // without further setup.
        database = dbHelper.getWritableDatabase();

        // Init typefaces
        typefaces = new FontManager(getApplicationContext());

        // Init sound player
        soundPlayer = new SoundPlayer(getApplicationContext(), new MediaPlayer());

        // -1 is the getter's default and means the key was never written, which marks a first run.
        // Storing the current time makes this block run only once, so the alarm is scheduled only
        // on that launch. It needs preferences, which is why it comes after that field is set.
        if (getLastNotificationTime() == -1) {
            setLastNotificationTime(System.currentTimeMillis());
            NotificationEventReceiver.scheduleAlarm(getApplicationContext());
        }
    }

    private void initAnalytics(Context context) {
        analytics = GoogleAnalytics.getInstance(context);

        // The paid and free editions report to separate trackers.
        if (EditionFlags.isPaidEdition) {
            // Set tracker to paid edition
            tracker = analytics.newTracker("UA-00000000-2");
        } else {
            // Set tracker to free edition
            tracker = analytics.newTracker("UA-00000000-1");
        }

        // Uncaught exceptions are sent as analytics events, and each activity start is logged as a
        // screen view automatically.
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
    }

    // *********** Font settings *******************
    public static int getFontSize() {
        // Default 0 is an offset added to the base text sizes, not an absolute size;
        // VerbsAdapter.updateTextSizes adds it.
        return preferences.getInt("font_size_main", 0);
    }

    public static void setFontSize(int size) {
        // commit blocks until the value is written, and its boolean result is ignored.
        preferences.edit().putInt("font_size_main", size).commit();
    }

    public static String getLanguage() {
        return preferences.getString("language", "english");
    }

    public static void setLanguage(String language) {
        preferences.edit().putString("language", language).commit();
    }

    public static boolean showTranslations() {
        return preferences.getBoolean("show_translations", true);
    }

    public static boolean isShownDialogChooseTranslation() {
        return preferences.getBoolean("is_shown_dialog_choose_translation", false);
    }

    public static void setShownDialogChooseTranslation(boolean isShown) {
        preferences.edit().putBoolean("is_shown_dialog_choose_translation", isShown).commit();
    }

    public static String getVerbsTypeface() {
        return preferences.getString("verbs_font_typeface", "gel_pen");
    }

    public static boolean showRegularVerbs() {
        return preferences.getBoolean("show_regular_verbs", true);
    }

    // ************* Rate us dialog settings **********************
    public static boolean showRateUsDialog() {
        return preferences.getBoolean("sp_show_rate_us_dialog", true);
    }

    public static void setShowRateUsDialog(boolean isShow) {
        preferences.edit().putBoolean("sp_show_rate_us_dialog", isShow).commit();
    }

    public static long getLastRateUsShowTime() {
        return preferences.getLong("sp_last_show_time_rate_us_dialog", 0);
    }

    public static void setLastRateUsShowTime(long time) {
        preferences.edit().putLong("sp_last_show_time_rate_us_dialog", time).commit();
    }

    // **************** Notifications settings ************

    public static boolean showNotifications() {
        return preferences.getBoolean("show_notifications", true);
    }

    public static String getNotificationsInterval() {
        return preferences.getString("notifications_interval", "24_hours");
    }

    public static String getNotificationsVerbsList() {
        return preferences.getString("notifications_verbs_list", "all_verbs");
    }

    public static long getLastNotificationTime() {
        // -1 means never shown; onCreate relies on this to detect the first launch.
        return preferences.getLong("notifications_last_show_time_in_millis", -1);
    }

    public static void setLastNotificationTime(long timeInMillis) {
        preferences.edit().putLong("notifications_last_show_time_in_millis", timeInMillis).commit();
    }

    public static int getLastNotificationVerbId() {
        return preferences.getInt("notifications_last_verb_id", 0);
    }

    public static void setLastNotificationVerbId(int verbId) {
        preferences.edit().putInt("notifications_last_verb_id", verbId).commit();
    }

}
