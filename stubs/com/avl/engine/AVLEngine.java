/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only. It really scans: installed apps (by package name, or by
 * the MD5 of the APK file) and files (by MD5) against a signature list with a version. The list
 * ships as signatures.txt beside this file; updates come from the update source named by the
 * system property avl.update.url (no default), which holds version.txt and signatures.txt.
 */
package com.avl.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AVLEngine {
    private static final String ENGINE_VERSION = "1.0.0";
    private static final String SDK_VERSION = "OpenSDK 1.0.0 (stand-in)";
    private static final String SIGNATURE_FILE = "avl_signatures.txt";

    private static Context appContext;
    private static String dbVersion;
    private static Map<String, String> signatures = new HashMap<String, String>();
    /**
     * The running scan's number; 0 when none runs. Init and a finished scan clear it.
     */
    private static int runningScan = 0;
    private static int scanCounter = 0;
    private static volatile boolean stopRequested;
    private static boolean stopToResult = false;
    private static AVLScanResultCallback resultCallback;

    /**
     * Loads the signature list, copying the bundled one to the app's files on first use so that an
     * update can replace it.
     */
    public static synchronized int Init(Context context) {
        appContext = context.getApplicationContext();
        runningScan = 0;
        File file = new File(appContext.getFilesDir(), SIGNATURE_FILE);
        try {
            if (!file.exists()) {
                copy(AVLEngine.class.getResourceAsStream("signatures.txt"), new FileOutputStream(file));
            }
            load(new FileInputStream(file));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void ensure(Context context) {
        if (appContext != context.getApplicationContext()) {
            Init(context);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    /**
     * Lines "version=V", then "pkg:NAME=VIRUS" or "md5:HEX=VIRUS"; # starts a comment.
     */
    private static synchronized void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        Map<String, String> list = new HashMap<String, String>();
        String version = null;
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            int eq = line.lastIndexOf('=');
            if (line.startsWith("#") || eq < 0) {
                continue;
            }
            if (line.startsWith("version=")) {
                version = line.substring(8);
            } else {
                list.put(line.substring(0, eq).toLowerCase(), line.substring(eq + 1));
            }
        }
        reader.close();
        signatures = list;
        dbVersion = version;
    }

    /**
     * Loads the list for the running application when the caller gave no context.
     */
    private static Context current() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                ensure(app);
            }
        } catch (Exception e) {
            // no application: the bundled list is used
        }
        return appContext;
    }

    public static String GetVirusDatabaseVersion() {
        current();
        if (dbVersion == null) {
            try {
                load(AVLEngine.class.getResourceAsStream("signatures.txt"));
            } catch (IOException e) {
                return "";
            }
        }
        return dbVersion;
    }

    public static String GetEngineVersion() {
        return ENGINE_VERSION;
    }

    public static String GetOpenSDKVersion() {
        return SDK_VERSION;
    }

    // ---- whitelist ----

    private static SharedPreferences whitePrefs(Context context) {
        return context.getSharedPreferences("avl_whitelist", Context.MODE_PRIVATE);
    }

    public static Set<String> getWhiteList(Context context) {
        return whitePrefs(context).getStringSet("packages", new HashSet<String>());
    }

    private static void addToWhiteList(Context context, String pkg) {
        Set<String> set = new HashSet<String>(getWhiteList(context));
        set.add(pkg);
        whitePrefs(context).edit().putStringSet("packages", set).commit();
    }

    // ---- scanning ----

    static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The virus name for a package (by name, else by its APK's MD5) or a file, or null when clean.
     */
    private static String check(String pkg, String path) {
        if (pkg != null) {
            if (getWhiteList(appContext).contains(pkg)) {
                return null;
            }
            String virus = signatures.get("pkg:" + pkg.toLowerCase());
            if (virus != null) {
                return virus;
            }
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.canRead()) {
            return null;
        }
        String md5 = md5(file);
        return md5 == null ? null : signatures.get("md5:" + md5);
    }

    /**
     * Runs the callback on the main thread and waits until it has run, so events arrive in order
     * and a stop takes effect before the next item.
     */
    private static void deliver(final Runnable event) {
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    event.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void walk(File file, List<File> out) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                walk(child, out);
            }
        } else if (file.isFile()) {
            out.add(file);
        }
    }

    private static synchronized int startScan(final AVLScanListener listener, final boolean apps,
                                              final List<String> paths) {
        if (runningScan != 0) {
            return -1;
        }
        final int scan = ++scanCounter;
        runningScan = scan;
        stopRequested = false;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runScan(scan, listener, apps, paths);
            }
        }, "AVLScan");
        worker.setDaemon(true);
        worker.start();
        return 0;
    }

    private static boolean stopped(int scan) {
        return stopRequested || runningScan != scan;
    }

    private static void runScan(int scan, final AVLScanListener listener, boolean apps, List<String> paths) {
        final List<PackageInfo> packages = new ArrayList<PackageInfo>();
        final PackageManager pm = appContext.getPackageManager();
        if (apps) {
            packages.addAll(pm.getInstalledPackages(0));
        }
        final List<File> files = new ArrayList<File>();
        if (paths != null) {
            for (String path : paths) {
                walk(new File(path), files);
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.ScanStart();
                listener.ScanCount(packages.size() + files.size());
            }
        });
        for (int i = 0; i < packages.size() + files.size() && !stopped(scan); i++) {
            final String appName;
            final String pkg;
            final String path;
            if (i < packages.size()) {
                PackageInfo info = packages.get(i);
                pkg = info.packageName;
                appName = info.applicationInfo == null ? pkg
                        : String.valueOf(pm.getApplicationLabel(info.applicationInfo));
                path = info.applicationInfo == null ? null : info.applicationInfo.sourceDir;
            } else {
                pkg = null;
                appName = null;
                path = files.get(i - packages.size()).getPath();
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.ScanSingleIng(appName, pkg, path);
                }
            });
            final String virus = check(pkg, path);
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.ScanSingleEnd(virus == null ? 0 : 1, virus, pkg, path);
                }
            });
        }
        final boolean stop = stopRequested && !stopToResult;
        synchronized (AVLEngine.class) {
            if (runningScan == scan) {
                runningScan = 0;
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (stop) {
                    listener.ScanStop();
                } else {
                    listener.ScanFinished();
                }
            }
        });
    }

    public static int FastScan(Context context, AVLScanListener listener) {
        ensure(context);
        return startScan(listener, true, null);
    }

    public static int DeepScan(Context context, AVLScanListener listener) {
        ensure(context);
        List<String> paths = new ArrayList<String>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        return startScan(listener, true, paths);
    }

    public static int SDCardScan(Context context, AVLScanListener listener, List<String> paths) {
        ensure(context);
        return startScan(listener, false, paths);
    }

    /**
     * With true, a stopped scan ends with ScanFinished; with false, with ScanStop.
     */
    public static void setStopToResult(boolean toResult) {
        stopToResult = toResult;
    }

    public static int StopScan(Context context) {
        stopRequested = true;
        return 0;
    }

    // ---- install scan ----

    public static void setScanResultCallback(AVLScanResultCallback callback) {
        resultCallback = callback;
    }

    public static void InstallScan(Context context, final String pkg, final AVLInstallScanListener listener) {
        ensure(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                String appName = pkg;
                try {
                    PackageManager pm = appContext.getPackageManager();
                    android.content.pm.ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    path = info.sourceDir;
                    appName = String.valueOf(pm.getApplicationLabel(info));
                } catch (PackageManager.NameNotFoundException e) {
                    // scanned by name alone
                }
                final String apk = path;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.installScanSart(pkg, apk);
                    }
                });
                String virus = check(pkg, path);
                final Bundle bundle = new Bundle();
                bundle.putString("pkgName", pkg);
                bundle.putString("path", path);
                bundle.putString("appName", appName);
                bundle.putString("virusName", virus);
                final int result = virus == null ? 0 : 1;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.installScanEnd(result, bundle);
                    }
                });
            }
        }).start();
    }

    /**
     * The result view for a threat (null when clean): app and virus names, uninstall and ignore.
     */
    public static View getInstallScanView(final Context context, Bundle bundle, int style) {
        final String virus = bundle.getString("virusName");
        if (virus == null) {
            return null;
        }
        final String pkg = bundle.getString("pkgName");
        final String path = bundle.getString("path");
        final String appName = bundle.getString("appName");
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(appName + ": " + virus);
        view.addView(text);
        Button uninstall = new Button(context);
        uninstall.setText("Uninstall");
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultCallback == null || !resultCallback.doUninstall(pkg, path, appName)) {
                    context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                if (resultCallback != null) {
                    resultCallback.ScanResult(1, 1);
                }
            }
        });
        view.addView(uninstall);
        Button ignore = new Button(context);
        ignore.setText("Ignore");
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToWhiteList(context, pkg);
                if (resultCallback != null) {
                    resultCallback.doIgnore();
                    resultCallback.ScanResult(1, 2);
                }
            }
        });
        view.addView(ignore);
        return view;
    }

    // ---- updates ----

    private static String updateSource() {
        return System.getProperty("avl.update.url");
    }

    /**
     * The update source's version.txt: engine=... and library=...; null when it can't be read.
     */
    private static Properties readRemoteVersions() {
        String source = updateSource();
        if (source == null) {
            return null;
        }
        try {
            URLConnection connection = new URL(source + "version.txt").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            Properties versions = new Properties();
            InputStream in = connection.getInputStream();
            versions.load(in);
            in.close();
            return versions;
        } catch (IOException e) {
            return null;
        }
    }

    public static void CheckUpdate(final AVLUpdateCheckCallBack callback) {
        current();
        callback.UpdateCheckStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Properties remote = readRemoteVersions();
                String engine = remote == null ? null : remote.getProperty("engine");
                String library = remote == null ? null : remote.getProperty("library");
                final AVLCheckUpdate check = new AVLCheckUpdate(ENGINE_VERSION,
                        ENGINE_VERSION.equals(engine) ? null : engine, GetVirusDatabaseVersion(),
                        GetVirusDatabaseVersion().equals(library) ? null : library);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.UpdateCheckEnd(check);
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads the update source's signature list and loads it.
     */
    public static int Update(final AVLUpdateCallback callback) {
        current();
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.UpdateStart();
                    }
                });
                final int result = download(callback) ? 1 : -1;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.UpdateEnd(result);
                        if (callback instanceof AVLUpdateCompleteCallback) {
                            ((AVLUpdateCompleteCallback) callback).UpdateComplete(result);
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    private static boolean download(final AVLUpdateCallback callback) {
        String source = updateSource();
        if (source == null || appContext == null) {
            return false;
        }
        File target = new File(appContext.getFilesDir(), SIGNATURE_FILE);
        File part = new File(appContext.getFilesDir(), SIGNATURE_FILE + ".part");
        try {
            URLConnection connection = new URL(source + "signatures.txt").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[256];
            long total = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                total += n;
                final int percent = length > 0 ? (int) (total * 100 / length) : 0;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.UpdateProgress(percent);
                    }
                });
            }
            in.close();
            out.close();
            load(new FileInputStream(part));
            return part.renameTo(target);
        } catch (IOException e) {
            part.delete();
            return false;
        }
    }

    /**
     * Update with the engine's own progress dialog over the given activity.
     */
    public static int Update(Activity activity, final AVLUpdateCallback callback) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("Updating virus library");
        dialog.show();
        return Update(new UiUpdateCallback(dialog, callback));
    }

    private static class UiUpdateCallback implements AVLUpdateCallback, AVLUpdateCompleteCallback {
        final ProgressDialog dialog;
        final AVLUpdateCallback callback;

        UiUpdateCallback(ProgressDialog dialog, AVLUpdateCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        public void UpdateStart() {
            callback.UpdateStart();
        }

        public void UpdateProgress(int percent) {
            dialog.setProgress(percent);
            callback.UpdateProgress(percent);
        }

        public void UpdateEnd(int result) {
            dialog.dismiss();
            callback.UpdateEnd(result);
        }

        public void UpdateComplete(int result) {
            if (callback instanceof AVLUpdateCompleteCallback) {
                ((AVLUpdateCompleteCallback) callback).UpdateComplete(result);
            }
        }
    }
}
