/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): there is no ad network here, so no
 * ad ever loads, isLoaded() stays false and no listener callback fires. Like an ad view with no
 * ad loaded, it holds no children and so takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
