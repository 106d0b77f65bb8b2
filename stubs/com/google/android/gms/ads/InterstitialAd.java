/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): there is no ad network here, so no
 * ad ever loads, isLoaded() stays false and no listener callback fires.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
