/*
 * The class comes from a system property, so one test method can open any activity. Native
 * graphics mode lets the decor view draw into a real bitmap.
 */
package com.zaltedor.antivirus.security.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric hosts the app. Launches SplashScreenActivity (or the activity named by
 * the system property start.activity), runs the main looper until the splash hands over to
 * MainActivity, then prints the activity reached with its visible texts and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Walks the view tree depth first; the early return skips a hidden view's whole subtree, and
     * only non-empty TextViews are printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestHost.setUp();
        // An unknown class name makes Class.forName throw, which fails the run before any activity
        // is built.
        String name = System.getProperty("start.activity", SplashScreenActivity.class.getName());
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(name)).setup().get();
        // Only the two splash activities are waited on and followed; any other activity is
        // reported as launched.
        if (activity instanceof SplashScreenActivity || activity instanceof SplashScreenActivityB) {
            final Activity splash = activity;
            TestHost.idleUntil(() -> {
                // Moves looper time in 500 ms steps, and idleUntil runs posted work between steps
                // until the splash is finishing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return splash.isFinishing();
            });
            activity = TestHost.follow(MainActivity.class);
        }
        TestHost.idleUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Reached " + activity.getClass().getName() + ":");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; for PNG the quality
        // argument has no effect.
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to target/start.png");
    }
}
