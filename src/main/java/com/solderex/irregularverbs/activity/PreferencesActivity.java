/*
 * Hosts the settings screen: onCreate adds a PreferencesFragment once, which inflates the
 * preference XML and wires the two reset entries to database resets. While the fragment is
 * resumed, it listens to App.preferences and turns changes of show_notifications or
 * notifications_interval into calls that cancel or schedule the alarm. The toolbar's up arrow and
 * the back key close the screen the same way.
 */
package com.solderex.irregularverbs.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.db.DatabaseHelper;
import com.solderex.irregularverbs.receiver.NotificationEventReceiver;
import com.solderex.irregularverbs.util.AppUtils;

/**
 * The settings that App reads, kept in the default shared preferences. Notification changes
 * schedule or cancel the alarm; the two reset entries clear the learning data.
 */
public class PreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.typefaces.styleToolbarTitle(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        // Only on a fresh start: after recreation, the fragment manager restores the fragment
        // already in the frame, and replacing it again would build a second one for nothing.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.preferencesFrameLayout, new PreferencesFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back key, so both get the back animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.animateScreenBack(this);
    }

    public static class PreferencesFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // Both reset entries share onPreferenceClick, which tells them apart by key.
            findPreference("reset_progress").setOnPreferenceClickListener(this);
            findPreference("reset_answer_counts").setOnPreferenceClickListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Listening only between onResume and onPause ties the alarm changes to edits made
            // while this screen shows. The listener is removed in onPause before super runs.
            App.preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            App.preferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Runs after the value is stored, so the alarm is scheduled with the new interval. The
         * interval can only change while notifications are on (it depends on show_notifications).
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Turning notifications off cancels the alarm. Turning them on, or changing the
            // interval, schedules it again from the stored values. Other keys are ignored.
            if ("show_notifications".equals(key) && !App.showNotifications()) {
                NotificationEventReceiver.cancelAlarm(getActivity());
            } else if ("show_notifications".equals(key) || "notifications_interval".equals(key)) {
                NotificationEventReceiver.scheduleAlarm(getActivity());
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Any key other than reset_progress resets the answer counts. Only the two entries
            // wired in onCreate can reach this method.
            boolean done = "reset_progress".equals(preference.getKey())
                    ? DatabaseHelper.resetProgress(App.database)
                    : DatabaseHelper.resetAnswerCounts(App.database);
            // The result of the reset picks the message: true shows done and false the general
            // error. Returning true marks the click as handled.
            Toast.makeText(getActivity(), done ? R.string.done : R.string.general_error, Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
