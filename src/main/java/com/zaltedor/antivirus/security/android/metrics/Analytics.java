/*
 * Keeps local usage counters in the private analytics preferences: each event name gets a count
 * key and a time key, each navigation flag a boolean, and every write is logged. The public
 * methods only pick an event name, and three of them also supply the time to store.
 */
package com.zaltedor.antivirus.security.android.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Records the app's usage events on the device: a count and the last time of each event, and the
 * navigation flags, in a preferences file, with a log line. Nothing leaves the device.
 */
public class Analytics {
    private static final String PREFS_NAME = "analytics";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Read-modify-write: the count is read and written back one higher, so the third init leaves
     * init_count at 3 and init_time at that call's time. commit writes synchronously on the
     * calling thread.
     */
    private static void record(Context context, String event, long time) {
        SharedPreferences p = prefs(context);
        p.edit().putInt(event + "_count", p.getInt(event + "_count", 0) + 1)
                .putLong(event + "_time", time).commit();
        // The log names the caller's context class, so the same event from two activities logs
        // differently while sharing one counter.
        Log.d("Analytics", event + " in " + context.getClass().getSimpleName());
    }

    private static void record(Context context, String event) {
        record(context, event, System.currentTimeMillis());
    }

    /**
     * Flags overwrite their key; they keep no count or time.
     */
    private static void flag(Context context, String name, boolean value) {
        prefs(context).edit().putBoolean(name, value).commit();
        Log.d("Analytics", name + "=" + value);
    }

    public static void init(Context context) {
        record(context, "init");
    }

    public static void startSession(Context context) {
        record(context, "session_start");
    }

    public static void resumeSession(Context context) {
        record(context, "session_resume");
    }

    public static void prepareAds(Context context) {
        record(context, "ads_prepared");
    }

    public static void trackBannerAdClick(Context context) {
        record(context, "banner_click");
    }

    public static void trackInterstitialRequest(Context context) {
        record(context, "interstitial_request");
    }

    /**
     * Stores the given time, not the current one.
     */
    public static void trackInterstitialShown(long time, Context context) {
        record(context, "interstitial_shown", time);
    }

    public static void trackInterstitialAdClick(Context context) {
        record(context, "interstitial_click");
    }

    public static void trackInterstitialAdClosed(Context context) {
        record(context, "interstitial_closed");
    }

    public static void trackActivityCreated(Context context) {
        record(context, "activity_created");
    }

    public static void trackActivityResumed(Context context) {
        record(context, "activity_resumed");
    }

    /**
     * lastInteraction is the time of the last touch, 0 when there was none.
     */
    public static void trackActivityPaused(Context context, long lastInteraction) {
        // With no touch, lastInteraction is 0, so activity_paused_time becomes 0 while the count
        // still rises.
        record(context, "activity_paused", lastInteraction);
    }

    public static void recordIdleTime(Context context, long lastInteraction) {
        // Stored the same way, under idle.
        record(context, "idle", lastInteraction);
    }

    public static void trackBackPressed(Context context) {
        record(context, "back_pressed");
    }

    public static void setInternalNavigation(boolean internal, Context context) {
        flag(context, "internal_navigation", internal);
    }

    public static void markSplashShown(boolean shown, Context context) {
        flag(context, "splash_shown", shown);
    }
}
