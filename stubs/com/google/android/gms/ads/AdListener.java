/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): there is no ad network here, so no
 * ad ever loads, isLoaded() stays false and no listener callback fires.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
