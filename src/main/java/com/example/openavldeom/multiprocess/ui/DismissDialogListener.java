/*
 * Handles the negative button of the stop-scan dialog: it only dismisses the dialog, so the scan
 * keeps running.
 */
package com.example.openavldeom.multiprocess.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final ScanFragment fragment;

    DismissDialogListener(ScanFragment scanFragment) {
        this.fragment = scanFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
