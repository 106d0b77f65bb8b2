/*
 * Opens the database-update dialog chain. A tap sets dbUpdateState to 1, checks for an update at
 * once and stores the answer on MainActivity, then shows a dialog whose confirm button hands
 * control to DbUpdateLoadingListener.
 */
package com.zaltedor.antivirus.security.android;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.zaltedor.antivirus.security.android.blacklist.DbUpdater;

class DbUpdateClickListener implements View.OnClickListener {
    final MainActivity activity;

    DbUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dbUpdateState = 1;
        activity.dbUpdater = new DbUpdater(activity.getApplicationContext());
        // The answer is known before the user confirms; DbUpdateResultRunnable reads
        // updateAvailable later to choose the success or error dialog.
        activity.updateAvailable = activity.dbUpdater.checkForUpdate();
        new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(activity.getString(R.string.dbupdate_title))
                .setContentText(activity.getString(R.string.dbupdate_click_to_check))
                .setCustomImage(R.drawable.db_update)
                .setConfirmText(activity.getString(R.string.dbupdate_check))
                .setConfirmClickListener(new DbUpdateLoadingListener(this))
                .show();
    }
}
