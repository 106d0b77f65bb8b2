package com.zaltedor.antivirus.security.android;

/**
 * Runs after the splash delay: shows the interstitial if it has loaded, else goes to main.
 */
class SplashAdDelayRunnable implements Runnable {
    final SplashScreenActivity activity;

    SplashAdDelayRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.navigated) {
            return;
        }
        activity.navigated = true;
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        } else {
            activity.goToMain();
        }
    }
}
