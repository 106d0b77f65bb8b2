/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine;

/**
 * The user's choice on the install-scan view.
 */
public interface AVLScanResultCallback {
    void ScanResult(int flag, int dealwithFlag);

    void doIgnore();

    /**
     * Returns true when the caller has uninstalled the package itself; on false the engine starts
     * the system uninstall.
     */
    boolean doUninstall(String packageName, String filePath, String appName);
}
