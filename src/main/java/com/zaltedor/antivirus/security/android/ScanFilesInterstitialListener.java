/*
 * Interstitial ad listener for ScanFilesActivity. It logs ad clicks and closes to analytics, and
 * calls showResults when the ad is dismissed; a finished load does nothing.
 */
package com.zaltedor.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.zaltedor.antivirus.security.android.metrics.Analytics;

class ScanFilesInterstitialListener extends AdListener {
    final ScanFilesActivity activity;

    ScanFilesInterstitialListener(ScanFilesActivity activity) {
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
        activity.showResults();
    }
}
