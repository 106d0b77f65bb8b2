/*
 * Sets up the home screen. On create it copies the blacklist assets when needed, shows the stored
 * item count and gives each button its own listener class. It also loads an interstitial ad,
 * starts the virus-definition service and schedules a half-daily reminder. The listeners share
 * state through the package-visible fields, such as clicked, which onResume resets so the buttons
 * work again on return. The options menu opens either the file scan or the settings screen.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zaltedor.antivirus.security.android.av.services.GetServerVirusDefsService;
import com.zaltedor.antivirus.security.android.av.services.UpdateNotificationService;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistStore;
import com.zaltedor.antivirus.security.android.blacklist.DbUpdater;
import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

/**
 * Main screen: the database item count and the buttons to scan, settings, rating, the menu and the
 * database update.
 */
public class MainActivity extends Activity {
    /**
     * Time in ms the database dialog shows its loading look before the result.
     */
    static final long DB_UPDATE_DELAY = 2000;

    TextView countView;
    /**
     * Shared guard of the navigation buttons; cleared on resume.
     */
    boolean clicked = false;
    int dbUpdateState = 0;
    DbUpdater dbUpdater;
    boolean updateAvailable = false;
    InterstitialAd interstitialAd;

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        // Registering the emulator as a test device means ads requested there are test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        Analytics.trackInterstitialRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Runs the scan reminder check twice a day.
     */
    private void scheduleReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and flags 0 match the same PendingIntent on every call, so running
        // onCreate again replaces the repeating alarm instead of adding a second one.
        PendingIntent pIntent = PendingIntent.getService(this, 0,
                new Intent(this, UpdateNotificationService.class), 0);
        // RTC does not wake the device. The first run comes half a day from now, and the system
        // may shift inexact runs to batch them.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis()
                + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, pIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.init(this);
        setContentView(R.layout.activity_main);

        // The asset copy runs only when the preferences report the blacklist_assets key as seen
        // for the first time.
        if (AppPreferences.getInstance(this).isFirstTime("blacklist_assets")) {
            BlacklistStore.copyBlacklistAssets(this);
        }
        countView = (TextView) findViewById(R.id.tv_dbcount);
        countView.setText(AppPreferences.getItemCountText(this));

        // Each listener gets this activity so it can read and set its fields and start other
        // screens.
        findViewById(R.id.btn_scan).setOnClickListener(new OpenAvlScanListener(this));
        findViewById(R.id.btn_settings).setOnClickListener(new OpenSettingsListener(this));
        findViewById(R.id.btn_rate).setOnClickListener(new RateAppListener(this));
        findViewById(R.id.btn_menu).setOnClickListener(new OpenMenuListener(this));
        findViewById(R.id.btn_dbupdate).setOnClickListener(new DbUpdateClickListener(this));

        loadInterstitial();
        startService(new Intent(this, GetServerVirusDefsService.class));
        scheduleReminder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the navigation buttons when any screen they opened returns here.
        clicked = false;
        Analytics.resumeSession(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event, and any other id goes to the
        // default handling.
        if (item.getItemId() == R.id.action_scanfiles) {
            startActivity(new Intent(this, ScanFilesActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
