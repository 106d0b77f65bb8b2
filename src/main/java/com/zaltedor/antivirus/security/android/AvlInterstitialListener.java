/*
 * Interstitial ad listener for the scan screen. It logs ad clicks and closes to analytics, and
 * when the ad is dismissed it makes the activity's report button visible; a finished load does
 * nothing.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.zaltedor.antivirus.security.android.metrics.Analytics;

class AvlInterstitialListener extends AdListener {
    final ScanActivityAVL activity;

    AvlInterstitialListener(ScanActivityAVL activity) {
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
        activity.reportButton.setVisibility(View.VISIBLE);
    }
}
