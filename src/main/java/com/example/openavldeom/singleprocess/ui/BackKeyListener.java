/*
 * Routes the back key on ScanFragment's root view: while the fragment's scanning flag is set it
 * asks for stop confirmation, otherwise it closes the activity.
 */
package com.example.openavldeom.singleprocess.ui;

import android.view.KeyEvent;
import android.view.View;

import com.example.openavldeom.util.AvlLog;

class BackKeyListener implements View.OnKeyListener {
    final ScanFragment fragment;

    BackKeyListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release counts, so one press acts once; returning true consumes the event,
        // while key-down events pass through.
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_BACK) {
            AvlLog.d("isScanning " + fragment.scanning);
            if (fragment.scanning) {
                fragment.showStopConfirm();
            } else {
                fragment.getActivity().finish();
            }
            return true;
        }
        return false;
    }

}
