/*
 * Shows the same splash layout as SplashScreenActivity, but without any engine update step:
 * onCreate starts an interstitial ad load, runs a VersionCheckTask, sets the fonts, starts an
 * analytics session and schedules navigation at once. A 3-second delay runnable and an 8-second
 * fallback runnable are posted on two handlers. goToMain clears both handlers, marks the splash as
 * shown and replaces this activity with MainActivity. hideLauncherAlias can disable a launcher
 * alias component of the package.
 */
package com.zaltedor.antivirus.security.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

public class SplashScreenActivityB extends FragmentActivity {

    private TextView titleTop;
    private TextView titleBottom;
    private TextView descriptionText;
    InterstitialAd interstitialAd;
    boolean navigated = false;
    /**
     * goToMain clears this handler and timeoutHandler together, so neither pending runnable runs
     * after it.
     */
    private Handler delayHandler = new Handler();
    private Handler timeoutHandler = new Handler();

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
        String screenName = appPrefs.isFirstTime(SplashScreenActivityB.class
                .getSimpleName()) ? "First Time SplashScreenActivityB screen"
                : "SplashScreenActivityB screen";
        // The first visit is tracked under a separate name, chosen by AppPreferences.isFirstTime
        // keyed by this class's simple name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void scheduleNavigation() {
        // Posts SplashBAdDelayRunnable to run 3000 ms from now on the main-thread handler created
        // with this activity.
        delayHandler.postDelayed(new SplashBAdDelayRunnable(this), 3000);
    }

    private void scheduleTimeout() {
        long timeoutMs = 8000;
        // Posted together with the delay runnable in onCreate, so it runs 5 seconds after that one
        // unless goToMain clears it first.
        timeoutHandler.postDelayed(new SplashBAdFallbackRunnable(this), timeoutMs);
    }

    final void goToMain() {
        delayHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        Analytics.markSplashShown(true, this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The override has to follow startActivity directly to take effect for this transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.push_left_out);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        // Analytics.prepareAds runs before the ad request is sent.
        Analytics.prepareAds(this);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new SplashBAdListener(this));
    }

    /**
     * Sets the alias component to COMPONENT_ENABLED_STATE_DISABLED; DONT_KILL_APP keeps the process
     * running, and any exception is swallowed.
     */
    public void hideLauncherAlias() {
        try {
            PackageManager pm = getPackageManager();
            // The ComponentName takes the package name and the alias's fully qualified class name.
            ComponentName aliasName = new ComponentName(
                    "com.antivirus.fast.safeboost.wemakeit.googleplay",
                    "com.antivirus.fast.safeboost.wemakeit.googleplay.SplashActivityAlias");
            pm.setComponentEnabledSetting(aliasName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception ex) {}
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load InterstitialAd
        loadInterstitial();

        setContentView(R.layout.activity_splash);

        // The task is started before the views are set up.
        new VersionCheckTask(this).execute();

        titleTop = (TextView) findViewById(R.id.tv_app_title_top);
        titleBottom = (TextView) findViewById(R.id.tv_app_title_bottom);
        descriptionText = (TextView) findViewById(R.id.tv_splash_description);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/rockwell_bold.ttf");
        titleTop.setTypeface(font, Typeface.BOLD);
        titleBottom.setTypeface(font, Typeface.NORMAL);

        font = Typeface.createFromAsset(getAssets(), "fonts/rockwell_regular.ttf");
        descriptionText.setTypeface(font, Typeface.NORMAL);

        // Initialise Analytics
        Analytics.startSession(this);
        // Track the screen
        trackScreen();
        // Unlike SplashScreenActivity, both timers start in every case, with no network or update
        // check in between.
        scheduleNavigation();
        scheduleTimeout();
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
