/*
 * Handles the ignore button of the threat dialog: it dismisses the dialog first, then finishes the
 * activity that hosts it.
 */
package com.zaltedor.antivirus.security.android;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Ignore: closes the dialog and the activity.
 */
class ThreatDialogDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final ThreatDialogActivity activity;

    ThreatDialogDismissListener(ThreatDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
