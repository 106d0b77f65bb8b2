/*
 * Listens for changes to the two notification preferences and restarts UpdateNotificationService
 * when either one changes; any other key is ignored.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Intent;
import android.content.SharedPreferences;

import com.zaltedor.antivirus.security.android.av.services.UpdateNotificationService;

/**
 * Runs the reminder check again when either notification preference changes.
 */
class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingsActivity activity;

    SettingsPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The constants come first in each equals, so a null key simply fails both tests.
        if ("pref_notification".equals(key) || "pref_notificationInterval".equals(key)) {
            activity.startService(new Intent(activity, UpdateNotificationService.class));
        }
    }
}
