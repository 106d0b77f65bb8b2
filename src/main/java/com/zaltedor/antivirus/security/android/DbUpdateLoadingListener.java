/*
 * Confirm handler for the first update dialog. It turns the same dialog into a loading state and
 * schedules DbUpdateResultRunnable after MainActivity.DB_UPDATE_DELAY.
 */
package com.zaltedor.antivirus.security.android;

import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;

class DbUpdateLoadingListener implements SweetAlertDialog.OnSweetClickListener {
    final DbUpdateClickListener clickListener;

    DbUpdateLoadingListener(DbUpdateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.setCustomImage(R.drawable.loading_animation)
                .setContentText("")
                .setConfirmText("Loading...")
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        // A no-argument Handler binds to the current thread's looper; a dialog click runs on the
        // main thread, so the runnable also runs there.
        Handler handler = new Handler();
        handler.postDelayed(new DbUpdateResultRunnable(this, dialog), MainActivity.DB_UPDATE_DELAY);
    }
}
