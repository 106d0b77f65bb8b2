/*
 * Callbacks for an app scan and a cache clean: start with the app count, per-package progress with
 * running cache size and threat count, the final app list, then the bytes cleaned.
 */
package com.zaltedor.antivirus.security.android.helper;

import com.zaltedor.antivirus.security.android.adapter.AppsListItem;

import java.util.ArrayList;

/**
 * Events of AppScanner, all delivered on the main thread.
 */
public interface CleanScanListener {
    void onScanStarted(int appCount);

    void onScanProgressUpdated(int scanned, int total, String pkg, long cacheSize, int threatCount);

    void onScanCompleted(ArrayList<AppsListItem> apps, long cacheSize, int threatCount);

    void onCleanStarted();

    void onCleanCompleted(long cleanedSize);
}
