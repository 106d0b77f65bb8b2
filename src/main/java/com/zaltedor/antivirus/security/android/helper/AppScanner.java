/*
 * Scans the installed apps on a new thread. For each app it checks the blacklist and adds up the
 * sizes of its internal and external cache folders, then posts progress and a final item list to
 * the listener on the main looper. clean walks the same folders with deletion on and reports the
 * bytes it removed. The listener field is the only link to the screen. The scan checks it before
 * each app and each posted event checks it again, so clearing it stops further work and drops
 * pending events. getInstance returns a new object on every call.
 */
package com.zaltedor.antivirus.security.android.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zaltedor.antivirus.security.android.adapter.AppsListItem;
import com.zaltedor.antivirus.security.android.blacklist.AppBlacklist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the installed apps against the app blacklist and sizes their cache folders, off the main
 * thread; clean deletes those caches. Every event reaches the listener on the main thread.
 */
public class AppScanner {
    private final PackageManager packageManager;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to null by a screen that goes away; the scan then stops and its events are dropped.
     */
    private volatile CleanScanListener listener;

    private AppScanner(PackageManager packageManager, Context context) {
        this.packageManager = packageManager;
        // Keeping the application context means the scan thread does not hold on to the calling
        // activity.
        this.context = context.getApplicationContext();
    }

    public static AppScanner getInstance(PackageManager packageManager, Context context) {
        return new AppScanner(packageManager, context);
    }

    public void setListener(CleanScanListener listener) {
        this.listener = listener;
    }

    /**
     * The cache folders the app can read: the app's own cache dir and its cache on external
     * storage.
     */
    private File[] cacheDirs(ApplicationInfo app) {
        File external = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + app.packageName + "/cache");
        // An app with no data directory contributes only its external cache folder.
        if (app.dataDir == null) {
            return new File[]{external};
        }
        return new File[]{new File(app.dataDir, "cache"), external};
    }

    /**
     * Size of a file or folder tree; with delete, the files are removed as they are counted.
     */
    private static long size(File file, boolean delete) {
        // Recurses through folders. A missing path has no children and is not a file, so it counts
        // as 0.
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child, delete);
                // A subfolder is deleted only after its contents, because a folder can only be
                // deleted once it is empty. The top folder passed in is not deleted.
                if (delete && child.isDirectory()) {
                    child.delete();
                }
            }
        } else if (file.isFile()) {
            total = file.length();
            // A file that cannot be removed counts as 0, so clean reports only the bytes actually
            // freed.
            if (delete && !file.delete()) {
                total = 0;
            }
        }
        return total;
    }

    private long cacheSize(ApplicationInfo app, boolean delete) {
        long total = 0;
        for (File dir : cacheDirs(app)) {
            total += size(dir, delete);
        }
        return total;
    }

    public void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        }).start();
    }

    private void scan() {
        // Read on the scan thread. Every posted event captures this same list, so its size is the
        // total shown in progress.
        final List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onScanStarted(apps.size());
            }
        });
        final ArrayList<AppsListItem> items = new ArrayList<AppsListItem>();
        long cacheTotal = 0;
        int threats = 0;
        // The loop stops early once listener is null. The completion event is still posted, and
        // its own null check then drops it.
        for (int i = 0; i < apps.size() && listener != null; i++) {
            ApplicationInfo app = apps.get(i);
            boolean threat = AppBlacklist.isAppBlacklisted(context, app.packageName);
            long cache = cacheSize(app, false);
            items.add(new AppsListItem(app.packageName,
                    packageManager.getApplicationLabel(app).toString(), cache, threat));
            cacheTotal += cache;
            if (threat) {
                threats++;
            }
            // The values are copied into finals because each Runnable runs later on the main
            // thread, after the locals have moved on. The event for the third app reports 3 even
            // if the loop has already reached app 10.
            final int scanned = i + 1;
            final String pkg = app.packageName;
            final long cacheSoFar = cacheTotal;
            final int threatsSoFar = threats;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onScanProgressUpdated(scanned, apps.size(), pkg, cacheSoFar, threatsSoFar);
                }
            });
        }
        final long finalCache = cacheTotal;
        final int finalThreats = threats;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onScanCompleted(items, finalCache, finalThreats);
            }
        });
    }

    /**
     * Deletes the cache files of the installed apps and reports the size freed.
     */
    public void clean(long bytes) {
        // A listener must be set first. onCleanStarted runs on the caller's thread, before the
        // worker thread starts.
        listener.onCleanStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long freed = 0;
                for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
                    // Sizing and deleting happen in one pass, so freed is the total of bytes
                    // removed across all installed apps.
                    freed += cacheSize(app, true);
                }
                final long cleaned = freed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCleanCompleted(cleaned);
                    }
                });
            }
        }).start();
    }
}
