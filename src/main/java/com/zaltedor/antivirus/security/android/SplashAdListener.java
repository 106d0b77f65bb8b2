package com.zaltedor.antivirus.security.android;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener for SplashScreenActivity: closing the ad goes to main.
 */
class SplashAdListener extends AdListener {
    final SplashScreenActivity activity;

    SplashAdListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.goToMain();
    }
}
