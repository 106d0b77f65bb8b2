/*
 * Wraps each stub in its proxy and calls through the proxy as a client would. Each call must reach
 * the matching stub method with its arguments in place and its return value back. The stubs record
 * what they receive into lists, and the asserted lists expose any call or argument the proxy
 * writes in a different order from the one its stub reads.
 */
package com.example.openavldeom.multiprocess.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both proxies against their stubs, as across processes: every argument arrives in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

    @Test
    public void proxiesWriteInTheOrderTheStubsRead() throws Exception {
        // Every listener call appends one line, in call order.
        final List<String> calls = new ArrayList<String>();
        ScanListenerStub listener = new ScanListenerStub() {
            public void onScanStart() {
                calls.add("start");
            }

            public void onScanCount(int count) {
                calls.add("count " + count);
            }

            public void onScanSingleEnd(int isVirus, String virusName, String path, String type) {
                calls.add("end " + isVirus + " " + virusName + " " + path + " " + type);
            }

            public void onScanSingleIng(String path, String descrip, String type) {
                calls.add("ing " + path + " " + descrip + " " + type);
            }

            public void onScanStop() {
                calls.add("stop");
            }

            public void onScanFinished() {
                calls.add("finished");
            }

            public void onCrash() {
                calls.add("crash");
            }
        };
        IScanListener remote = new ScanListenerProxy(listener);
        remote.onScanStart();
        remote.onScanCount(3);
        // Distinct strings per argument make a swap show up: a proxy that wrote type before
        // descrip would record ing a c b.
        remote.onScanSingleIng("a", "b", "c");
        remote.onScanSingleEnd(1, "v", "p", "t");
        remote.onScanStop();
        remote.onScanFinished();
        remote.onCrash();
        assertEquals(Arrays.asList("start", "count 3", "ing a b c", "end 1 v p t", "stop", "finished", "crash"), calls);

        final List<Object> received = new ArrayList<Object>();
        // The distinct return values 1, 2 and 3 show that each start call reaches its own stub
        // method.
        AVLScanServiceStub service = new AVLScanServiceStub() {
            public int startFastScan() {
                return 1;
            }

            public int startDeepScan() {
                return 2;
            }

            public int startSdCardScan(List<String> paths) {
                received.add(paths);
                return 3;
            }

            public void registerListener(IScanListener l) {
                received.add(l);
            }

            public void stopScan(boolean isClean) {
                received.add(isClean);
            }
        };
        IAVLScanService proxy = new AVLScanServiceProxy(service);
        assertEquals(1, proxy.startFastScan());
        assertEquals(2, proxy.startDeepScan());
        // The list is compared with equals, so a copy made on the way still matches.
        assertEquals(3, proxy.startSdCardScan(Arrays.asList("/sdcard")));
        proxy.registerListener(listener);
        proxy.stopScan(true);
        // Expected order: the paths list, the very listener registered, then true from stopScan.
        assertEquals(Arrays.asList(Arrays.asList("/sdcard"), listener, true), received);
    }
}
