package com.solderex.irregularverbs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import gc.n_2;

import io.flutter.embedding.android.FlutterActivity;

import zb.l_2;

public final class MainActivity extends FlutterActivity {
    public final void verifyPackageName() {
        // Expected package name, stored reversed.
        StringBuilder s = new StringBuilder("sbrevralugerri.vedatikin.moc");
        String packageName = getPackageName();
        l_2.e(packageName, "packageName");
        packageName = n_2.o(packageName, ".debug", "", false, 4,null);
        packageName = n_2.o(packageName, "irregularverbspro", "irregularverbs", false, 4, null);
        if (!l_2.b(s.reverse().toString(), packageName)) {
            // Any mismatch aborts the activity with an unchecked exception that is not caught
            // here.
            throw new RuntimeException("Ho-Ho-Ho!!!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate, so a mismatch throws before the Flutter engine or
        // any UI is set up.
        verifyPackageName();
        super.onCreate(savedInstanceState);
        handleNotificationClick();
    }

    public final void handleNotificationClick() {
        String action = getIntent().getAction();
        // A null action skips notification handling entirely.
        if (action == null ? false : n_2.k(action, "SELECT_NOTIFICATION", true)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String newPayload = null;
            Bundle extras = getIntent().getExtras();
            // Without extras the new payload stays null.
            if (extras != null) {
                newPayload = extras.getString("payload");
            }
            String previousPayload = prefs.getString("payload", null);
            Log.v(MainActivity.class.getName(), "handleNotificationClick() newPayload:" + newPayload + ", previousPayload:" + previousPayload);
            if (!l_2.b(newPayload, previousPayload)) {
                // commit() writes synchronously, so the value is stored before onCreate returns.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("notification_payload", newPayload).commit();
            }
        }
    }
}
