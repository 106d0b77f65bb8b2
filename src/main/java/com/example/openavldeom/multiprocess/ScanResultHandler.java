/*
 * Receives scan callbacks from the service and hands each to an AVLScanListener on the thread
 * whose Looper the Handler uses. Each callback packs its arguments into a Message, with what codes
 * 0 to 6 (start, count, item in progress, item done, stop, finished, crash) and either arg1 or a
 * Bundle. handleMessage unpacks them by the same code and keys.
 */
package com.example.openavldeom.multiprocess;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.avl.engine.AVLScanListener;
import com.example.openavldeom.multiprocess.service.ScanListenerStub;

public class ScanResultHandler extends ScanListenerStub implements Handler.Callback {

	/**
	 * Created at construction with no Looper argument, so it binds to the constructing thread's
	 * Looper; that thread must have one.
	 */
	Handler handler = new Handler(this);
	AVLScanListener listener;
	
	public ScanResultHandler(AVLScanListener listener) {
		this.listener=listener;
	}

	@Override public void onScanStart() {
		handler.sendEmptyMessage(0);
	}

	@Override public void onScanCount(int count) {
		Message msg=handler.obtainMessage();
		msg.arg1=count;
		msg.what=1;
		handler.sendMessage(msg);
	}

	@Override public void onScanSingleEnd(int result, String virusname,
			String pkgname, String samplename) {
		Message message=handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("result",result);
		bundle.putString("virusname", virusname);
		bundle.putString("pkgname", pkgname);
		bundle.putString("samplename", samplename);
		message.setData(bundle);
		// The Bundle keys must match those read in case 3 of handleMessage; a renamed key would
		// read as null or 0 there.
		message.what=3;
		handler.sendMessage(message);
	}
	
	@Override public void onScanSingleIng(String appname, String pkgname,
			String completePath) {
		Message msg=handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("appname", appname);
		bundle.putString("pkgname", pkgname);
		bundle.putString("path", completePath);
		msg.setData(bundle);
		msg.what=2;
		handler.sendMessage(msg);
	}

	@Override public void onScanStop() {
		handler.sendEmptyMessage(4);
	}

	@Override public void onScanFinished() {
		handler.sendEmptyMessage(5);
	}

	@Override public void onCrash() {
		handler.sendEmptyMessage(6);
	}

	@Override public boolean handleMessage(Message msg) {
		// With no listener, messages are dropped.
		if(null==listener)
			return false;
		switch(msg.what){
		case 0:listener.ScanStart();break;
		case 1:listener.ScanCount(msg.arg1); break;
		case 2:
			Bundle fromBundle = msg.getData();
			String appname=fromBundle.getString("appname");
			String pkgname=fromBundle.getString("pkgname");
			String path=fromBundle.getString("path");
			listener.ScanSingleIng(appname, pkgname, path);
			break;
		case 3:
			Bundle fromBundle2 =msg.getData();
			int result = fromBundle2.getInt("result");
			String virusName = fromBundle2.getString("virusname");
			String packageName = fromBundle2.getString("pkgname");
			String sampleName = fromBundle2.getString("samplename");
			listener.ScanSingleEnd(result, virusName, packageName, sampleName);break;
		case 4:listener.ScanStop(); break;
		case 5:listener.ScanFinished(); break;
		case 6:listener.onCrash(); break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing by
		// default.
		return false;
	}
}
