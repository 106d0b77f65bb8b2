package com.zaltedor.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.zaltedor.antivirus.security.android.metrics.Analytics;

/**
 * Banner ad listener for ScanResultsActivity. A tap that leaves the app counts as a banner click.
 */
class ScanResultsAdListener extends AdListener {
    final ScanResultsActivity activity;

    ScanResultsAdListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        Analytics.trackBannerAdClick(activity);
    }
}
