package com.zaltedor.antivirus.security.android;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * On OK after a failed update, this closes the dialog and shows the interstitial only if it has
 * loaded.
 */
class DbUpdateFailureListener implements SweetAlertDialog.OnSweetClickListener {
    final DbUpdateResultRunnable outer;

    DbUpdateFailureListener(DbUpdateResultRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        // If the ad is not loaded, only the dismiss happens.
        if (outer.outer.outer.activity.interstitialAd.isLoaded()) {
            outer.outer.outer.activity.interstitialAd.show();
        }
    }
}
