/*
 * Robolectric tests that drive the scan page (pager position 0) and the update page (position 1)
 * of the single- and multi-process engine demo screens. TestHost prepares each test, installs
 * packages, plants files and idles until a condition holds. status records every text the status
 * view takes into statuses, so tests check the history of texts rather than only the last one.
 * Scans, updates, stopping through the back key, version buttons and the engine's install prompt
 * are covered.
 */
package com.example.openavldeom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.avl.engine.AVLEngine;
import com.avl.engine.ui.widget.NewInstallShow;
import com.example.openavldeom.multiprocess.ui.AVLSDKMultiActivity;
import com.example.openavldeom.singleprocess.ui.AVLSDKSingleActivity;
import com.zaltedor.antivirus.security.android.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {
    /**
     * JUnit builds a new instance per test, so the history starts empty; tests clear it between
     * phases.
     */
    private final List<String> statuses = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** The page's root view; FragmentPagerAdapter tags its pages by pager id and position. */
    private View page(FragmentActivity activity, int position) {
        // The fragment must already exist, as after setup(); a missing tag makes findFragmentByTag
        // return null and this call throw.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + position).getView();
    }

    private TextView status(View page) {
        TextView status = (TextView) page.findViewById(R.id.txt_ts);
        // Each call adds another watcher, so calling it twice on one view records every change
        // twice.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // afterTextChanged gets the whole new text, so each entry is a full status line.
                statuses.add(s.toString());
            }
        });
        return status;
    }

    private void click(View page, int id) {
        page.findViewById(id).performClick();
    }

    private void awaitStatus(final String text) throws Exception {
        // Passes once the text has appeared at any point, even if the status has changed since.
        TestHost.idleUntil(() -> statuses.contains(text));
    }

    @Test
    public void singleProcessFastAndSdCardScansReachPlantedThreats() throws Exception {
        // Installed before the activity is built so the fast scan meets it.
        TestHost.install("com.fakeapp.flashlight.spy");
        File eicar = TestHost.plantEicar("eicar.com");
        View scan = page(Robolectric.buildActivity(AVLSDKSingleActivity.class).setup().get(), 0);
        status(scan);
        click(scan, R.id.btn_fastscan);
        awaitStatus("Scan finished");
        assertTrue(statuses.contains("Scanning:com.fakeapp.flashlight.spy"));
        // The fast scan reports the package but never the planted file.
        assertFalse(statuses.contains("Scanning:" + eicar.getPath()));
        statuses.clear();
        click(scan, R.id.btn_sdscan);
        awaitStatus("Scan finished");
        // The exact list shows that the SD card scan reported only the planted file between its
        // start and finish texts.
        assertEquals("[Scan started, Scanning:" + eicar.getPath() + ", Scan finished]", statuses.toString());
    }

    @Test
    public void sdCardScanWithoutCardShowsToast() throws Exception {
        // Set before the activity is built; the SD button then shows a toast instead of scanning.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        View scan = page(Robolectric.buildActivity(AVLSDKSingleActivity.class).setup().get(), 0);
        click(scan, R.id.btn_sdscan);
        assertEquals("No SD card", ShadowToast.getTextOfLatestToast());
    }

    private void stopThroughBackKey(FragmentActivity activity) throws Exception {
        // Forty extra packages keep the fast scan running long enough for the back key to arrive
        // mid-scan.
        for (int i = 0; i < 40; i++) {
            TestHost.install("com.example.app" + i);
        }
        View scan = page(activity, 0);
        final TextView status = status(scan);
        click(scan, R.id.btn_fastscan);
        // Waits on the current text, not the history, so the key is sent while a package is being
        // scanned.
        TestHost.idleUntil(() -> status.getText().toString().startsWith("Scanning:"));
        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop the running scan?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitStatus("Scan stopped");
        // A stopped scan must not also report finishing.
        assertFalse(statuses.contains("Scan finished"));
    }

    @Test
    public void singleProcessBackKeyDialogStopsScan() throws Exception {
        stopThroughBackKey(Robolectric.buildActivity(AVLSDKSingleActivity.class).setup().get());
    }

    @Test
    public void twoProcessesScanThroughServiceAndStopThroughBackKey() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(AVLSDKMultiActivity.class).setup().get();
        TestHost.plantEicar("eicar.com");
        View scan = page(activity, 0);
        status(scan);
        click(scan, R.id.btn_deepscan);
        awaitStatus("Scan finished");
        // The whole history is the failure message; a size above 2 needs at least one entry
        // besides the start, e.g. [Scan started, Scanning:x, Scan finished].
        assertTrue(statuses.toString(), statuses.get(0).equals("Scan started") && statuses.size() > 2);
        statuses.clear();
        Thread.sleep(600);
        // The same activity and status view are reused; stopThroughBackKey adds a second watcher,
        // so each later text is recorded twice, which its contains checks tolerate.
        stopThroughBackKey(activity);
    }

    @Test
    public void checkThenDownloadUpdatesVirusLibrary() throws Exception {
        View update = page(Robolectric.buildActivity(AVLSDKSingleActivity.class).setup().get(), 1);
        TextView status = status(update);
        Button button = (Button) update.findViewById(R.id.btn_update);
        button.performClick();
        // The check is done when the button turns into the download action.
        TestHost.idleUntil(() -> button.getText().toString().equals("Download update"));
        // The status shows the installed and the offered library version, joined by an arrow.
        assertEquals("Engine version:1.0.0\nVirus library version:20261101 -> 20261201", status.getText().toString());
        assertEquals("Checking for updates…", statuses.get(0));
        Thread.sleep(600);
        // A second click on the same button downloads, and the button returns to its check label.
        button.performClick();
        awaitStatus("Update succeeded");
        assertEquals("Check for update", button.getText().toString());
        click(update, R.id.btn_libver);
        assertEquals("Virus library version:20261201", status.getText().toString());
    }

    @Test
    public void unreachableUpdateSourceOffersNoUpdateAndUpdateFails() throws Exception {
        // Points the update source at a local address the test expects to be unreachable.
        System.setProperty("avl.update.url", "http://127.0.0.1:9/");
        View update = page(Robolectric.buildActivity(AVLSDKSingleActivity.class).setup().get(), 1);
        status(update);
        click(update, R.id.btn_update);
        // With no source reached, the status shows the installed version alone and the button
        // keeps its check label.
        awaitStatus("Engine version:1.0.0\nVirus library version:20261101");
        assertEquals("Check for update", ((Button) update.findViewById(R.id.btn_update)).getText().toString());
        click(update, R.id.btn_updateUI);
        awaitStatus("Update failed");
        // The failed update leaves the installed library version unchanged.
        assertEquals("20261101", AVLEngine.GetVirusDatabaseVersion());
    }

    @Test
    public void updateWithEngineUiShowsItsProgressDialog() throws Exception {
        View update = page(Robolectric.buildActivity(AVLSDKMultiActivity.class).setup().get(), 1);
        status(update);
        click(update, R.id.btn_updateUI);
        // The engine's progress dialog is open right after the click, before any idling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        awaitStatus("Update succeeded");
        assertFalse(dialog.isShowing());
        assertEquals("20261201", AVLEngine.GetVirusDatabaseVersion());
    }

    @Test
    public void updateEndingAfterTheScreenIsLeftIsDropped() throws Exception {
        ActivityController<AVLSDKSingleActivity> controller = Robolectric.buildActivity(AVLSDKSingleActivity.class).setup();
        click(page(controller.get(), 1), R.id.btn_updateUI);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen is torn down while the update runs; no status is watched, and the test checks
        // only that the dialog closes and the library still updates.
        controller.pause().stop().destroy();
        TestHost.idleUntil(() -> !dialog.isShowing());
        assertEquals("20261201", AVLEngine.GetVirusDatabaseVersion());
    }

    @Test
    public void versionButtonsAndRepeatClickToast() throws Exception {
        View update = page(Robolectric.buildActivity(AVLSDKSingleActivity.class).setup().get(), 1);
        TextView status = status(update);
        click(update, R.id.btn_engver);
        assertEquals("Engine version:1.0.0", status.getText().toString());
        click(update, R.id.btn_engver);
        // A second tap on the same button gives a toast; the status is not checked after it.
        assertEquals("Please do not tap repeatedly", ShadowToast.getTextOfLatestToast());
        click(update, R.id.btn_sdkver);
        assertEquals(AVLEngine.GetOpenSDKVersion(), status.getText().toString());
    }

    /**
     * Depth-first search, in child order, for the first Button whose text equals text; null when
     * none matches.
     */
    private Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        // The instanceof test in the loop condition stops at leaf views before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void installOfListedPackageShowsEngineViewClosedByIgnore() throws Exception {
        TestHost.install("com.fakeapp.flashlight.spy");
        TestHost.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.fakeapp.flashlight.spy")));
        // Waits until the engine's install dialog is the latest one shown.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewInstallShow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Found by its label; a missing Ignore button would make this line throw.
        button(dialog.getWindow().getDecorView(), "Ignore").performClick();
        assertFalse(dialog.isShowing());
        // Ignoring the prompt puts the package on the engine's white list.
        assertTrue(AVLEngine.getWhiteList(RuntimeEnvironment.getApplication()).contains("com.fakeapp.flashlight.spy"));
    }
}
