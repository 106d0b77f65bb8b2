/*
 * Counts the files under external storage on a worker thread and tallies those the file blacklist
 * matches, posting a progress snapshot per file and one final result to the main thread. startScan
 * needs the listener set first and calls onScanStart on the caller's own thread. stopScan only
 * sets a volatile flag, which the recursive walk checks before each entry, so a stopped scan still
 * ends with a successful result carrying the count reached so far.
 */
package com.zaltedor.antivirus.security.android.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zaltedor.antivirus.security.android.blacklist.FileBlacklist;

import java.io.File;

/**
 * Walks external storage off the main thread and checks every file name against the file
 * blacklist; events reach the listener on the main thread.
 */
public class FileScanner {
    private final Context context;
    /**
     * Bound to the main looper so every posted listener call runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileScanListener listener;
    private volatile boolean stopped;
    /**
     * Written only by the worker thread; each progress post copies them, so the listener sees the
     * values of that moment.
     */
    private int scanned;
    private int threats;

    private FileScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FileScanner getInstance(Context context) {
        return new FileScanner(context);
    }

    public void setListener(FileScanListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        stopped = false;
        listener.onScanStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File root = Environment.getExternalStorageDirectory();
                FileScanResult result;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    walk(root);
                    result = new FileScanResult(true, root, null, scanned);
                } else {
                    result = new FileScanResult(false, root, "external storage not mounted", scanned);
                }
                // A final copy so the posted Runnable can capture it.
                final FileScanResult end = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFileScanned(end);
                    }
                });
            }
        }).start();
    }

    public void stopScan() {
        stopped = true;
    }

    private void walk(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null for folders it cannot list; those are skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (stopped) {
                return;
            }
            if (child.isDirectory()) {
                walk(child);
                continue;
            }
            scanned++;
            if (FileBlacklist.isFileBlacklisted(context, child)) {
                threats++;
            }
            final FileScanProgress progress = new FileScanProgress(scanned, threats, child.getPath());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanProgress(progress);
                }
            });
        }
    }
}
