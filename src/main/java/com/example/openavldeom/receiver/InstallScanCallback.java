/*
 * Turns the end of an install scan into an on-screen dialog. When installScanEnd reports a nonzero
 * result, the engine builds a view for the scanned bundle in the receiver's viewStyle. The dialog
 * wrapping that view is stored on the receiver's installDialog field, which ScanResultCallback
 * later dismisses.
 */
package com.example.openavldeom.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.avl.engine.AVLEngine;
import com.avl.engine.AVLInstallScanListener;
import com.avl.engine.ui.widget.NewInstallShow;
import com.example.openavldeom.util.AvlLog;

class InstallScanCallback implements AVLInstallScanListener {
    final NewInstallAppReceiver receiver;
    final Context context;

    InstallScanCallback(NewInstallAppReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void installScanEnd(int result, Bundle bundle) {

        AvlLog.d("result " + result + " data " + bundle);

        // A result of 0 shows nothing. Any other value, negative included, asks the engine for a
        // view, and a null view also shows nothing.
        if (0 != result) {

            View v = AVLEngine.getInstallScanView(context, bundle, receiver.viewStyle);

            if (v != null) {

                receiver.installDialog = new NewInstallShow(context);

                receiver.installDialog.addview(v);
                // The second setType call replaces the first, so the window is shown as
                // TYPE_SYSTEM_ALERT.
                receiver.installDialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
                receiver.installDialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                receiver.installDialog.show();
            }

        }

    }

    @Override
    public void installScanSart(String pkgName, String filePath) {
        AvlLog.d("installScanSart pkgName " + pkgName + " filePath "
                + filePath);
    }

}
