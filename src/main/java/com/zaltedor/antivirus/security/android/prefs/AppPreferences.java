package com.zaltedor.antivirus.security.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltedor.antivirus.security.android.blacklist.BlacklistStore;

/**
 * The app's stored state: scan status and time, first visits, vulnerability fixes, the blacklist
 * version and the database server's address.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_STATUS = "status";
    private static final String KEY_LAST_SCAN = "last_scan";
    private static final String KEY_SERVER_URL = "db_server_url";
    /**
     * Three days, the default reminder interval.
     */
    private static final long OUTDATED_MS = 3L * 24 * 60 * 60 * 1000;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * True on the first call for a key, false on every later one.
     */
    public boolean isFirstTime(String key) {
        boolean first = !prefs.getBoolean("visited_" + key, false);
        prefs.edit().putBoolean("visited_" + key, true).commit();
        return first;
    }

    /**
     * A fresh install reads as a warning.
     */
    public String getStatus() {
        return prefs.getString(KEY_STATUS, "STATUS_WARNING");
    }

    /**
     * A scan result (OK or ERROR) also records the time of that scan.
     */
    public void setStatus(String status) {
        SharedPreferences.Editor editor = prefs.edit().putString(KEY_STATUS, status);
        if ("STATUS_OK".equals(status) || "STATUS_ERROR".equals(status)) {
            editor.putLong(KEY_LAST_SCAN, System.currentTimeMillis());
        }
        editor.commit();
    }

    public boolean isNeverScanned() {
        return !prefs.contains(KEY_LAST_SCAN);
    }

    public boolean isLastScanOutdated() {
        return System.currentTimeMillis() - prefs.getLong(KEY_LAST_SCAN, 0) > OUTDATED_MS;
    }

    public static boolean isVulnerabilityFixed(Context context, String packageName) {
        return prefs(context).getBoolean("vuln_fixed_" + packageName, false);
    }

    public static void setVulnerabilityFixed(Context context, String packageName, boolean fixed) {
        prefs(context).edit().putBoolean("vuln_fixed_" + packageName, fixed).commit();
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean("rated", rated).commit();
    }

    /**
     * The number of entries in the stored app and file blacklists.
     */
    public static String getItemCountText(Context context) {
        int count = BlacklistStore.readBlacklist(context, "blacklist_apps.xml").size()
                + BlacklistStore.readBlacklist(context, "blacklist_files.xml").size();
        return Integer.toString(count);
    }

    public static String getDbVersion(Context context) {
        return prefs(context).getString("db_version", "");
    }

    public static void setDbVersion(Context context, String version) {
        prefs(context).edit().putString("db_version", version).commit();
    }

    /**
     * True when intervalSeconds have passed since the last scan, or no scan was ever made.
     */
    public static boolean shouldNotify(float intervalSeconds, Context context) {
        SharedPreferences p = prefs(context);
        if (!p.contains(KEY_LAST_SCAN)) {
            return true;
        }
        return System.currentTimeMillis() - p.getLong(KEY_LAST_SCAN, 0) >= intervalSeconds * 1000L;
    }

    /**
     * Base address of the virus database server; the files are fetched from below it.
     */
    public static String getServerUrl(Context context) {
        return prefs(context).getString(KEY_SERVER_URL, "https://updates.example/antivirus/virusdb/");
    }

    public static void setServerUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_SERVER_URL, url).commit();
    }
}
