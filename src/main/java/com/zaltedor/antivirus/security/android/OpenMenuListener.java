/*
 * Click handler that opens MainActivity's options menu through the activity's openOptionsMenu
 * call.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

class OpenMenuListener implements View.OnClickListener {
    final MainActivity activity;

    OpenMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }
}
