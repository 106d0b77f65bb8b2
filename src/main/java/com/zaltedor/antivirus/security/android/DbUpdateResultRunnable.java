/*
 * Delayed step of the update dialog chain that replaces the loading state of the dialog it is
 * given. It reads MainActivity.updateAvailable, set earlier by DbUpdateClickListener. When that is
 * true it starts ItemCountTask and shows a success dialog wired to DbUpdateSuccessListener;
 * otherwise it shows a no-connection error wired to DbUpdateFailureListener.
 */
package com.zaltedor.antivirus.security.android;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;

class DbUpdateResultRunnable implements Runnable {
    final DbUpdateLoadingListener loadingListener;
    final SweetAlertDialog dialog;

    DbUpdateResultRunnable(DbUpdateLoadingListener loadingListener, SweetAlertDialog dialog) {
        this.loadingListener = loadingListener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (loadingListener.clickListener.activity.updateAvailable) {
            // The count refresh runs in the background while the dialog switches to success, and
            // the count view is rewritten when the task ends.
            new ItemCountTask(loadingListener.clickListener.activity).execute();
            dialog.setTitleText(loadingListener.clickListener.activity.getString(R.string.dbupdated))
                    .setContentText(loadingListener.clickListener.activity.getString(R.string.dbupdate_positive))
                    .setConfirmText(loadingListener.clickListener.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdateSuccessListener(this))
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        } else {
            dialog.setTitleText(loadingListener.clickListener.activity.getString(R.string.dbupdate_negative))
                    .setContentText(loadingListener.clickListener.activity.getString(R.string.no_connection))
                    .setConfirmText(loadingListener.clickListener.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdateFailureListener(this))
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }
}
