/*
 * Closes the install dialog that InstallScanCallback stored on the shared receiver once the user
 * ignores or uninstalls the flagged app; scan results themselves are not acted on.
 */
package com.example.openavldeom.receiver;

import com.avl.engine.AVLScanResultCallback;

class ScanResultCallback implements AVLScanResultCallback {

    final NewInstallAppReceiver receiver;

    ScanResultCallback(NewInstallAppReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void ScanResult(int flag, int dealwithFlag) {
    }

    @Override
    public void doIgnore() {
        if (receiver.installDialog != null) {
            receiver.installDialog.dismiss();
        }
    }

    @Override
    public boolean doUninstall(String packageName, String filePath, String appName) {
        if (receiver.installDialog != null) {
            receiver.installDialog.dismiss();
        }
        // Returns false after dismissing; the null check covers the case where no dialog was ever
        // shown.
        return false;
    }

}
