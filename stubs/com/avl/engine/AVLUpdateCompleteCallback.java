/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine;

public interface AVLUpdateCompleteCallback {
    void UpdateComplete(int result);
}
