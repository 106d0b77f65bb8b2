package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaltedor.antivirus.security.android.adapter.AppsListAdapter;
import com.zaltedor.antivirus.security.android.adapter.AppsListItem;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistStore;
import com.zaltedor.antivirus.security.android.blacklist.Vulnerability;
import com.zaltedor.antivirus.security.android.helper.AppScanner;
import com.zaltedor.antivirus.security.android.helper.CleanScanListener;
import com.zaltedor.antivirus.security.android.helper.ProgressWheel;
import com.zaltedor.antivirus.security.android.metrics.Analytics;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the results handed over by ScanActivity, offers cache deletion and a vulnerability banner,
 * and follows the cache clean through CleanScanListener.
 */
public class ScanResultsActivity extends Activity implements
        CleanScanListener {

    AppScanner scanner;
    /**
     * True from onCleanStarted until onCleanCompleted.
     */
    boolean cleaning;
    /**
     * Taken from the intent extra; 0 when the extra is absent.
     */
    long cacheSizeBytes;
    AppPreferences appPrefs;
    private LinearLayout vulnerabilitiesLayout;
    private LinearLayout vulnsLayout;
    private ProgressWheel progressWheel;
    private ListView appsList;
    private TextView noThreatsText;
    /**
     * Stays null when no apps are listed, because only the non-empty branch of setupResults
     * creates it.
     */
    AppsListAdapter adapter = null;
    private LinearLayout deleteCacheLayout;
    private TextView cacheSizeText;
    private ImageView deleteCacheIcon, vulnsInfoIcon;

    /**
     * Constructing the various ListAdapters and initializing the UI.
     */
    private void setupResults(ArrayList<AppsListItem> apps) {

        // Must be found before updateBackground, which dereferences it.
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        updateBackground();

        // find the views
        appsList = (ListView) findViewById(R.id.blackappsList);
        noThreatsText = (TextView) findViewById(R.id.tv_nothreats);
        cacheSizeText = (TextView) findViewById(R.id.tv_totalcache);

        // set the icons
        deleteCacheIcon = (ImageView) findViewById(R.id.iv_deletecache);

        vulnsInfoIcon = (ImageView) findViewById(R.id.iv_vulnsinfo);
        vulnsLayout = (LinearLayout) findViewById(R.id.ll_scanresultsvulns);
        LinearLayout vulnsClickCatchLayout = (LinearLayout) findViewById(R.id.ll_vulns);
        // Starts hidden; checkVulnerabilities decides its visibility after setupResults returns.
        vulnsLayout.setVisibility(View.GONE);

        // initialise the scanner
        initScanner();

        // Setup the Delete Cache Button
        deleteCacheLayout = (LinearLayout) findViewById(R.id.ll_deletecache);
        deleteCacheLayout
                .setOnClickListener(new ScanResultsClickListener(this));

        // hide the installed vuln banner
        vulnsLayout.setVisibility(View.GONE);
        // Integer division truncates: 5,767,168 bytes (5.5 MB) shows "5 MB", and anything under
        // 1,048,576 bytes shows "0 MB".
        int cacheAsMB = (int) (cacheSizeBytes / (1024 * 1024));
        cacheSizeText.setText(Integer.toString(cacheAsMB) + " MB");


        vulnsClickCatchLayout.setOnClickListener(new OpenVulnerabilitiesListener(this));
        vulnsLayout.setOnClickListener(new OpenVulnerabilitiesListener(this));
        vulnsInfoIcon.setOnClickListener(new OpenVulnerabilitiesListener(this));

        // With an empty list the adapter is never created and sortAndShow is not called.
        if (apps.size() == 0) {
            // hide the list, show the notice
            appsList.setVisibility(View.GONE);
            noThreatsText.setVisibility(View.VISIBLE);
        } else {
            // hide the notice, show the list
            noThreatsText.setVisibility(View.GONE);
            appsList.setVisibility(View.VISIBLE);
            // init the adapter
            adapter = new AppsListAdapter(this);
            // listen for the data change event
            adapter.registerDataSetObserver(new ScanResultsAdapterObserver(this));
            // The observer is registered before the items are set, so it is attached when
            // sortAndShow fills the list.
            appsList.setAdapter(adapter);
            // sort and update the list
            sortAndShow(apps);
            // update the background
            updateBackground();
        }

        // find the progress wheel
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    /**
     * Analytics.
     */
    private void trackScreen() {

        // setup the preferences instance with an initial context
        AppPreferences appPrefs = AppPreferences.getInstance(this);
        // Get tracker.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.analytics_tracking_id));
        // Set screen name.
        String screenName = appPrefs.isFirstTime(ScanResultsActivity.class.getSimpleName()) ?
                "First Time ScanResultActivity screen" : "ScanResultActivity screen";
        // Uses a separate screen name when isFirstTime returns true for this class's simple name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Sorts the caller's list in place, then hands it to the adapter; the adapter must already
     * exist.
     */
    private void sortAndShow(ArrayList<AppsListItem> apps) {
        Collections.sort(apps, new AppsByNameComparator(this));
        adapter.setItems(apps);
    }

    private void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.scanresults_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BFA14212C976C5333BAAE3223E87AA7B")
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // The listener is attached after the load request is issued.
        mAdView.setAdListener(new ScanResultsAdListener(this));
    }

    /**
     * Creates the scanner and registers this activity as its listener.
     */
    private void initScanner() {
        // A new scanner is created on each setupResults call, with this activity as its listener.
        scanner = AppScanner.getInstance(getPackageManager(), this);
        scanner.setListener(this);
    }

    /**
     * Any status other than the exact strings "STATUS_OK" and "STATUS_WARNING" gets the error
     * background; a null status throws.
     */
    final void updateBackground() {
        String status = appPrefs.getStatus();
        vulnerabilitiesLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();
        if (status.equals("STATUS_OK")) {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
        } else if (status.equals("STATUS_WARNING")) {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
        } else {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
        }
    }

    /**
     * With an empty vulnerability list total and fixed are both 0, so the banner is hidden and
     * true is returned.
     */
    private boolean checkVulnerabilities() {

        boolean allfixed = false;

        // Get the Vulnerabilites From the XML and
        // Check to see if the Vulnerabilities have been fixed or exist still
        // Get the List From the Vulnerabilities XML
        List<Vulnerability> vulnerabilities = BlacklistStore.readBlacklistEntries(
                this, "vulnerabilities.xml",
                Build.VERSION.SDK_INT);

        // Check to see if the Vulnerabilites have been fixed
        int total = 0;
        int fixed = 0;

        for (int i = 0; i < vulnerabilities.size(); i++) {
            Vulnerability v = vulnerabilities.get(i);

            total++;

            // The fixed state is looked up per package name in the preferences.
            if (AppPreferences.isVulnerabilityFixed(this, v.getPackageName())) {
                fixed++;
            }
        }

        // Hide the banner when every vulnerability has been fixed
        if (total == fixed) {
            vulnsLayout.setVisibility(View.GONE);
            allfixed = true;
        } else {
            vulnsLayout.setVisibility(View.VISIBLE);
        }
        return allfixed;
    }

    private void setupBackButton() {
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        Button back = (Button) findViewById(R.id.btn_back);
        back.setShadowLayer(5, 0, 0, Color.parseColor("#A8A8A8"));
        back.setOnClickListener(new ScanResultsBackListener(this));
    }

    /**
     * progressWheel and deleteCacheLayout are assigned in setupResults, which must have run first.
     */
    @Override
    public void onCleanStarted() {
        cleaning = true;
        // hide the delete cache button
        deleteCacheLayout.setVisibility(View.GONE);
        // Start the Progress Wheel
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();
    }

    /**
     * Results arrive through the intent in onCreate, so progress, item and finish callbacks do
     * nothing here.
     */
    @Override
    public void onScanStarted(int appCount) {
    }

    @Override
    public void onScanProgressUpdated(int scanned, int total, String pkg, long cacheSize,
                            int threatCount) {
    }

    @Override
    public void onCleanCompleted(long totalCacheSizeBytes) {

        // The cache size text is replaced by the cleaned message and the delete icon stays hidden
        // afterwards.
        deleteCacheLayout.setVisibility(View.VISIBLE);
        // Hide the Progress Wheel
        progressWheel.setVisibility(View.GONE);
        deleteCacheIcon.setVisibility(View.GONE);
        // make the text be just centered and larger
        cacheSizeText.setTextSize(16);
        cacheSizeText.setText(getResources().getString(
                R.string.cache_is_cleaned));
        progressWheel.stopSpinning();
        cleaning = false;
    }

    @Override
    public void onScanCompleted(ArrayList<AppsListItem> scannedApps,
                               long totalcacheSizeBytes, int threatCount) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialise Analytics
        Analytics.init(this);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_sresults);
        // initialize the main app preferences

        appPrefs = AppPreferences.getInstance(this);

        // get the data from the parent activity
        ArrayList<AppsListItem> scannedApps = getIntent()
                .getParcelableArrayListExtra(ScanActivityAVL.blackAppsKey);
        cacheSizeBytes = getIntent().getLongExtra(ScanActivityAVL.cacheKey,
                0);

        // sync the loaded items with installed packages load icons and data by
        // package name
        ArrayList<AppsListItem> apps = new ArrayList<AppsListItem>();

        // Packages that are no longer installed throw NameNotFoundException and are dropped, so
        // only installed apps reach the list.
        for (int i = 0; i < scannedApps.size(); i++) {
            AppsListItem item = scannedApps.get(i);
            try {
                item.setIcon(getPackageManager().getApplicationIcon(
                        item.getPackageName()));
                apps.add(item);
            } catch (PackageManager.NameNotFoundException nnfe) {
                continue;
            }
        }

        loadAd();
        trackScreen();

        // appPrefs must be set before this call, because updateBackground reads the status from
        // it.
        setupResults(apps);
        // Runs after setupResults, which assigns vulnsLayout.
        checkVulnerabilities();

        // Setup the Back Button
        setupBackButton();

    }

    @Override
    protected void onResume() {
        // Rechecks on every return to this screen, so fixes made elsewhere update the banner.
        checkVulnerabilities();
        super.onResume();
    }

}
