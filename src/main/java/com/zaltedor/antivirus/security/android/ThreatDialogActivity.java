/*
 * Shows a warning dialog naming a package, taken from the EXTRA_PCK_NAME intent extra, with an
 * uninstall button and an ignore button. The title bar is removed before the dialog is shown. The
 * confirm button goes to ThreatUninstallListener with the package name, and the cancel button goes
 * to ThreatDialogDismissListener.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;

public class ThreatDialogActivity extends Activity {

    private void showThreatDialog(final String pkg) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.threat))
                .setContentText(pkg)
                .setConfirmText(getString(R.string.uninstall))
                .setCancelText(getString(R.string.ignore))
                .showCancelButton(true)
                .setConfirmClickListener(new ThreatUninstallListener(this, pkg))
                .setCancelClickListener(new ThreatDialogDismissListener(this))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before any content is added to the window, so it comes before the
        // dialog is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String pkg = getIntent().getExtras().getString(
                "EXTRA_PCK_NAME");
        showThreatDialog(pkg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
