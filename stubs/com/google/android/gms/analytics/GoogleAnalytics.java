package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (not served by any registry): it hands out trackers that only log
 * the hits they are sent.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
