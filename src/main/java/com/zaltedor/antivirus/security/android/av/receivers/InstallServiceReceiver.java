/*
 * Scans newly installed or added apps when the "pref_installCheck" setting is on (default true).
 * It posts a "scanning" notification with id 1, waits two seconds, resolves the package, checks it
 * against the app blacklist and hands it to the scan engine with an InstallScanListener. The
 * listener later writes back into this receiver's package-private fields and replaces notification
 * id 1 with the outcome.
 */
package com.zaltedor.antivirus.security.android.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.avl.engine.AVLEngine;
import com.zaltedor.antivirus.security.android.ScanActivityAVL;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;
import com.zaltedor.antivirus.security.android.blacklist.AppBlacklist;

public class InstallServiceReceiver extends BroadcastReceiver {	
	/**
	 * These fields are shared with InstallScanListener, which overwrites scanIntent,
	 * scanPendingIntent and statusText when the scan ends and uses statusStore to record an error
	 * status.
	 */
	PendingIntent scanPendingIntent;
	Intent scanIntent;
	String appSourceDir;
	String statusText; 
	AppPreferences statusStore;

	@Override
	public void onReceive(Context context, Intent intent) {	
		// Set first so the listener created below finds it ready when the scan ends.
		statusStore = AppPreferences.getInstance(context);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isEnabled = prefs.getBoolean("pref_installCheck", true);

		String data = intent.getData().toString();		
		String action = intent.getAction();
		
		// The check below also rejects every action other than install and added, so this line
		// only makes the removal case explicit.
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			return;
		}
		
		if (!(action.equals(Intent.ACTION_PACKAGE_INSTALL) || action.equals(Intent.ACTION_PACKAGE_ADDED))) {
			return;
		}
		
		if (!isEnabled) {
			return;
		}
		
		// Tapping the "scanning" notification opens the scan screen, tagged as launched from an
		// install.
		scanIntent = new Intent(context, ScanActivityAVL.class);
		scanIntent.putExtra(ScanActivityAVL.EXTRA_LAUNCH_SOURCE, ScanActivityAVL.LAUNCH_FROM_INSTALL);
		
		Resources r = context.getResources();
		NotificationManager notificationManager = 
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 

		Notification notification = new Notification(R.drawable.ic_launcher,
				r.getString(R.string.notifinstall_scanning) + " " + data, System.currentTimeMillis());

		scanPendingIntent = PendingIntent.getActivity(context, 0, scanIntent, 0);
		notification.setLatestEventInfo(context, r.getString(R.string.notifinstall_title),
				r.getString(R.string.notifinstall_scanning) + " " + data, scanPendingIntent);

		notificationManager.notify(1, notification);

		// Blocks the broadcast thread for two seconds before the package is looked up.
		SystemClock.sleep(2000);

		try {     
			PackageManager pm = context.getPackageManager();
			// The intent data has the form "package:<name>"
			String packageName = data.substring(data.lastIndexOf(":") + 1);

			// An unknown name throws PackageManager.NameNotFoundException, which the catch below
			// handles.
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					packageName, 0);
			appSourceDir = applicationInfo.sourceDir;

			boolean blacklisted = AppBlacklist.isAppBlacklisted(context, packageName);

			// The listener gets this receiver so it can update its fields when the scan ends, and
			// counts a blacklisted app as flagged whatever the engine finds.
			AVLEngine.InstallScan(context, packageName, new InstallScanListener(this, context, packageName, data, r, 
					notificationManager, blacklisted));
		} catch (Exception e) {
			// Any failure, such as an unknown package name, is printed, and the "scanning"
			// notification is taken down.
			e.printStackTrace();
			notificationManager.cancel(1);
		}	

	}
}
