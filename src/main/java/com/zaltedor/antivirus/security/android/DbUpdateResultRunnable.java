package com.zaltedor.antivirus.security.android;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;

/**
 * Shows the outcome of the update check that was already made at click time, reusing the same
 * dialog.
 */
class DbUpdateResultRunnable implements Runnable {
    final DbUpdateLoadingListener outer;
    final SweetAlertDialog dialog;

    DbUpdateResultRunnable(DbUpdateLoadingListener outer, SweetAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // This reads the value stored when the button was tapped; nothing is checked again here.
        if (outer.outer.activity.updateAvailable) {
            // The count refresh runs in the background, and its view is updated later in
            // onPostExecute.
            new ItemCountTask(outer.outer.activity).execute(new Void[0]);
            // A fresh confirm listener replaces the loading one, so OK now dismisses instead of
            // restarting the load.
            dialog.setTitleText(outer.outer.activity.getString(R.string.dbupdated))
                    .setContentText(outer.outer.activity.getString(R.string.dbupdate_positive))
                    .setConfirmText(outer.outer.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdateSuccessListener(this))
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        } else {
            // When no update was found, the dialog shows the no-connection text and keeps the same
            // dismiss-then-ad behaviour.
            dialog.setTitleText(outer.outer.activity.getString(R.string.dbupdate_negative))
                    .setContentText(outer.outer.activity.getString(R.string.no_connection))
                    .setConfirmText(outer.outer.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdateFailureListener(this))
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }
}
