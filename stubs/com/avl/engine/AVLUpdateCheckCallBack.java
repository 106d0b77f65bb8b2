/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine;

public interface AVLUpdateCheckCallBack {
    void UpdateCheckStart();

    void UpdateCheckEnd(AVLCheckUpdate check);
}
