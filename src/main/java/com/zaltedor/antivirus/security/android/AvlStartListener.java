/*
 * Start-button handler that calls startScan only while the activity's scanning flag is false, so
 * taps made while that flag is set are ignored.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

class AvlStartListener implements View.OnClickListener {
    final ScanActivityAVL activity;

    AvlStartListener(ScanActivityAVL activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.scanning) {
            activity.startScan();
        }
    }
}
