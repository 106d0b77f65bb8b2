package com.zaltedor.antivirus.security.android;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener for SplashScreenActivityB: closing the ad goes to main.
 */
class SplashBAdListener extends AdListener {
    final SplashScreenActivityB activity;

    SplashBAdListener(SplashScreenActivityB activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.goToMain();
    }
}
