/*
 * Opens SettingsActivity from MainActivity. It uses the same clicked flag as the other
 * MainActivity listeners, so after any of them fires, taps here are ignored until the flag is
 * cleared. The move is marked as internal navigation for analytics.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.view.View;

import com.zaltedor.antivirus.security.android.metrics.Analytics;

class OpenSettingsListener implements View.OnClickListener {
    final MainActivity activity;

    OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.clicked) {
            activity.clicked = true;
            Analytics.setInternalNavigation(true, activity);
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        }
    }
}
