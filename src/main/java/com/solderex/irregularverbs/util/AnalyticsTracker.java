/*
 * Sends show events through the app-wide analytics tracker, doing nothing while App.getTracker()
 * returns null.
 */
package com.solderex.irregularverbs.util;

import com.solderex.irregularverbs.App;

public final class AnalyticsTracker {

    public static void trackVerbInfoShown() {
        if (App.getTracker() != null) {
            App.getTracker().send(
                    new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory("VerbInfoDialog")
                            .setAction("Show")
                            .build());
        }
    }

    public static void trackShow(String view) {
        if (App.getTracker() != null) {
            // A null or empty view name sends nothing, since it becomes the event category.
            if (view != null && !view.isEmpty()) {
                App.getTracker().send(
                        new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                .setCategory(view)
                                .setAction("Show")
                                .build());
            }
        }
    }

}
