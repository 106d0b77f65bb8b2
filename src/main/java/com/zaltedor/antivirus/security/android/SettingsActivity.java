/*
 * Shows the preference screen inflated from R.xml.preferences and keeps the summaries of the
 * notification toggle and the notification interval in line with their stored values. onCreate
 * fills both summaries once from the default SharedPreferences. Afterwards
 * onSharedPreferenceChanged rewrites them, but only between onResume and onPause, while this
 * activity is registered with the screen's SharedPreferences. It also sends a screen view and
 * keeps the time of the last user interaction, which onPause hands to Analytics as idle time.
 */
package com.zaltedor.antivirus.security.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Wall-clock milliseconds of the latest interaction, set in onUserInteraction; it stays 0 if
     * the user never touches the screen before onPause reports it.
     */
    long lastInteractionTime = 0;

    /**
     * Held here because SharedPreferences keeps its listeners only weakly.
     */
    SettingsPreferenceListener preferenceListener;

    /**
     * Analytics
     */
    private void trackScreen() {

        // setup the preferences instance
        // with an initial context
        AppPreferences appPrefs = AppPreferences.getInstance(this);
        // Get tracker.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(
                getResources().getString(R.string.analytics_tracking_id));
        // Set screen name.
        String screenName = appPrefs.isFirstTime(SettingsActivity.class
                .getSimpleName()) ? "First Time SettingsActivity screen"
                : "SettingsActivity screen";
        // The name differs on the first visit, as decided by AppPreferences.isFirstTime keyed by
        // this class's simple name, so first and repeat views are counted under separate names.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before the findPreference calls below, which return
        // null for keys that are not on the screen.
        addPreferencesFromResource(R.xml.preferences);

        Analytics.init(this);
        trackScreen();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceListener = new SettingsPreferenceListener(this);
        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        // force the setting label to update
        Preference notifPref = findPreference("pref_notification");
        // A missing value counts as enabled, the same default onSharedPreferenceChanged uses, so a
        // toggle that was never changed shows the enabled summary.
        boolean notificationsOn = sharedPrefs.getBoolean("pref_notification", true);
        if (notificationsOn) {
            notifPref.setSummary(getString(R.string.pref_notif_summ_enabled));
        } else {
            notifPref.setSummary(getString(R.string.pref_notif_summ_disabled));
        }
        Preference prefOccurs = findPreference("pref_notificationInterval");
        // The summary is the stored string itself; before any interval is saved it is the empty
        // default.
        String occurs = sharedPrefs.getString(
                "pref_notificationInterval", "");
        prefOccurs.setSummary(occurs);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();

        Analytics.recordIdleTime(this, lastInteractionTime);

        // Pairs with the registration in onResume, so summaries update only while the screen is in
        // the foreground.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();

        Analytics.resumeSession(this);

        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Each key is checked on its own, so changes to any other preference leave both summaries
        // unchanged.
        if (key.equals("pref_notification")) {
            Preference notifPref = findPreference(key);
            // Set notif summary based on stored values
            boolean notificationsOn = sharedPreferences.getBoolean(key, true);
            if (notificationsOn) {
                notifPref.setSummary(getString(R.string.pref_notif_summ_enabled));
            } else {
                notifPref.setSummary(getString(R.string.pref_notif_summ_disabled));
            }
        }

        if (key.equals("pref_notificationInterval")) {
            Preference prefOccurs = findPreference(key);
            // Set summary to be the user-description for the selected value
            prefOccurs.setSummary(sharedPreferences.getString(key, ""));
        }
    }

    @Override
    public void onUserInteraction() {
        // Runs on every touch, key or trackball event before it is dispatched, so the value is the
        // time of the latest one.
        lastInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }
}
