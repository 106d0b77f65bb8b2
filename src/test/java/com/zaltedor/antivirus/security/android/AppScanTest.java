/*
 * Robolectric tests of the app scan screen, its results and vulnerabilities screens, and the file
 * scan screen. Each test starts with two installed packages, of which the scans count
 * com.fakeapp.flashlight.spy as a threat. A planted file and a cache file of just over 3 MB sit
 * under that package's external data folder. Tests wait with TestHost.idleUntil on visible state
 * or on the screens' reportButton, cacheSize and cleaning fields, then check counts, sizes, stored
 * status and how scans stop.
 */
package com.zaltedor.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.zaltedor.antivirus.security.android.adapter.AppsListItem;
import com.zaltedor.antivirus.security.android.blacklist.BlacklistStore;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class AppScanTest {
    private Application app;
    private File cacheFile;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        BlacklistStore.copyBlacklistAssets(app);
        TestHost.plantEicar("eicar.com");
        TestHost.install("com.fakeapp.flashlight.spy");
        TestHost.install("org.clean.notes");
        // Placed under Android/data/<package>/cache on external storage, where the scan is
        // expected to count it as that app's cache.
        cacheFile = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.fakeapp.flashlight.spy/cache/img.bin");
        cacheFile.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(cacheFile, "rw");
        // 3 * 1048576 + 10 = 3,145,738 bytes; the screens show it as 3 MB, and the 10 extra bytes
        // drop out.
        raf.setLength(3 * 1048576 + 10);
        raf.close();
    }

    private String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ScanActivityAVL scanToEnd() throws Exception {
        final ScanActivityAVL scan = Robolectric.buildActivity(ScanActivityAVL.class).setup().get();
        // Waits for the report button and a nonzero cache total together.
        TestHost.idleUntil(() -> scan.reportButton.getVisibility() == View.VISIBLE && scan.cacheSize > 0);
        return scan;
    }

    @Test
    public void appScanReportsThreatsAndCacheThenResultsListThem() throws Exception {
        // A third package which, with the spy package, makes the 2 threats below; org.clean.notes
        // is not counted.
        TestHost.install("com.free.sms.premium");
        ScanActivityAVL scan = scanToEnd();
        assertEquals("2", text(scan, R.id.tv_threats));
        assertEquals("3 MB", text(scan, R.id.tv_appscachetotal));
        // Finding threats stores STATUS_ERROR, which AppPreferences.setStatus also timestamps as a
        // scan.
        assertEquals("STATUS_ERROR", AppPreferences.getInstance(app).getStatus());
        // The scan leaves the SplashActivityAlias component enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app.getPackageName(),
                        app.getPackageName() + ".SplashActivityAlias")));
        scan.reportButton.performClick();
        ScanResultsActivity results = TestHost.follow(ScanResultsActivity.class);
        ListView list = (ListView) results.findViewById(R.id.blackappsList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("com.fakeapp.flashlight.spy", ((AppsListItem) list.getAdapter().getItem(0)).getPackageName());
        assertEquals("3 MB", text(results, R.id.tv_totalcache));
        // Row views are counted only after the main looper runs, once the list has laid out its
        // two rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void rescanFromMeterCountsFromZero() throws Exception {
        ScanActivityAVL scan = scanToEnd();
        String counts = text(scan, R.id.tv_appsscannedof);
        // The back-reference \1 requires both numbers to be equal, e.g. 43 / 43 passes and 42 / 43
        // fails, so every app was scanned.
        assertTrue(counts, counts.matches("(\\d+) / \\1"));
        // Hidden so that the next wait ends only when the rescan finishes.
        scan.reportButton.setVisibility(View.INVISIBLE);
        scan.findViewById(R.id.meter).performClick();
        TestHost.idleUntil(() -> scan.reportButton.getVisibility() == View.VISIBLE);
        // The same text after a rescan shows the count restarted at zero; a running total would
        // read e.g. 86 / 43.
        assertEquals(counts, text(scan, R.id.tv_appsscannedof));
        // One threat here, the spy package, since no other counted package is installed.
        assertEquals("1", text(scan, R.id.tv_threats));
    }

    @Test
    public void resultsDeleteCache() throws Exception {
        scanToEnd().reportButton.performClick();
        final ScanResultsActivity results = TestHost.follow(ScanResultsActivity.class);
        results.findViewById(R.id.ll_deletecache).performClick();
        // The wheel is shown at once on click, before any idling.
        assertEquals(View.VISIBLE, results.findViewById(R.id.progress_wheel).getVisibility());
        TestHost.idleUntil(() -> !results.cleaning);
        assertEquals("Cache is cleaned", text(results, R.id.tv_totalcache));
        assertEquals(View.GONE, results.findViewById(R.id.progress_wheel).getVisibility());
        // Cleaning deletes the cache file itself.
        assertFalse(cacheFile.exists());
    }

    @Test
    public void vulnerabilitiesBannerShowsUntilEveryEntryIsFixed() throws Exception {
        scanToEnd().reportButton.performClick();
        // A second results screen built from the intent the report button started, so the test can
        // pause and resume it.
        org.robolectric.android.controller.ActivityController<ScanResultsActivity> controller =
                Robolectric.buildActivity(ScanResultsActivity.class,
                        shadowOf(app).getNextStartedActivity()).setup();
        View banner = controller.get().findViewById(R.id.ll_scanresultsvulns);
        assertEquals(View.VISIBLE, banner.getVisibility());
        controller.get().findViewById(R.id.ll_vulns).performClick();
        VulnerabilitiesActivity vulns = TestHost.follow(VulnerabilitiesActivity.class);
        ListView list = vulns.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Each entry reads as its label followed by fixed or not fixed; a click marks it fixed.
        assertEquals("USB debugging left on: not fixed", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals("USB debugging left on: fixed", list.getAdapter().getItem(0));
        // Pause and resume make the results screen check the fixes again; one entry is still open,
        // so the banner stays.
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(list).performItemClick(1);
        controller.pause().resume();
        // With both entries fixed, the banner is gone.
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A scan screen, created, over 40 more apps so that the scan can be caught mid-way. */
    private org.robolectric.android.controller.ActivityController<ScanActivityAVL> longScan() {
        for (int i = 0; i < 40; i++) {
            TestHost.install("com.example.app" + i);
        }
        // Only created, so each test can attach watchers and choose the later lifecycle steps.
        return Robolectric.buildActivity(ScanActivityAVL.class).create();
    }

    private void assertStoppedShort(TextView counts) {
        // Splits e.g. 1 / 42 into 1 and 42; the scan stopped short when the first is smaller.
        String[] done = counts.getText().toString().split(" / ");
        assertTrue(counts.getText().toString(), Integer.parseInt(done[0]) < Integer.parseInt(done[1]));
    }

    @Test
    public void backDuringScanStopsIt() throws Exception {
        org.robolectric.android.controller.ActivityController<ScanActivityAVL> controller = longScan();
        final ScanActivityAVL scan = controller.get();
        final TextView counts = (TextView) scan.findViewById(R.id.tv_appsscannedof);
        counts.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(android.text.Editable s) {
                // Presses back once, when the first app is reached; isFinishing stops a second
                // press on later updates.
                if (s.toString().startsWith("1 / ") && !scan.isFinishing()) {
                    scan.onBackPressed();
                }
            }
        });
        controller.start().resume().visible();
        TestHost.idleUntil(() -> scan.isFinishing());
        // Even after back, the scan screen reaches its end state with the report button shown.
        TestHost.idleUntil(() -> scan.reportButton.getVisibility() == View.VISIBLE);
        assertStoppedShort(counts);
    }

    @Test
    public void destroyingTheScanScreenStopsTheEngineScanAndTurningKeepsIt() throws Exception {
        org.robolectric.android.controller.ActivityController<ScanActivityAVL> controller = longScan();
        final ScanActivityAVL scan = controller.get();
        final TextView counts = (TextView) scan.findViewById(R.id.tv_appsscannedof);
        // Waits until the scan is past its first app before turning the screen.
        TestHost.idleUntil(() -> counts.getText().toString().startsWith("1 / "));
        android.content.res.Configuration turned = new android.content.res.Configuration(
                scan.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // The turn keeps the same activity instance, so the running scan survives it.
        assertTrue(controller.get() == scan);
        // Destroying the screen stops the scan short of the last app.
        controller.destroy();
        TestHost.idleUntil(() -> scan.reportButton.getVisibility() == View.VISIBLE);
        assertStoppedShort(counts);
    }

    @Test
    public void fileScanCountsListedFileAndShowsResults() throws Exception {
        // The file scan starts as soon as the screen is set up.
        final ScanFilesActivity files = Robolectric.buildActivity(ScanFilesActivity.class).setup().get();
        final View results = files.findViewById(R.id.ll_results);
        TestHost.idleUntil(() -> results.getVisibility() == View.VISIBLE);
        assertEquals("1", text(files, R.id.tv_threats));
        // Two files are scanned, the planted one and the cache file from setUp, and one of them is
        // counted as a threat.
        assertEquals("2", text(files, R.id.tv_appsscannedof));
        assertEquals(View.VISIBLE, files.findViewById(R.id.iv_btnback).getVisibility());
        files.findViewById(R.id.iv_btnback).performClick();
        // The back icon opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
