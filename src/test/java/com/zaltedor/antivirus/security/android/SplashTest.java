/*
 * Launches SplashScreenActivity with the network on. It checks that the splash shows "Updating...
 * ", that the engine's virus database version reaches the expected string, and that the splash
 * then finishes and MainActivity opens with count "4".
 */
package com.zaltedor.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.antivirus.fast.safeboost.wemakeit.googleplay.R;
import com.avl.engine.AVLEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void launchAppliesEngineUpdateThenReachesMain() throws Exception {
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final TextView description = splash.findViewById(R.id.tv_splash_description);
        TestHost.idleUntil(() -> description.getText().toString().startsWith("Updating... "));
        TestHost.idleUntil(() -> "20261201".equals(AVLEngine.GetVirusDatabaseVersion()));
        // Each poll moves the main looper forward three seconds and then checks; idleUntil runs
        // tasks posted between polls, so the loop ends once the handover has run.
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return splash.isFinishing();
        });
        MainActivity main = TestHost.follow(MainActivity.class);
        assertEquals("4", main.countView.getText().toString());
    }
}
