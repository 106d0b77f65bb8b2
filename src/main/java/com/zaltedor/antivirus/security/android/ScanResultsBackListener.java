/*
 * Handles the back button on the results screen: it starts MainActivity and finishes the results
 * activity.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.view.View;

import com.zaltedor.antivirus.security.android.metrics.Analytics;

/**
 * Goes back from the results to MainActivity, marked as in-app navigation.
 */
class ScanResultsBackListener implements View.OnClickListener {
    final ScanResultsActivity activity;

    ScanResultsBackListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the new screen starts, so it is already in place when the
        // transition happens.
        Analytics.setInternalNavigation(true, activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
