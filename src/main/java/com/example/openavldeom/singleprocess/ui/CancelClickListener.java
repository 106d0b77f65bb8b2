/*
 * Handles the cancel button of the stop-scan confirmation by closing the dialog, leaving the
 * running scan untouched.
 */
package com.example.openavldeom.singleprocess.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ScanFragment fragment;

    CancelClickListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
