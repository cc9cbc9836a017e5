/*
 * Manages a reusable interstitial ad and sets up a banner, doing ad work only when
 * EditionFlags.isFreeEdition is false. The constructor creates the interstitial and starts its
 * first load; closing a shown ad starts the next load, and showInterstitial allows a show at most
 * once per AD_INTERVAL_MILLIS, measured from the last show. The static setupBannerAd works on an
 * activity's layout without any instance.
 */
package com.solderex.irregularverbs.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solderex.irregularverbs.EditionFlags;
import com.solderex.irregularverbs.R;

import java.util.concurrent.TimeUnit;

public class AdManager {

    // Minimum interval between two interstitial ads: 12 min
    public static final long AD_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(12);
    // Interstitial Ad
    private InterstitialAd interstitialAd;
    /**
     * Starts at 0, so the interval counts as elapsed on the first showInterstitial call.
     */
    private long lastAdShownTime;
    private Context context;

    public AdManager(Context context) {
        this.context = context;
        setupInterstitial();
    }

    /**
     * Initialization interstitial ads
     **/
    private void setupInterstitial() {
        // When isFreeEdition is true, interstitialAd stays null and getInterstitialAd returns
        // null.
        if (!EditionFlags.isFreeEdition) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloading on close keeps an ad ready for the next showInterstitial.
                    loadInterstitial();
                }
            });
            loadInterstitial();
        }
    }

    /**
     * Load interstitial ad
     */
    public void loadInterstitial() {
        if (!EditionFlags.isFreeEdition) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Show interstitial ad
     **/
    public boolean showInterstitial() {
        // Returns true only when an ad was actually shown; an unloaded ad with no load in progress
        // gets a fresh load instead, and the interval clock is left unchanged.
        boolean isShowAd = false;
        if (!EditionFlags.isFreeEdition && isAdIntervalElapsed()) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                lastAdShownTime = System.currentTimeMillis();
                interstitialAd.show();
                isShowAd = true;
            } else if (interstitialAd != null && !interstitialAd.isLoading()) {
                loadInterstitial();
            }
        }
        return isShowAd;
    }

    /**
     * Check whether time to show interstitial ad
     *
     * @return true if should show ad now
     */
    public boolean isAdIntervalElapsed() {
        long currentTime = System.currentTimeMillis();
        // Example: an ad shown at time t allows the next one from t + 720000 ms.
        return lastAdShownTime + AD_INTERVAL_MILLIS <= currentTime;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static void setupBannerAd(final Activity activity, final AdView adView) {
        final LinearLayout adsLayout = (LinearLayout) activity.findViewById(R.id.adsLinearLayout);
        final LinearLayout adsBgLayout = (LinearLayout) activity.findViewById(R.id.adsBgLinearLayout);

        if (EditionFlags.isFreeEdition) {
            // Both ad containers are hidden when isFreeEdition is true.
            adsLayout.setVisibility(View.GONE);
            adsBgLayout.setVisibility(View.GONE);
        } else {
            AdView bannerAdView = (AdView) activity.findViewById(R.id.adView);
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The banner container fades in once an ad has loaded, and the background
                    // layout becomes visible only when the fade ends.
                    Animation fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    fadeInAnim.setInterpolator(new DecelerateInterpolator());
                    fadeInAnim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            adsBgLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    adsLayout.startAnimation(fadeInAnim);
                    adsLayout.setVisibility(View.VISIBLE);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        }
    }
}
