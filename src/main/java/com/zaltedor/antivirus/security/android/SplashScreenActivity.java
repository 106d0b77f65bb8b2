/*
 * Shows a splash screen while the AVL engine is initialised and, when a network is available,
 * checked for updates, then leaves for MainActivity. onCreate starts an interstitial ad load,
 * calls AVLEngine.Init, requests a home-screen shortcut on the first recorded launch and either
 * calls AVLEngine.CheckUpdate or goes straight to scheduling. The engine reports back through the
 * callback methods. UpdateCheckEnd either starts an update, whose UpdateEnd then schedules, or
 * schedules at once. Scheduling posts a 3-second delay runnable and an 8-second fallback runnable
 * on two handlers. goToMain clears both handlers before starting MainActivity and finishing.
 */
package com.zaltedor.antivirus.security.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.avl.engine.AVLCheckUpdate;
import com.avl.engine.AVLEngine;
import com.avl.engine.AVLUpdateCallback;
import com.avl.engine.AVLUpdateCheckCallBack;
import com.avl.engine.AVLUpdateCompleteCallback;
import com.example.openavldeom.model.UpdateInfo;
import com.example.openavldeom.util.NetworkUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

public class SplashScreenActivity extends FragmentActivity implements AVLUpdateCallback, AVLUpdateCheckCallBack, AVLUpdateCompleteCallback {

    private TextView titleTop;
    private TextView titleBottom;
    private TextView descriptionText;
    private ProgressBar updateProgressBar;
    InterstitialAd interstitialAd;
    boolean navigated = false;
    /**
     * goToMain clears this handler and timeoutHandler together, so no pending runnable from either
     * runs after it.
     */
    private Handler delayHandler = new Handler();
    private Handler timeoutHandler = new Handler();
    boolean updateDone = false;


    /**
     * Returns true only when no version code was stored before, that is, the -1 default. Example:
     * nothing stored, version 12, so 12 is saved and it returns true; on the next start the stored
     * 12 gives false. An upgrade from 11 to 12 also gives false, because the saved value is not
     * -1.
     */
    private boolean isFirstLaunch() {
        int currentVersionCode = 0;
        try {
            currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, nothing is stored and the caller makes no shortcut.
            return false;
        }
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        int savedVersionCode = prefs.getInt("version_code", -1);
        // The current code is written before the comparison, so each call after the first sees a
        // saved value.
        prefs.edit().putInt("version_code", currentVersionCode).commit();
        if (currentVersionCode == savedVersionCode || savedVersionCode != -1) {
            return false;
        } else {
            return true;
        }
    }

    private void createShortcut() {
        try {
            Intent shortcuticon = new Intent(getApplicationContext(),
                    SplashScreenActivity.class);
            Intent intent = new Intent();

            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcuticon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_full_name));
            Parcelable icon = Intent.ShortcutIconResource.fromContext(
                    getApplicationContext(), R.drawable.ic_launcher);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // Launchers that handle this broadcast action add an icon whose EXTRA_SHORTCUT_INTENT
            // reopens this splash activity.
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

