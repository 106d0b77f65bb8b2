/*
 * Leaves ScanFilesActivity for MainActivity. It marks the move as internal navigation, starts
 * MainActivity and then finishes the current activity, so Back does not return to it.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.view.View;

import com.zaltedor.antivirus.security.android.metrics.Analytics;

class ReturnToMainListener implements View.OnClickListener {
    final ScanFilesActivity activity;

    ReturnToMainListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.setInternalNavigation(true, activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
