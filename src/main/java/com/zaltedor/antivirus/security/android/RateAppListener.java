/*
 * Sends the user to the store listing for this app from MainActivity. The shared clicked flag
 * blocks repeat taps, and the move is marked as internal navigation.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

class RateAppListener implements View.OnClickListener {
    final MainActivity activity;

    RateAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.clicked) {
            activity.clicked = true;
            Analytics.setInternalNavigation(true, activity);
            // If no app handles the market: URI, startActivity throws ActivityNotFoundException
            // and setRated below is skipped.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName()));
            activity.startActivity(intent);
            // Rated is stored once the store is opened, whether or not a rating is given.
            AppPreferences.setRated(activity, true);
        }
    }
}
