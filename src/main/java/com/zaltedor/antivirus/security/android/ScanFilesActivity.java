/*
 * Runs a file scan screen. onCreate sets the layout, ads, status banner and progress views, then
 * starts the shared FileScanner with this activity as its listener. The scanner reports through
 * onScanStart, onScanProgress and onFileScanned. These move the screen from the spinning progress
 * panel to the results panel, with an interstitial shown first when one has loaded. The banner
 * reflects the stored AppPreferences status, and analytics are sent for the screen view, lifecycle
 * events, back presses and the interstitial.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaltedor.antivirus.security.android.helper.FileScanListener;
import com.zaltedor.antivirus.security.android.helper.FileScanProgress;
import com.zaltedor.antivirus.security.android.helper.FileScanResult;
import com.zaltedor.antivirus.security.android.helper.FileScanner;
import com.zaltedor.antivirus.security.android.helper.ProgressWheel;
import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

public class ScanFilesActivity extends Activity implements FileScanListener {
    public static String blackAppsKey = "AV_BLACK_APPS_LIST";
    public static String cacheKey = "AV_APPS_CACHE";
    //store statick data
    private AppPreferences statusStore;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;
    private LinearLayout progressLayout;
    private LinearLayout resultsLayout;
    private ImageView backButton;
    private InterstitialAd interstitialAd;
    private ProgressWheel progressWheel;
    private TextView currentFileView;
    private TextView scannedCountView;
    private TextView threatCountView;
    private boolean scanning = false;
    private FileScanner fileScanner = null;
    /**
     * Time of the last user interaction in milliseconds; it stays 0 until the user touches the
     * screen and is reported when the activity pauses.
     */
    long lastInteraction = 0;

    /**
     * A new tracker is built on each call. On the first visit, keyed by this class's simple name,
     * the name reads "First Time ScanFilesResultActivity screen"; after that it reads
     * "ScanFilesResultActivity screen".
     */
    private void trackScreen() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Screen view analytics...
        // Get tracker.
        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        // Set screen name; it is reported under the results screen's name.
        String screen_name = "ScanFilesResultActivity";
        if (preferences.isFirstTime(ScanFilesActivity.class.getSimpleName())) {
            screen_name = "First Time " + screen_name + " screen";
        } else {
            screen_name += " screen";
        }
        t.setScreenName(screen_name);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void initAds() {

        // The banner is looked up after setContentView, and ScanFilesAdListener receives its ad
        // events.
        AdView mAdView = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new ScanFilesAdListener(this));
    }

    private void initViews() {
        statusLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progresswheel);
        resultsLayout = (LinearLayout) findViewById(R.id.ll_results);
        backButton = (ImageView) findViewById(R.id.iv_btnback);
        backButton.setOnClickListener(new ReturnToMainListener(this));

        // An outdated last scan turns any status but an error into a warning
        if (statusStore.isLastScanOutdated() && !"STATUS_ERROR".equals(statusStore.getStatus())) {
            statusStore.setStatus("STATUS_WARNING");
        }

        updateStatus();

        //Scanning Elements
        progressWheel = (ProgressWheel) findViewById(R.id.pw_spinner);
        progressWheel.setOnClickListener(new NoOpClickListener(this));
        currentFileView = (TextView) findViewById(R.id.tv_scanelement);
        scannedCountView = (TextView) findViewById(R.id.tv_appsscannedof);
        threatCountView = (TextView) findViewById(R.id.tv_threats);
        // Initialize Progress Elements
        currentFileView.setText("0");
        scannedCountView.setText("0");
        threatCountView.setText("0");
    }

    private void startFileScan() {
        // The scanner is shared through getInstance; attaching this activity before startScan lets
        // the scan's callbacks update this screen.
        fileScanner = FileScanner.getInstance(this);
        fileScanner.setListener(this);
        fileScanner.startScan();

    }

    /**
     * Swaps the progress panel for the results panel and brings back the back button that
     * onScanStart hid.
     */
    final void showResults() {
        progressLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }



    @Override
    public void onScanStart() {

        scanning = true;
        backButton.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();
    }

    @Override
    public void onFileScanned(FileScanResult fr) {
        scanning = false;
        if (fr.success) {
            Log.d("FILESCAN", "file: " + fr.file.toString());
        } else {
            Log.d("FILESCAN", "ERROR SCANNING " + fr.error);
        }
        String count = Integer.toString(fr.fileCount);
        scannedCountView.setText(count);
        currentFileView.setText("");
        progressWheel.stopSpinning();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Analytics.trackInterstitialShown(System.currentTimeMillis(), this);
        } else {
            showResults();
        }
    }

    @Override
    public void onScanProgress(FileScanProgress fp) {
        // The file name is refreshed only when the count is a multiple of 16 (0, 16, 32 and so
        // on), while both counts update on every report.
        if (fp.scannedCount % 16 == 0) currentFileView.setText(fp.currentFile);
        scannedCountView.setText(Integer.toString(fp.scannedCount));
        threatCountView.setText(Integer.toString(fp.threatCount));
    }

    @Override
    public void onBackPressed() {
        // The default handling runs before the scan is stopped; fileScanner was assigned in
        // onCreate, so it is set by this point.
        super.onBackPressed();
        scanning = false;
        fileScanner.stopScan();
        Analytics.trackBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackActivityCreated(this);
        setContentView(R.layout.activity_scanfiles);
        statusStore = AppPreferences.getInstance(this);

        // Ad Init
        initAds();
        initInterstitial(); // FULL Screen Ads
        this.initViews();
        // Track Screen
        trackScreen();
        if (!scanning) {
            // Initiate File Scan
            this.startFileScan();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen destroyed mid-scan, by rotation or the system, stops its scan.
        fileScanner.stopScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the last interaction time, which onUserInteraction keeps current.
        Analytics.trackActivityPaused(this, this.lastInteraction);

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackActivityResumed(this);

    }

    /**
     * Updates the status layout based on current status
     */
    private void updateStatus() {
        // getStatus must not return null, since equals is called on it. Any value other than OK or
        // WARNING, including STATUS_ERROR, falls to the threat layout.
        String status = statusStore.getStatus();
        statusLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources r = getResources();

        if (status.equals("STATUS_OK")) {
            statusLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(r.getDrawable(R.drawable.ic_status_ok));
            statusTitle.setText(r.getString(R.string.status_ok));
            statusDesc.setText(r.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            statusLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(r.getDrawable(R.drawable.ic_status_warning));
            statusTitle.setText(r.getString(R.string.status_warning));
            // A warning that is neither never-scanned nor outdated leaves the description as it
            // was.
            if (statusStore.isNeverScanned()) {
                statusDesc.setText(r.getString(R.string.never_scanned));
            } else if (statusStore.isLastScanOutdated()) {
                statusDesc.setText(r.getString(R.string.long_time_since_last_scan));
            }

        } else {
            statusLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_error));
            statusIcon.setImageDrawable(r.getDrawable(R.drawable.ic_status_threat));
            statusTitle.setText(r.getString(R.string.status_threat));
            statusDesc.setText(r.getString(R.string.status_threats_found));
        }
    }

    private void initInterstitial() {
        // Loading starts at creation so an ad may be ready when onFileScanned runs; the request is
        // tracked before it is sent.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        Analytics.trackInterstitialRequest(this); // Track Fullscreen ad request
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new ScanFilesInterstitialListener(this));
    }

    @Override
    public void onUserInteraction() {
        lastInteraction = System.currentTimeMillis();
        super.onUserInteraction();
    }
}
