/*
 * Click handler for ScanFilesActivity whose onClick is empty, so taps on its view change nothing.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ScanFilesActivity activity;

    NoOpClickListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
