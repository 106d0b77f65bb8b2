/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog that holds the engine's install-scan view.
 */
public class NewInstallShow extends Dialog {

    public NewInstallShow(Context context) {
        super(context);
    }

    public void addview(View view) {
        setContentView(view);
    }
}
