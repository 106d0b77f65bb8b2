/*
 * Started by DbUpdateResultRunnable when an update is reported. The blacklist work runs on a
 * worker thread, and the finished step reads the item-count text from AppPreferences.
 */
package com.zaltedor.antivirus.security.android;

import android.os.AsyncTask;

import com.zaltedor.antivirus.security.android.prefs.AppPreferences;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistDownloader;

/**
 * Refreshes the blacklist in the background, then redraws the item count on the UI thread.
 */
class ItemCountTask extends AsyncTask<Void, Void, Long> {
    final MainActivity activity;

    ItemCountTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // The downloader is built inside doInBackground, so its construction also happens off the
        // main thread.
        BlacklistDownloader downloader = new BlacklistDownloader(activity);
        return downloader.checkForUpdates();
    }

    @Override
    protected void onPostExecute(Long result) {
        activity.countView.setText(AppPreferences.getItemCountText(activity));
    }
}
