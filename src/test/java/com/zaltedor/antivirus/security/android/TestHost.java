package com.zaltedor.antivirus.security.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;

import com.example.openavldeom.multiprocess.service.AVLScanService;
import com.example.openavldeom.util.RepeatGuard;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * The host's part, for the tests and the start: serves stubs/updates/ on loopback, points the
 * app's and the engine's update settings there, registers the scan service's binder.
 */
public final class TestHost {
    private static HttpServer server;
    public static String base;
    /** The folder served; a test may point it elsewhere, setUp points it back. */
    public static String served;

    public static synchronized void setUp() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    Path file = Paths.get(served + exchange.getRequestURI().getPath());
                    byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
                    exchange.sendResponseHeaders(Files.isRegularFile(file) ? 200 : 404, body.length > 0 ? body.length : -1);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        served = "stubs/updates";
        RepeatGuard.isRepeated(0, 0);
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setServerUrl(app, base + "antivirus/virusdb/");
        System.setProperty("avl.update.url", base);
        AVLScanService service = Robolectric.buildService(AVLScanService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, AVLScanService.class), new ComponentName(app, AVLScanService.class),
                service.onBind(null));
    }

    /**
     * Installs a package, as a device would have it.
     */
    public static void install(String pkg) {
        install(pkg, null);
    }

    public static void install(String pkg, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));
    }

    /**
     * Mounts external storage and writes the EICAR test file there under the given name.
     */
    public static File plantEicar(String name) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*"
                .getBytes("US-ASCII"));
        return file;
    }

    /**
     * Delivers a broadcast to the receivers that the manifest declares for it, as Android does
     * (Robolectric's own delivery drops the filters' data schemes).
     */
    public static void broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    /**
     * Runs the main looper one task at a time, letting background work post to it, until the
     * condition holds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int waits = 0; !condition.call(); ) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else if (++waits > 10000) {
                fail("condition not reached");
            } else {
                Thread.sleep(1);
            }
        }
    }

    /**
     * Starts the activity that the app last asked for, as Android would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        if (!type.isAssignableFrom(started)) {
            fail("started " + started.getSimpleName());
        }
        return (T) Robolectric.buildActivity(started, intent).setup().get();
    }
}
