/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine;

import android.os.Bundle;

public interface AVLInstallScanListener {
    void installScanSart(String pkgName, String filePath);

    void installScanEnd(int result, Bundle bundle);
}
