/*
 * For every broadcast delivered, rejects a null context or intent, then hands the context to
 * UpdateReporter.report tagged appUpdateReceiver.
 */
package com.solderex.irregularverbs.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import util.UpdateReporter;

public final class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(intent, "intent");
        UpdateReporter.report(context, "appUpdateReceiver");
    }
}
