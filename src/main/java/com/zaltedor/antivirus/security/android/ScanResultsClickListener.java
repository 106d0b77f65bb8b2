/*
 * Click handler on the results screen that asks the activity's scanner to clean cacheSizeBytes,
 * ignoring taps while the cleaning flag is set.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

class ScanResultsClickListener implements View.OnClickListener {
    final ScanResultsActivity activity;

    ScanResultsClickListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.cleaning) {
            activity.scanner.clean(activity.cacheSizeBytes);
        }
    }
}
