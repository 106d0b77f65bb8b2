/*
 * Handles the positive button of the stop-scan dialog: it asks the fragment's scan client to stop,
 * passing false.
 */
package com.example.openavldeom.multiprocess.ui;

import android.content.DialogInterface;

class StopDialogListener implements DialogInterface.OnClickListener {
    private final ScanFragment fragment;

    StopDialogListener(ScanFragment scanFragment) {
        this.fragment = scanFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.scanManager.stopScan(false);
    }
}
