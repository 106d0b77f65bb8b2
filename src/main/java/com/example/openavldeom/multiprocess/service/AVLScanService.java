/*
 * Runs antivirus scans in a bound service. Binder calls queue a numbered Message on a Handler, and
 * handleMessage starts or stops the matching AVLEngine scan, with this service passed as both
 * context and scan listener. Engine callbacks are forwarded to whichever IScanListener is stored
 * in listener at that moment, and each RemoteException is printed rather than passed back to the
 * engine. The handler is built in onCreate, so requests must not arrive before it exists.
 */
package com.example.openavldeom.multiprocess.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.avl.engine.AVLEngine;
import com.avl.engine.AVLScanListener;
import com.example.openavldeom.util.AvlLog;

import java.util.List;

public class AVLScanService extends Service implements Handler.Callback,
		AVLScanListener {

	/**
	 * Created in onCreate on the thread running it and null until then; every request method posts
	 * through it.
	 */
	Handler handler = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Built when the object is constructed, so onBind can return it before onCreate has run; it
	 * keeps this service to reach the request methods.
	 */
	AVLScanServiceStub binder = new AVLScanServiceBinder(this);

	/**
	 * Set by the binder's registerListener; while it is null, engine callbacks are dropped.
	 */
	IScanListener listener = null;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AvlLog.d("onStartCommand");
		return super.onStartCommand(intent, Service.START_STICKY, startId);

	}

	// Package-level entry points to the private request methods, used by the binder.
	static void dispatchSdCardScan(AVLScanService service, List<String> pathList) {
		service.requestSdCardScan(pathList);
	}

	static void dispatchStop(AVLScanService service, boolean isClean) {
		service.requestStop(isClean);
	}

	/**
	 * Each request only queues a message whose what code (0 fast, 1 deep, 2 SD card, 3 stop) is
	 * decoded in handleMessage, so the engine call happens later on the handler's thread.
	 */
	final void requestFastScan() {
		handler.sendEmptyMessage(0);
	}

	final void requestDeepScan() {
		handler.sendEmptyMessage(1);
	}

	private void requestSdCardScan(List<String> pathList) {
		Message message = handler.obtainMessage();
		// The path list travels in obj and is cast back to List<String> under code 2.
		message.obj = pathList;
		message.what = 2;
		handler.sendMessage(message);

	}

	private void requestStop(boolean isClean) {
		Message message = handler.obtainMessage();
		// Autoboxed to Boolean here and unboxed again in case 3.
		message.obj = isClean;
		message.what = 3;
		handler.sendMessage(message);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			AVLEngine.FastScan(this, this);
		}
			break;
		case 1:
			AVLEngine.DeepScan(this, this);
			break;
		case 2:
			AVLEngine.SDCardScan(this, this,
					(List<String>) msg.obj);
			break;
		case 3: {
			Boolean isClean = (Boolean) msg.obj;
			AVLEngine.setStopToResult(isClean);
			AVLEngine.StopScan(this);
		}
			break;
		default:
			break;
		}
		// Returning false lets Handler also run its own handleMessage, which does nothing for a
		// plain Handler.
		return false;
	}

	@Override
	public void ScanCount(int count) {
		// Every callback below has this shape: skip if no listener is registered, forward the
		// call, and print any RemoteException so the engine never sees it.
		if (listener != null) {
			try {
				listener.onScanCount(count);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ScanFinished() {
		if (listener != null) {
			try {
				listener.onScanFinished();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void ScanSingleEnd(int result, String virusName, String pkgName, String path) {
		if (listener != null) {
			try {
				// Arguments go through in the same order; the interface names its third and fourth
				// parameters path and scanresulttype.
				listener.onScanSingleEnd(result, virusName, pkgName, path);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ScanSingleIng(String appName, String pkgName, String path) {
		if (listener != null) {
			try {
				listener.onScanSingleIng(appName, pkgName, path);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ScanStart() {
		if (listener != null) {
			try {
				listener.onScanStart();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ScanStop() {
		if (listener != null) {
			try {
				listener.onScanStop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCrash() {
		if (listener != null) {
			try {
				listener.onCrash();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
