/*
 * Sends Google Analytics "Show" events through the tracker held by App, and does nothing when no
 * tracker is available.
 */
package com.solderex.irregularverbs.common;

import com.google.android.gms.analytics.HitBuilders;
import com.solderex.irregularverbs.App;

public final class GoogleAnalyticsHelper {

    public static void sendEventShowVerbInfoDialog() {
        if (App.getTracker() != null) {
            App.getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("VerbInfoDialog")
                    .setAction("Show")
                    .build());
        }
    }

    public static void sendEventShowInterstitial(String interstitialName) {
        // The name becomes the event category, so a null or empty name sends nothing.
        if ((App.getTracker() != null) && (interstitialName != null) && (!interstitialName.isEmpty())) {
            App.getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(interstitialName)
                    .setAction("Show")
                    .build());
        }
    }
}
