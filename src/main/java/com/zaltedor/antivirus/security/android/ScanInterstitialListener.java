/*
 * Interstitial ad listener for ScanActivityAVL. It logs ad clicks and closes to analytics, and
 * when the ad is dismissed it moves the screen on to its results; a finished load does nothing.
 */
package com.zaltedor.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.zaltedor.antivirus.security.android.metrics.Analytics;

class ScanInterstitialListener extends AdListener {
    final ScanActivityAVL activity;

    ScanInterstitialListener(ScanActivityAVL activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLeftApplication() {
        Analytics.trackInterstitialAdClick(activity);
    }

    @Override
    public void onAdClosed() {
        Analytics.trackInterstitialAdClosed(activity);
        // Uses cacheSize as it stands when the ad closes.
        activity.jumpToResults(activity.cacheSize);
    }
}
