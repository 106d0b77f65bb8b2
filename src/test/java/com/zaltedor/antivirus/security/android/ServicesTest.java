/*
 * Exercises the package-install receiver, the reminder service, the background refresh service and
 * the settings summaries. setUp copies the blacklist assets before each test, so counts start at
 * "4". installNotice delivers a package broadcast and then reads the ticker of notification 1 once
 * it stops saying "Scanning". The refresh tests point TestHost.served at a temporary folder, and
 * the next setUp points it back.
 */
package com.zaltedor.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.zaltedor.antivirus.security.android.av.services.GetServerVirusDefsService;
import com.zaltedor.antivirus.security.android.av.services.UpdateNotificationService;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistDownloader;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistStore;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Copies the blacklists so that listed packages can be found and the count starts at "4".
        BlacklistStore.copyBlacklistAssets(app);
    }

    /**
     * Returns null when the broadcast leaves no active notification, meaning the receiver ignored
     * the package.
     */
    private String installNotice(String action, String pkg) throws Exception {
        TestHost.broadcast(new Intent(action, Uri.parse("package:" + pkg)));
        if (notifications.getActiveNotifications().length == 0) {
            return null;
        }
        // The scan result arrives after the first notice, so tasks run until the ticker no longer
        // starts with "Scanning".
        TestHost.idleUntil(() -> !ticker().startsWith("Scanning"));
        return ticker();
    }

    private String ticker() {
        // String.valueOf turns a null ticker into "null" instead of failing in startsWith.
        return String.valueOf(shadowOf(notifications).getNotification(1).tickerText);
    }

    @Test
    public void installOfListedPackageStoresErrorAndOpensThreatDialog() throws Exception {
        // A package on the blacklist is reported as malicious, sets STATUS_ERROR and starts
        // ThreatDialogActivity.
        TestHost.install("com.free.sms.premium");
        assertEquals("package:com.free.sms.premium is malicious",
                installNotice(Intent.ACTION_PACKAGE_ADDED, "com.free.sms.premium"));
        assertEquals("STATUS_ERROR", AppPreferences.getInstance(app).getStatus());
        ThreatDialogActivity threat = TestHost.follow(ThreatDialogActivity.class);
        // Confirms each SweetAlertDialog shown; the confirm starts an ACTION_DELETE intent for the
        // package and finishes the threat activity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog) {
                dialog.findViewById(R.id.confirm_button).performClick();
            }
        }
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.free.sms.premium", uninstall.getDataString());
        assertTrue(threat.isFinishing());
    }

    @Test
    public void installWhoseApkIsKnownMalwareIsMalicious() throws Exception {
        // The package is not on a blacklist; its sourceDir points at the planted file, which alone
        // makes the scan report it malicious.
        TestHost.install("org.repacked.game", TestHost.plantEicar("game.apk").getPath());
        assertEquals("package:org.repacked.game is malicious",
                installNotice(Intent.ACTION_PACKAGE_ADDED, "org.repacked.game"));
    }

    @Test
    public void cleanInstallIsSafeAndRemovalOrSwitchedOffCheckDoNothing() throws Exception {
        TestHost.install("org.clean.notes");
        // A removal broadcast posts no notification.
        assertNull(installNotice(Intent.ACTION_PACKAGE_REMOVED, "org.clean.notes"));
        // With pref_installCheck false, an install also posts nothing; with it true again, the
        // safe result appears and the status stays STATUS_WARNING.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_installCheck", false).commit();
        assertNull(installNotice(Intent.ACTION_PACKAGE_ADDED, "org.clean.notes"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_installCheck", true).commit();
        assertEquals("Scan completed \npackage:org.clean.notes is safe",
                installNotice(Intent.ACTION_PACKAGE_ADDED, "org.clean.notes"));
        assertEquals("STATUS_WARNING", AppPreferences.getInstance(app).getStatus());
    }

    /**
     * Clears all notifications, runs one command of a new reminder service and reports whether
     * exactly one notification appeared.
     */
    private boolean reminderPosted() {
        notifications.cancelAll();
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        return notifications.getActiveNotifications().length == 1;
    }

    /**
     * Writes last_scan as the current time minus the given hours in milliseconds.
     */
    private void lastScanHoursAgo(int hours) {
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_scan", System.currentTimeMillis() - hours * 3600000L).commit();
    }

    @Test
    public void reminderPostsOnlyWhenIntervalHasPassed() {
        // Default state posts a reminder, while STATUS_OK at the default interval does not.
        assertTrue(reminderPosted());
        AppPreferences.getInstance(app).setStatus("STATUS_OK");
        assertEquals(false, reminderPosted());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_notificationInterval", "Every day").commit();
        // With "Every day", 23 hours since the last scan posts nothing and 25 hours posts;
        // switching pref_notification off then blocks it.
        lastScanHoursAgo(23);
        assertEquals(false, reminderPosted());
        lastScanHoursAgo(25);
        assertTrue(reminderPosted());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notification", false).commit();
        assertEquals(false, reminderPosted());
    }

    @Test
    public void backgroundServiceReplacesBlacklistsAndVersion() {
        // handleIntent runs the refresh on the test thread, so the version and count can be
        // checked right after it.
        Robolectric.buildIntentService(GetServerVirusDefsService.class, new Intent()).create().handleIntent();
        assertEquals("2", AppPreferences.getDbVersion(app));
        assertEquals("6", AppPreferences.getItemCountText(app));
    }

    @Test
    public void refreshFromEmptyOrPartialServerKeepsBlacklistsAndVersion() throws Exception {
        // The served root is the grandparent of antivirus/virusdb, so request paths under the
        // configured server URL resolve inside this folder.
        Path db = Files.createDirectories(Files.createTempDirectory("server").resolve("antivirus/virusdb"));
        TestHost.served = db.getParent().getParent().toString();
        // An existing empty file is served with status 200 and no body; checkForUpdates then
        // returns 0.
        Files.write(db.resolve("version.html"), new byte[0]);
        Robolectric.buildIntentService(GetServerVirusDefsService.class, new Intent()).create().handleIntent();
        assertEquals(0L, (long) new BlacklistDownloader(app).checkForUpdates());
        // Version "3" with only blacklist_apps.xml present makes checkForUpdates return -1, while
        // the stored version stays "" and the count stays "4".
        Files.write(db.resolve("version.html"), "3".getBytes());
        Files.copy(Paths.get("stubs/updates/antivirus/virusdb/blacklist_apps.xml"), db.resolve("blacklist_apps.xml"));
        Robolectric.buildIntentService(GetServerVirusDefsService.class, new Intent()).create().handleIntent();
        assertEquals(-1L, (long) new BlacklistDownloader(app).checkForUpdates());
        assertEquals("", AppPreferences.getDbVersion(app));
        assertEquals("4", AppPreferences.getItemCountText(app));
    }

    @Test
    public void settingsSummariesFollowChangedValues() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference notification = settings.findPreference("pref_notification");
        assertEquals("Reminders are on", notification.getSummary());
        // Turning reminders off changes the summary text at once and starts the reminder service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notification", false).commit();
        assertEquals("Reminders are off", notification.getSummary());
        assertEquals(UpdateNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_notificationInterval", "Every week").commit();
        assertEquals("Every week", settings.findPreference("pref_notificationInterval").getSummary());
    }
}
