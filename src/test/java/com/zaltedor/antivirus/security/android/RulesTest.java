/*
 * Checks AppPreferences rules on a fresh install: the default status, the never-scanned and
 * outdated flags, the per-key first-time flag and the count with no blacklists copied. It also
 * checks that the plain splash, with the network off, hands over to MainActivity after a fixed
 * wait.
 */
package com.zaltedor.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void statusAndScanTimeRules() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        // On a fresh install the status reads STATUS_WARNING, both scan flags are true, and
        // shouldNotify(60) allows a reminder.
        assertEquals("STATUS_WARNING", prefs.getStatus());
        assertTrue(prefs.isNeverScanned() && prefs.isLastScanOutdated());
        assertTrue(AppPreferences.shouldNotify(60, app));
        prefs.setStatus("STATUS_WARNING");
        assertTrue(prefs.isNeverScanned());
        // With STATUS_ERROR both flags turn false and shouldNotify refuses, even though no scan
        // time was ever stored.
        prefs.setStatus("STATUS_ERROR");
        assertFalse(prefs.isNeverScanned() || prefs.isLastScanOutdated());
        assertFalse(AppPreferences.shouldNotify(60, app));
        // Back-dates last_scan by 73 hours at 3,600,000 ms per hour; with that stamp the outdated
        // flag is true again under STATUS_ERROR.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_scan", System.currentTimeMillis() - 73 * 3600000L).commit();
        assertTrue(prefs.isLastScanOutdated());
    }

    @Test
    public void firstTimeIsTrueOncePerKey() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        // True only on the first call per key; a new instance still gives true for the unseen key
        // "b".
        assertTrue(prefs.isFirstTime("a"));
        assertFalse(prefs.isFirstTime("a"));
        assertTrue(AppPreferences.getInstance(app).isFirstTime("b"));
    }

    @Test
    public void missingBlacklistsCountAsEmpty() {
        // setUp copies no blacklists here, so the count text is "0".
        assertEquals("0", AppPreferences.getItemCountText(app));
    }

    @Test
    public void offlineLaunchSkipsUpdateCheckAndReachesMain() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At 2900 ms of looper time the splash is still open, and 100 ms later it is finishing, so
        // offline the handover falls due at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        TestHost.follow(MainActivity.class);
    }
}
