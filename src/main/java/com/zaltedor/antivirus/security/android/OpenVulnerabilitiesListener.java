/*
 * Opens VulnerabilitiesActivity from the results screen and marks the move as internal navigation
 * for analytics. It has no clicked guard, so each tap starts the activity.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.view.View;

import com.zaltedor.antivirus.security.android.metrics.Analytics;

class OpenVulnerabilitiesListener implements View.OnClickListener {
    final ScanResultsActivity activity;

    OpenVulnerabilitiesListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.setInternalNavigation(true, activity);
        Intent intent = new Intent(activity, VulnerabilitiesActivity.class);
        activity.startActivity(intent);
    }
}
