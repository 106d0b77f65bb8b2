/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine;

/**
 * Scan events, delivered on the main thread. ScanSingleEnd's result is 0 for clean, nonzero for
 * a threat.
 */
public interface AVLScanListener {
    void ScanStart();

    void ScanCount(int count);

    void ScanSingleIng(String appName, String pkgName, String path);

    void ScanSingleEnd(int result, String virusName, String pkgName, String path);

    void ScanStop();

    void ScanFinished();

    void onCrash();
}
