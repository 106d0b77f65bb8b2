/*
 * Confirm handler for the update chain's error dialog. It closes the dialog, then shows
 * MainActivity's interstitial ad if it has loaded, reaching the activity through the runnable, the
 * loading listener and the click listener.
 */
package com.zaltedor.antivirus.security.android;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DbUpdateFailureListener implements SweetAlertDialog.OnSweetClickListener {
    final DbUpdateResultRunnable resultRunnable;

    DbUpdateFailureListener(DbUpdateResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        if (resultRunnable.loadingListener.clickListener.activity.interstitialAd.isLoaded()) {
            resultRunnable.loadingListener.clickListener.activity.interstitialAd.show();
        }
    }
}
