package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (the SDK is not served by any registry). The stand-in ads
 * never load, so these are never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
