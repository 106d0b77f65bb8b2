/*
 * Opens the AVL scan screen from MainActivity. The clicked flag, shared with other MainActivity
 * listeners, lets a tap through only while it is false and is then set, which blocks repeat
 * launches. The move is marked as internal navigation for analytics first.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.view.View;

import com.zaltedor.antivirus.security.android.metrics.Analytics;

class OpenAvlScanListener implements View.OnClickListener {
    final MainActivity activity;

    OpenAvlScanListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.clicked) {
            activity.clicked = true;
            Analytics.setInternalNavigation(true, activity);
            Intent intent = new Intent(activity, ScanActivityAVL.class);
            activity.startActivity(intent);
        }
    }
}
