/*
 * Intercepts Back on the scan page. If a scan is running it shows the stop dialog, otherwise it
 * finishes the host activity.
 */
package com.example.openavldeom.multiprocess.ui;

import android.view.KeyEvent;
import android.view.View;

import com.example.openavldeom.util.AvlLog;

class ScanKeyListener implements View.OnKeyListener {
    private final ScanFragment fragment;

    ScanKeyListener(ScanFragment scanFragment) {
        this.fragment = scanFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Back is acted on, so a single press does not fire twice; the key-down
        // falls through and returns false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            AvlLog.d("isScanning " + this.fragment.isScanning);
            if (this.fragment.isScanning) {
                this.fragment.showStopScanDialog();
            } else {
                this.fragment.getActivity().finish();
            }
            // Consuming the Back key-up stops the default back handling, so the stop dialog is not
            // bypassed.
            return true;
        }
        return false;
    }
}
