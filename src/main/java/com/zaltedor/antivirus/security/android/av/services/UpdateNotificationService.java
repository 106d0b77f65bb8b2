/*
 * Reminds the user to run a scan. On each start it reads whether "pref_notification" is on
 * (default true), maps the chosen "pref_notificationInterval" label to a day count through two
 * parallel resource arrays, and asks AppPreferences whether that many seconds have passed. If so,
 * it posts notification id 0, which opens the scan screen marked as launched from a reminder.
 */
package com.zaltedor.antivirus.security.android.av.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.zaltedor.antivirus.security.android.ScanActivityAVL;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import java.util.Arrays;
import java.util.List;

public class UpdateNotificationService extends Service {

	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		Context context = getApplicationContext();
		Resources r = getResources();
		
		// values and time_vals are parallel: the label at index i in pref_notif_intervals pairs
		// with the day count at index i in the values array.
		String[] values = r.getStringArray(R.array.pref_notif_intervals);
		int [] time_vals = r.getIntArray(R.array.pref_notif_time_interval_values);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isEnabled = prefs.getBoolean("pref_notification", true);

		if (isEnabled) {			
			List<String> valsList = Arrays.asList(values);
			String valStr = prefs.getString("pref_notificationInterval", "");
			// indexOf returns -1 when the stored label is absent or not among the labels, as with
			// the "" default.
			int position = valsList.indexOf(valStr);

			// Interval in seconds; defaults to three days
			float interval = position == -1 ? 259200.0F : time_vals[position] * 24 * 60 * 60;

			// Example: a day count of 7 gives 7*24*60*60 = 604800 seconds, computed as an int
			// before widening to float. The elapsed-time state and the decision live in
			// AppPreferences.shouldNotify.
			if (AppPreferences.shouldNotify(interval, context)) {				
				notificationManager = 
						(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 

				Intent scanIntent = new Intent(context, ScanActivityAVL.class);
				scanIntent.putExtra(ScanActivityAVL.EXTRA_LAUNCH_SOURCE, ScanActivityAVL.LAUNCH_FROM_REMINDER);
				
				Notification notification;
				// Before Jelly Bean the older constructor is used; later versions build through
				// Notification.Builder, which also sets the default notification sound.
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					notification = new Notification(R.drawable.ic_launcher,
							getResources().getString(R.string.notifscan_first_text), System.currentTimeMillis());
				} else {
					Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Notification.Builder builder = new Notification.Builder(context)
						.setContentText(getResources().getString(R.string.notifscan_first_text))
						.setSmallIcon(R.drawable.ic_launcher)
						.setSound(alarmSound)
						.setWhen(System.currentTimeMillis());
				
					notification = builder.build();
				}
				
				// CLEAR_TOP with SINGLE_TOP brings an existing scan screen forward instead of
				// stacking a new one, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
				// PendingIntent with request code 0.
				scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0, scanIntent, 
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// Applied on both branches, this sets the title, the message and the tap target.
				notification.setLatestEventInfo(context, getResources().getString(R.string.notifscan_title),
						getResources().getString(R.string.notifscan_message), pIntent);

				// Id 0 keeps reminders apart from the install-scan notifications, which use id 1.
				notificationManager.notify(0, notification);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
