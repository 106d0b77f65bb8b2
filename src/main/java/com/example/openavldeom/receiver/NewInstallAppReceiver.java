package com.example.openavldeom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avl.engine.AVLEngine;
import com.avl.engine.ui.widget.NewInstallShow;

/**
 * Scans a newly installed package with the engine, which shows its result view through
 * InstallScanCallback; the user's choice there reaches ScanResultCallback.
 */
public class NewInstallAppReceiver extends BroadcastReceiver {
    /**
     * Style of the engine's result view.
     */
    int viewStyle = 0;
    NewInstallShow installDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        AVLEngine.setScanResultCallback(new ScanResultCallback(this));
        AVLEngine.InstallScan(context, pkg, new InstallScanCallback(this, context));
    }
}
