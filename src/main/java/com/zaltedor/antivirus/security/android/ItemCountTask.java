package com.zaltedor.antivirus.security.android;

import android.os.AsyncTask;

import com.zaltedor.antivirus.security.android.prefs.AppPreferences;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistDownloader;

/**
 * Raw AsyncTask that refreshes the blacklist in the background, then redraws the item count on the
 * UI thread.
 */
class ItemCountTask extends AsyncTask {
    final MainActivity activity;

    ItemCountTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Long computeCountInBackground(Void... params) {
        BlacklistDownloader downloader = new BlacklistDownloader(activity);
        return downloader.checkForUpdates();
    }

    /**
     * The result is not used. The text comes from preferences, which the downloader is expected to
     * have updated.
     */
    protected void updateCountView(Long result) {
        activity.countView.setText(AppPreferences.getItemCountText(activity));
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // This cast only holds when execute is given a Void array, as DbUpdateResultRunnable does.
        return computeCountInBackground((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        updateCountView((Long) obj);
    }
}
