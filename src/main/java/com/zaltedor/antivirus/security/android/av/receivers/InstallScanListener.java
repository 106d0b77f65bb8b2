/*
 * Turns the result of an install-time scan into what the user sees. A flagged app sets the shared
 * status to an error, opens the threat dialog for that package and posts a warning notification
 * that clears when tapped; a clean app posts a "safe" notification. Both outcomes use notification
 * id 1, so they replace the "scanning" notification that InstallServiceReceiver posted before
 * starting the scan. Results are written back into that receiver's fields, which it shares with
 * this listener.
 */
package com.zaltedor.antivirus.security.android.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.avl.engine.AVLInstallScanListener;
import com.zaltedor.antivirus.security.android.MainActivity;
import com.zaltedor.antivirus.security.android.ThreatDialogActivity;

class InstallScanListener implements AVLInstallScanListener {
	final Context context;
	final NotificationManager notificationManager;
	final Resources r;
	final String packageName;
	final String data;
	final InstallServiceReceiver receiver;
	/**
	 * Computed by the receiver before the scan starts; when true the app is reported as malicious
	 * even if the engine returns 0.
	 */
	final boolean blacklisted;

	InstallScanListener(InstallServiceReceiver receiver, Context context, String packageName,
			String data, Resources r, NotificationManager notificationManager, boolean blacklisted) {
		this.receiver = receiver;
		this.context = context;
		this.packageName = packageName;
		this.data = data;
		this.r = r;
		this.notificationManager = notificationManager;
		this.blacklisted = blacklisted;
	}

	/**
	 * Nothing is done when the scan starts, since the "scanning" notification is already showing.
	 */
	@Override
	public void installScanSart(String pkg, String dex) {			
	}
	@Override
	public void installScanEnd(int ret, Bundle bundle) {
		// A non-zero result, or the app's blacklist entry, means the installed app was flagged
		if (ret != 0 || blacklisted) {
			receiver.statusStore.setStatus("STATUS_ERROR");
			
			receiver.scanIntent = new Intent(context, ThreatDialogActivity.class);
			// The context here is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
			// startActivity to succeed.
			receiver.scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			receiver.scanIntent.putExtra("EXTRA_PCK_NAME", packageName);
			
			context.startActivity(receiver.scanIntent);
			
			// scanIntent is replaced after the dialog starts, so a tap on the notification opens
			// the main screen, not the threat dialog.
			receiver.scanIntent = new Intent(context, MainActivity.class);
			receiver.scanPendingIntent = PendingIntent.getActivity(context, 0, 
					receiver.scanIntent, 0);
			
			// data is the raw intent data, e.g. "package:com.example.app", so the message shows it
			// with that prefix.
			receiver.statusText = data + " "+ r.getString(R.string.notifinstall_is_malicious);
			
			Notification notification = new Notification(R.drawable.ic_launcher,
					receiver.statusText, System.currentTimeMillis());
			notification.setLatestEventInfo(context, r.getString(R.string.notifinstall_title),
					receiver.statusText, receiver.scanPendingIntent);
			// Assigned rather than OR-ed, so the only flag set is auto-cancel; the safe
			// notification below keeps its default flags and stays after a tap.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(1, notification);
			
		} else {
			receiver.scanIntent = new Intent(context, MainActivity.class);
			receiver.scanPendingIntent = PendingIntent.getActivity(context, 0, 
					receiver.scanIntent, 0);
			
			receiver.statusText = r.getString(R.string.notifinstall_scan_completed) + " \n" + data + " " + 
					r.getString(R.string.notifinstall_is_safe);
	
			Notification notification = new Notification(R.drawable.ic_launcher,
					receiver.statusText, System.currentTimeMillis());
	
			notification.setLatestEventInfo(context, r.getString(R.string.notifinstall_title),
					receiver.statusText, receiver.scanPendingIntent);
			notificationManager.notify(1, notification);
		}
	}
}
