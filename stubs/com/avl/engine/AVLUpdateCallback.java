/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine;

public interface AVLUpdateCallback {
    void UpdateStart();

    void UpdateProgress(int percent);

    /**
     * result above 0 on success, below 0 on failure.
     */
    void UpdateEnd(int result);
}
