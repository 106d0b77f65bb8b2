/*
 * Drives MainActivity and SplashScreenActivityB under Robolectric. The tests check what a first
 * launch starts and schedules, where each button and menu item leads, and how the database-update
 * dialog reports success or a lost connection. Each test first calls TestHost.setUp, which points
 * the app's update URL at a local HTTP server, so downloads read files from disk. Started
 * activities are popped one at a time from the shadow application's queue, so each check consumes
 * the intent it reads and a later poll sees only later starts.
 */
package com.zaltedor.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.zaltedor.antivirus.security.android.av.services.GetServerVirusDefsService;
import com.zaltedor.antivirus.security.android.av.services.UpdateNotificationService;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because it sets the server URL and binds the scan
        // service that the activities use.
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the next started intent and loads the class its component names; returns null when
     * nothing was started, which lets a test assert that a tap did nothing.
     */
    private Class<?> nextStarted() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void firstRunCopiesBlacklistsStartsRefreshAndSchedulesReminder() {
        // setup() drives create, start and resume, so first-run work in onCreate has finished
        // before the assertions run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("4", main.countView.getText().toString());
        // The first service started on first run is the blacklist refresh; the reminder is not
        // started but scheduled, so it is read from the alarm queue.
        assertEquals(GetServerVirusDefsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent keeps its intent, and that intent's component must be the
        // reminder service.
        assertEquals(UpdateNotificationService.class.getName(), shadowOf(shadowOf(alarms)
                .getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void buttonsOpenTheirScreensAndGuardBlocksSecondTap() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_scan).performClick();
        assertEquals(ScanActivityAVL.class, nextStarted());
        main.findViewById(R.id.btn_settings).performClick();
        // A second button tap straight after the first starts nothing.
        assertNull(nextStarted());
        // After a pause and resume the same button works again, so each later button tap below is
        // preceded by one.
        controller.pause().resume();
        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class, nextStarted());
        controller.pause().resume();
        main.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getData().toString());
        // Menu items open their screens back to back with no pause and resume between them, unlike
        // the buttons.
        shadowOf(main).clickMenuItem(R.id.action_scanfiles);
        assertEquals(ScanFilesActivity.class, nextStarted());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class, nextStarted());
    }

    /**
     * Taps update, confirms in the newest dialog and checks that the button reads "Loading...". It
     * then moves the paused main looper clock forward by exactly DB_UPDATE_DELAY so the delayed
     * step runs, and returns the dialog so the caller can check the outcome.
     */
    private Dialog runDbUpdate(MainActivity main) {
        main.findViewById(R.id.btn_dbupdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("Loading...", ((TextView) dialog.findViewById(R.id.confirm_button)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.DB_UPDATE_DELAY));
        return dialog;
    }

    @Test
    public void databaseUpdateDownloadsAndShowsNewCount() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = runDbUpdate(main);
        assertEquals("Database updated", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // The title changes before the count does, so poll with idleUntil, which runs posted tasks
        // until the count reads "6".
        TestHost.idleUntil(() -> main.countView.getText().toString().equals("6"));
        assertEquals("2", AppPreferences.getDbVersion(app));
        // A second confirm tap dismisses the dialog.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void databaseUpdateOfflineSaysNoConnection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null active network makes the connectivity check report offline before the update
        // dialog is used.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog dialog = runDbUpdate(main);
        assertEquals("Update failed", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("No connection", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // A failed update leaves the count at the first-run value.
        assertEquals("4", main.countView.getText().toString());
    }

    @Test
    public void launchBChecksBlacklistsThenReachesMain() throws Exception {
        final SplashScreenActivityB splash = Robolectric.buildActivity(SplashScreenActivityB.class).setup().get();
        // Waits until the stored version becomes "2", which marks the splash's blacklist check as
        // done.
        TestHost.idleUntil(() -> "2".equals(AppPreferences.getDbVersion(app)));
        // Then three seconds of main looper time let the splash's delayed handover run and finish
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(true, splash.isFinishing());
        assertNotNull(TestHost.follow(MainActivity.class));
    }
}
