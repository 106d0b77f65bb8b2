/*
 * Passes every data change of the results adapter to ScanResultsActivity.updateBackground, so the
 * background stays in step with the list's contents.
 */
package com.zaltedor.antivirus.security.android;

import android.database.DataSetObserver;

/**
 * Redraws the results background when the list changes.
 */
class ScanResultsAdapterObserver extends DataSetObserver {
    final ScanResultsActivity activity;

    ScanResultsAdapterObserver(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        activity.updateBackground();
    }
}
