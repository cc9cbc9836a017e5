package com.solderex.irregularverbs.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.UpdateReporter;

import zb.l_2;

public final class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        l_2.f(context, "context");
        l_2.f(intent, "intent");
        // Every broadcast delivered here is reported under the same fixed tag, whatever the
        // intent's action.
        UpdateReporter.report(context, "appUpdateReceiver");
    }
}
