package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Starts the system uninstall for the package, then closes the dialog and the activity.
 */
class ThreatUninstallListener implements SweetAlertDialog.OnSweetClickListener {
    final ThreatDialogActivity activity;
    final String pkg;

    ThreatUninstallListener(ThreatDialogActivity activity, String pkg) {
        this.activity = activity;
        this.pkg = pkg;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
        dialog.dismiss();
        activity.finish();
    }
}
