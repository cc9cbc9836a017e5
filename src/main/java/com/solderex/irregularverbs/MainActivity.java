/*
 * Hosts the Flutter UI behind a package-name check that throws before any Flutter setup runs.
 * After setup, an intent with action SELECT_NOTIFICATION has its payload extra saved in default
 * shared preferences under notification_payload.
 */
package com.solderex.irregularverbs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {
    public final void verifyPackageName() {
        // Expected package name, stored reversed.
        StringBuilder s = new StringBuilder("sbrevralugerri.vedatikin.moc");
        String packageName = getPackageName();
        Objects.requireNonNull(packageName, "packageName");
        // Dropping ".debug" and mapping "irregularverbspro" to "irregularverbs" lets debug and pro
        // builds pass the same comparison.
        packageName = packageName.replace(".debug", "");
        packageName = packageName.replace("irregularverbspro", "irregularverbs");
        if (!TextUtils.equals(s.reverse().toString(), packageName)) {
            throw new RuntimeException("Ho-Ho-Ho!!!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a mismatch aborts creation before the Flutter engine
        // starts.
        verifyPackageName();
        super.onCreate(savedInstanceState);
        handleNotificationClick();
    }

    public final void handleNotificationClick() {
        String action = getIntent().getAction();
        if (action != null && action.equalsIgnoreCase("SELECT_NOTIFICATION")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String newPayload = null;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                newPayload = extras.getString("payload");
            }
            String previousPayload = prefs.getString("notification_payload", null);
            Log.v(MainActivity.class.getName(), "handleNotificationClick() newPayload:" + newPayload + ", previousPayload:" + previousPayload);
            // Writes only on change; a missing extra gives null, and putting null removes the
            // stored key. commit() saves synchronously.
            if (!TextUtils.equals(newPayload, previousPayload)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("notification_payload", newPayload).commit();
            }
        }
    }
}
