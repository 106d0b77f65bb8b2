/*
 * Confirms the stop request from ScanFragment's dialog: it passes false to setStopToResult, then
 * stops the scan for the fragment's activity.
 */
package com.example.openavldeom.singleprocess.ui;

import android.content.DialogInterface;

import com.avl.engine.AVLEngine;

class StopScanClickListener implements DialogInterface.OnClickListener {
    final ScanFragment fragment;

    StopScanClickListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AVLEngine.setStopToResult(false);
        AVLEngine.StopScan(fragment.getActivity());
    }
}
