/*
 * Click handler that sends the scan screen to its results, passing the activity's cacheSize as it
 * is at the moment of the tap.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

class AvlActionListener implements View.OnClickListener {
    final ScanActivityAVL activity;

    AvlActionListener(ScanActivityAVL activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpToResults(activity.cacheSize);
    }
}
