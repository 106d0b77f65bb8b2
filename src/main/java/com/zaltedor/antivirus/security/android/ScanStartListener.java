package com.zaltedor.antivirus.security.android;

import android.view.View;

/**
 * Starts the scan unless one has already started.
 */
class ScanStartListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanStartListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are ignored while scanStarted is true.
        if (!activity.scanStarted) {
            activity.startScan();
        }
    }
}
