/*
 * Start-button handler that calls startScan only while the activity's scanning flag is false, so
 * taps made while that flag is set are ignored.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

class ScanStartListener implements View.OnClickListener {
    final ScanActivityAVL activity;

    ScanStartListener(ScanActivityAVL activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.scanning) {
            activity.startScan();
        }
    }
}