            // Exceptions from building or sending the broadcast are caught and ignored, so startup
            // goes on.
            getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Analytics.
     */
    private void trackScreen() {

        // setup the preferences instance
        // with an initial context
        AppPreferences appPrefs = AppPreferences.getInstance(this);
        // Get tracker.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(
                getResources().getString(R.string.analytics_tracking_id));
        // Set screen name.
        String screenName = appPrefs.isFirstTime(SplashScreenActivity.class
                .getSimpleName()) ? "First Time SplashScreenActivityA screen"
                : "SplashScreenActivityA screen";
        // The first visit is tracked under a separate name, chosen by AppPreferences.isFirstTime
        // keyed by this class's simple name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void scheduleNavigation() {
        // Posts SplashAdDelayRunnable to run 3000 ms from now; every path that schedules also
        // calls scheduleTimeout.
        delayHandler.postDelayed(new SplashAdDelayRunnable(this),3000);
    }

    private void scheduleTimeout() {
        // 8000 ms, so when both are posted together the fallback runs 5 seconds after the delay
        // runnable unless goToMain clears it first.
        long timeoutMs = 8000;
        timeoutHandler.postDelayed(new SplashAdFallbackRunnable(this), timeoutMs);
    }

    final void goToMain() {
        delayHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        Analytics.markSplashShown(true, this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The transition override must come right after startActivity to replace the default
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.push_left_out);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        // Analytics.prepareAds runs before the load starts.
        Analytics.prepareAds(this);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new SplashAdListener(this));
    }

    @Override
    public void UpdateCheckEnd(AVLCheckUpdate update) {
        // A null update goes on to the main screen as when no update is needed.
        if (update != null) {
            Log.d("UpdateCheckEnd", update.toString());
            UpdateInfo updateInfo = NetworkUtil.parseUpdateInfo(this, update);
            Log.d("updateInfo", Boolean.toString(updateInfo.updateNeeded));
            // If either the engine or the library needs an update, the download starts and
            // navigation waits for UpdateEnd, with progress shown through UpdateProgress.
            if (updateInfo.engine.needUpdate || updateInfo.library.needUpdate) {
                Log.d("UpdateCheckEnd", "UPDATE NEEDED");
                // The progress bar is shown only on this update path.
                updateProgressBar.setVisibility(View.VISIBLE);
                AVLEngine.Update(this);
            } else {
                Log.d("UpdateCheckEnd", "UPDATE NOT NEEDED");
                scheduleNavigation();
                scheduleTimeout();
            }
        } else {
            scheduleNavigation();
            scheduleTimeout();
        }
    }

    @Override
    public void UpdateCheckStart() {
        Log.d("UpdateCheckStart ", "");

    }

    @Override
    public void UpdateComplete(int result) {
        // Only logs; navigation after an update is scheduled from UpdateEnd.
        Log.d("UpdateComplete", "");
    }

    @Override
    public void UpdateEnd(int result) {
        Log.d("UpdateEnd", Integer.toString(result));
        // Every result schedules the navigation; a result of 0 goes with the successes.
        if (result >= 0) {
            Log.d("UpdateEnd Sucess", Integer.toString(result));
            scheduleNavigation();
            scheduleTimeout();
        } else if (result < 0) {
            Log.d("UpdateEnd Fail", Integer.toString(result));
            scheduleNavigation();
            scheduleTimeout();
        }
    }

    @Override
    public void UpdateProgress(int progress) {
        Log.d("UpdateProgress ", Integer.toString(progress));
        // Example: progress 40 sets the bar to 40 and the text to "Updating... 40%".
        updateProgressBar.setProgress(progress);
        descriptionText.setText("Updating... " + progress + "%");
    }

    @Override
    public void UpdateStart() {
        Log.d("UpdateStart", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load InterstitialAd
        loadInterstitial();

        setContentView(R.layout.activity_splash);

        // The engine is initialised before the CheckUpdate call at the end of onCreate.
        AVLEngine.Init(this);

        if (isFirstLaunch()) {
            createShortcut();
        }

        titleTop = (TextView) findViewById(R.id.tv_app_title_top);
        titleBottom = (TextView) findViewById(R.id.tv_app_title_bottom);
        descriptionText = (TextView) findViewById(R.id.tv_splash_description);
        updateProgressBar = (ProgressBar) findViewById(R.id.pb_update);

        // Both typefaces load from bundled assets; the bold face goes to the top title and the
        // same face, styled normal, to the bottom title.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/rockwell_bold.ttf");
        titleTop.setTypeface(font, Typeface.BOLD);
        titleBottom.setTypeface(font, Typeface.NORMAL);

        font = Typeface.createFromAsset(getAssets(), "fonts/rockwell_regular.ttf");
        descriptionText.setTypeface(font, Typeface.NORMAL);

        // Initialise Analytics
        Analytics.startSession(this);
        // Track the screen
        trackScreen();

        // With no network the update check is skipped and both timers start at once, as when no
        // update is needed.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AVLEngine.CheckUpdate(this);
        } else {
            scheduleNavigation();
            scheduleTimeout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume so the event logger sees each pause and resume.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }
}
