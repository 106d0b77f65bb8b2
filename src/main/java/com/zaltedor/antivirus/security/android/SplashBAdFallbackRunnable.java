package com.zaltedor.antivirus.security.android;

/**
 * Goes to main when the splash delay has not navigated by the fallback time.
 */
class SplashBAdFallbackRunnable implements Runnable {
    final SplashScreenActivityB activity;

    SplashBAdFallbackRunnable(SplashScreenActivityB activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.navigated) {
            activity.navigated = true;
            activity.goToMain();
        }
    }
}
