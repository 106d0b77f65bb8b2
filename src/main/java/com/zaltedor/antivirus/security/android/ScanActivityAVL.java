/*
 * Drives an app scan screen that runs two scans at once. One is an engine fast scan through
 * ScanClient, whose results arrive in the AVLScanListener callbacks. The other is an AppScanner
 * scan that reports through the CleanScanListener callbacks. onCreate builds the views and ads,
 * then startScan resets the counters and starts both scans. Engine callbacks advance scannedCount
 * against totalCount to drive the circular meter and to count threats, while the app scan supplies
 * scannedItems and the cache size. Both completion callbacks write the stored status, and
 * jumpToResults forwards the threatening items and the cache size to ScanResultsActivity.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.avl.engine.AVLEngine;
import com.avl.engine.AVLScanListener;
import com.db.circularcounter.CircularCounter;
import com.example.openavldeom.multiprocess.ScanClient;
import com.example.openavldeom.multiprocess.ScanResultHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zaltedor.antivirus.security.android.adapter.AppsListItem;
import com.zaltedor.antivirus.security.android.helper.AppScanner;
import com.zaltedor.antivirus.security.android.helper.CleanScanListener;
import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistStore;

import java.util.ArrayList;

public class ScanActivityAVL extends Activity implements AVLScanListener,
        CleanScanListener {
    /**
     * Connection to the engine scan; it is created in onCreate with engineListener attached, and
     * stopped both on back press and on destroy.
     */
    ScanClient engineConnector;
    ScanResultHandler engineListener;
    /**
     * Extra keys under which jumpToResults puts the threatening items and the cache size for
     * ScanResultsActivity.
     */
    public static String blackAppsKey = "AV_BLACK_APPS_LIST";
    public static String cacheKey = "AV_APPS_CACHE";
    // Launch-source extra put by the install receiver and the scan reminder.
    public static final String EXTRA_LAUNCH_SOURCE = "EXTRA_LAUNCH_SOURCE";
    public static final String LAUNCH_FROM_INSTALL = "install";
    public static final String LAUNCH_FROM_REMINDER = "reminder";
    //store statick data
    private AppPreferences statusStore;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;

    private InterstitialAd interstitialAd;
    private TextView scanElementView;
    private TextView appsScannedView;
    private TextView cacheTotalView;
    private TextView threatsView;

    /**
     * Assigned in startScan; onDestroy detaches this activity from it, so startScan must have run
     * before the activity is destroyed.
     */
    private AppScanner appScanner = null;
    /**
     * Replaced by onScanCompleted; until then it is empty, so jumpToResults would forward no
     * items.
     */
    private ArrayList<AppsListItem> scannedItems = new ArrayList<AppsListItem>();
    private String[] colors = null;
    private CircularCounter meterView;
    boolean scanning = false;
    /**
     * Engine progress: scannedCount grows once per ScanSingleIng, totalCount is the denominator,
     * and threatCount counts non-zero ScanSingleEnd results.
     */
    private int scannedCount = 0;
    private int totalCount = 0;
    private int threatCount = 0;
    long cacheSize;


    @Override
    public void ScanCount(int apps_count) {
        Log.d("AVL", "ScanCount");
        appsScannedView.setText(scannedCount + " / " + apps_count);
        totalCount=apps_count;
    }

    @Override
    public void ScanFinished() {
        BlacklistStore.enableSplashAlias(getApplicationContext());
        Log.d("AVL", "ScanFinished");
        scanning = false;
        if (threatCount > 0) {
            statusStore.setStatus("STATUS_ERROR");
        } else {
            statusStore.setStatus("STATUS_OK");
        }

        // The report button is revealed only when no interstitial is ready to show.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void ScanSingleEnd(int result, String virusName, String packageName,
                              String path) {
        Log.d("result", "pkgname:" + packageName + ":" + Integer.toString(result));
        Log.d("AVL", "ScanSingleEnd:" + virusName);

        // Any non-zero result counts as one threat, and the label follows the count.
        if (result != 0) {
            threatCount++;
            threatsView.setTextColor(getResources().getColor(R.color.textlightredcolor));
            threatsView.setText(Integer.toString(threatCount));
        }
    }

    @Override
    public void ScanSingleIng(String appName, String packageName, String path) {      // add scan display

        Log.d("AVL", "ScanSingleIng");

        scannedCount++;
        scanElementView.setText(appName);
        appsScannedView.setText(scannedCount + " / " + totalCount);

        updateMeter(scannedCount, totalCount);
        Log.d("AVL", "ScanSingleIng Scanning apps");
    }

    @Override
    public void ScanStart() {
        Log.d("AVL", "ScanStart");
        scanElementView.setText("Scanning starts");
    }   //engine->Scan start

    @Override
    public void ScanStop() {
        Log.d("AVL", "ScanStop");
        scanElementView.setText("Scanning stops");
    }

    private void updateMeter(int progress, int total) {
        // The percentage is rounded to the nearest integer: 3 of 12 gives 25, and the three rings
        // get 25, 50 and 75. With both counts zero, the float division yields NaN, which
        // Math.round turns into 0.
        int progress_percentage = Math.round((((float) progress / (float) total) * 100));

        // Any exception from the meter is swallowed and leaves the meter as it was.
        try {
            if (meterView != null) {
                meterView.setValues(progress_percentage, progress_percentage * 2,
                        progress_percentage * 3);
            }
        } catch (Exception e) {

        }
    }

    private void initAds() {
        AdView mAdView = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AvlAdListener(this));
    }

    /**
     * Only items whose isThreat is true are forwarded; finish removes this screen, so going back
     * from the results does not return to it.
     */
    final void jumpToResults(long cacheSize) {
        // Go to results activity
        Log.d("AVL", "jumpToResultsActivity");
        Intent intent = new Intent().setClass(getBaseContext(),
                ScanResultsActivity.class);
        ArrayList<AppsListItem> black_apps = new ArrayList<AppsListItem>();
        for (int i = 0; i < scannedItems.size(); i++) {
            AppsListItem item = scannedItems.get(i);
            if (item.isThreat()) {
                black_apps.add(item);
            }
        }
        intent.putParcelableArrayListExtra(blackAppsKey, black_apps);
        intent.putExtra(cacheKey, cacheSize);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCrash() {
        Log.d("AVL", "onCrash");
        Toast.makeText(this, "Scan abnormal，Please re-scan", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onCleanCompleted(long cleanSize) {
        Log.d("AVL", " onCleanCompleted");
        Toast.makeText(
                this,
                getString(R.string.cache_cleaned) + " ("
                        + Formatter.formatShortFileSize(this, cleanSize) + ")",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onScanStarted(int app_count) {
        scanning = true;
        appsScannedView.setText(scannedCount + " / " + app_count);
        totalCount = app_count;
        Log.d("AVL", "onScanStarted: count:" + totalCount);
    }

    @Override
    public void onScanCompleted(ArrayList<AppsListItem> scan_result, long cacheSize, int threatCount) {
        Log.d("AVL", "onScanCompleted");
        scannedItems = scan_result;
        scanElementView.setText("");
        this.cacheSize = cacheSize;
        if (threatCount > 0) {
            statusStore.setStatus("STATUS_ERROR");
        } else {
            statusStore.setStatus("STATUS_OK");
        }

        scanning = false;
    }


    @Override
    public void onCleanStarted() {
        Log.d("AVL", "onCleanStarted");

    }

    @Override
    public void onScanProgressUpdated(int scanned, int total, String pkg, long cacheSize, int thCount) {
        Log.d("AVL", "onScanProgressUpdated");

        updateMeter(scannedCount, totalCount);
        // Converts bytes to whole mebibytes, truncating: 15,728,640 bytes shows "15 MB" and, being
        // over 10, turns orange. The colour is not set back if a later size is smaller.
        int mbCache = (int) (cacheSize / 1048576);
        cacheTotalView.setText(Integer.toString(mbCache) + " MB");
        if (mbCache > 10) {
            cacheTotalView.setTextColor(getResources().getColor(R.color.textorangecolor));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("GetVirusDatabaseVersion()", AVLEngine.GetVirusDatabaseVersion());
        engineConnector = new ScanClient(this);
        engineListener = new ScanResultHandler(this);
        engineConnector.setListener(engineListener);
        Log.d("AVL", "Avl Engine Init");
        // The installed application count serves as the denominator until ScanCount or
        // onScanStarted reports the engine's own count.
        totalCount = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA).size();

        Log.d("AVL", "ScanActivity");
        // The layout must be set before initAds and initViews look up their views.
        setContentView(R.layout.activity_scan);


        // initViews reads this store, so it is fetched before the views are built.
        statusStore = AppPreferences.getInstance(this);

        // Ad Init
        initAds();
        initInterstitial(); // FULL Screen Ads

        // Views must exist before startScan, which writes the threat and progress labels.
        this.initViews();
        if (!scanning) {
            // Initiate Scan
            this.startScan();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AVL", "unbindService(mServiceConnection)");
        // A screen left by its results or destroyed mid-scan stops the engine scan, unbinds, and
        // lets go of the app scan.
        engineConnector.stop();
        appScanner.setListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Stops the engine scan before the default handling finishes the activity.
        scanning = false;
        engineConnector.stop();
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    final void startScan() {
        Log.d("AVL", "Request a FAST SCAN");
        // Each scan counts from zero.
        scannedCount = 0;
        threatCount = 0;
        threatsView.setText("0");
        // Resets the colour to that of the progress label, undoing the red set by a threat in a
        // previous scan.
        threatsView.setTextColor(appsScannedView.getTextColors());
        engineConnector.fastScan();
        appScanner = AppScanner.getInstance(this.getPackageManager(), this);
        // The listener is attached before the app scan starts, so its callbacks reach this
        // activity.
        appScanner.setListener(this);
        appScanner.startScan();
    }

    private void initViews() {
        statusLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);


        // An outdated last scan turns any status but an error into a warning
        if (statusStore.isLastScanOutdated() && !"STATUS_ERROR".equals(statusStore.getStatus())) {
            statusStore.setStatus("STATUS_WARNING");
        }

        updateStatus();

        //Scanning Elements
        colors = getResources().getStringArray(R.array.colors);


        meterView = (CircularCounter) findViewById(R.id.meter);

        // set the full circle (first ring) width and start color.
        meterView.setFirstWidth(getResources().getDimension(R.dimen.first))
                .setFirstColor(Color.parseColor(colors[0]));

        // set the "progress made" (second ring) width and start color.
        meterView.setSecondWidth(getResources().getDimension(R.dimen.second))
                .setSecondColor(Color.parseColor(colors[1]));

        // set the small circle on tip of the progress (third ring) width and
        // start color.
        meterView.setThirdWidth(getResources().getDimension(R.dimen.third)).setThirdColor(
                Color.parseColor(colors[2]));

        // sets the background color for the entire circle.
        meterView.setBackgroundColor(Color.parseColor(colors[3]));

        meterView.setOnClickListener(new AvlStartListener(this));

        scanElementView = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedView = (TextView) findViewById(R.id.tv_appsscannedof);
        cacheTotalView = (TextView) findViewById(R.id.tv_appscachetotal);
        threatsView = (TextView) findViewById(R.id.tv_threats);

        scanElementView.setText("");
        appsScannedView.setText("-- / --");
        cacheTotalView.setText("--");
        threatsView.setText("0");

        reportButton = (Button) findViewById(R.id.btn_report);
        reportButton.setOnClickListener(new AvlActionListener(this));
        reportButton.setVisibility(View.INVISIBLE);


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

    /**
     * Hidden by initViews and revealed by ScanFinished when no interstitial is loaded.
     */
    Button reportButton;
    //Full Screen ads
    private void initInterstitial() {
        // Loading starts at creation so an ad may be ready by ScanFinished; the request is tracked
        // before it is sent.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85").build();
        Analytics.trackInterstitialRequest(this); // Track Fullscreen ad request
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AvlInterstitialListener(this));

    }


}
