package com.zaltedor.antivirus.security.android;

import android.os.AsyncTask;

import com.zaltedor.antivirus.security.android.blacklist.BlacklistDownloader;

/**
 * Checks the blacklist version on the server and downloads newer lists, off the main thread.
 */
class VersionCheckTask extends AsyncTask<Void, Void, Long> {
    final SplashScreenActivityB activity;

    VersionCheckTask(SplashScreenActivityB activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return new BlacklistDownloader(activity.getApplicationContext()).checkForUpdates();
    }
}
