/*
 * Receives the scan service's binder for ScanClient, stores it with the connected flag, then
 * replays the call left in pendingTask. Because connected is already true, the replayed call goes
 * straight to the service. On disconnect it unbinds, clears the client's state and shows a toast.
 */
package com.example.openavldeom.multiprocess;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.example.openavldeom.multiprocess.service.AVLScanServiceStub;
import com.example.openavldeom.util.AvlLog;

/**
 * Connection to the scan service; runs the pending task once connected.
 */
class ScanConnection implements ServiceConnection{
	
	final ScanClient client;
	
	ScanConnection(ScanClient client){
		this.client=client;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AvlLog.d("onServiceConnected mTask "+client.pendingTask);
		// Must be set before the switch, or the replayed call would bind again instead of reaching
		// the service.
		client.connected=true;
		client.scanService = AVLScanServiceStub.asInterface(service);
		// The codes match ScanClient: 1 fast, 2 deep, 3 sd card with pendingPaths, 4 stop with
		// pendingStop.
		switch(client.pendingTask){
		case 1: client.fastScan();break;
		case 2: client.deepScan();break;
		case 3: client.sdcardScan(client.pendingPaths);break;
		case 4: client.stopScan(client.pendingStop);break;
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		AvlLog.d("onServiceDisconnected mTask "+client.pendingTask);
		client.unbindScanService();
		client.connected=false;
		client.scanService = null;
		Toast.makeText(client.context, "ScanService Disconnected!", Toast.LENGTH_LONG).show();
	}
}
