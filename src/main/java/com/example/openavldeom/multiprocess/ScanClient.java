/*
 * Wraps a remote scan service behind calls that start a fast, deep or SD card scan, or stop one.
 * When the service is connected, each call registers the current listener and forwards to the
 * service. Otherwise it stores a task code in pendingTask (with pendingPaths or pendingStop as its
 * argument), then starts and binds the service, and ScanConnection replays the call once the
 * binder arrives. Every public call returns 0; the service's own result is only logged.
 */
package com.example.openavldeom.multiprocess;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.example.openavldeom.multiprocess.service.AVLScanService;
import com.example.openavldeom.multiprocess.service.IAVLScanService;
import com.example.openavldeom.multiprocess.service.IScanListener;
import com.example.openavldeom.util.AvlLog;

import java.util.List;

public class ScanClient{
	
	Context context=null;
	ScanConnection connection;
	Intent serviceIntent;
	private boolean bound = false;
	IAVLScanService scanService = null;
	boolean connected=false;
	// task to run once the service is connected
	static int pendingTask=-1;
	/**
	 * Registered with the service right before each start call, so setListener must come before a
	 * scan starts.
	 */
	IScanListener listener;
	
	public ScanClient(Context context){
		this.context=context;
		serviceIntent=new Intent(this.context,AVLScanService.class);
		connection=new ScanConnection(this);
	}
	
	private void bindScanService(){
		AvlLog.d("doBindService mContext "+context+" doBindService mIsBind "+bound);
		if(context!=null&&!bound){
			context.startService(serviceIntent);
			// bound records whether bindService succeeded; while it is true, later calls do not
			// bind again.
			bound=context.getApplicationContext().bindService(serviceIntent,connection, Context.BIND_AUTO_CREATE);
		}
	}
	
	final void unbindScanService(){
		if(bound&&context!=null){
			context.getApplicationContext().unbindService(connection);
			context.stopService(serviceIntent);
			bound = false;
			connected=false;
		}	
	}
	
	
	public int fastScan(){
		if(connected){
			int info;
			if(scanService!=null){
				try {
					scanService.registerListener(listener);
					info=scanService.startFastScan();
					AvlLog.d("iScanService.fsatScan::"+info);				
				} catch (RemoteException e) {
					e.printStackTrace();							
				}	
			}
		}else{
			pendingTask=1;
			bindScanService();
		}
		return 0;
	}

	public int sdcardScan(List<String> paths){
		AvlLog.d("sdScan mIsConnected "+connected);
		if(connected){
			int info;
			if(scanService!=null){
				try {
					scanService.registerListener(listener);
					info=scanService.startSdCardScan(paths);
					AvlLog.d("iScanService.sdScan::"+info);		
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			pendingPaths=paths;
			pendingTask=3;
			bindScanService();
		}
		return 0;
	}
	
	public int stopScan(boolean isClean){
		AvlLog.d("stopScan mIsConnected "+connected);
		if(connected){
			if(scanService!=null){
				try {
					scanService.stopScan(isClean);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			// After a stop the client unbinds and stops the service, so the next scan binds anew.
			unbindScanService();
		}else{
			// When not connected, the service is bound only so that the stop, with its flag, can be
			// delivered.
			pendingStop=isClean;
			pendingTask=4;
			bindScanService();	
		}
		return 0;
	}
	
	List<String> pendingPaths;
	boolean pendingStop;
	
	public void setListener(IScanListener listener) {
		this.listener=listener;
	}


	public int deepScan(){
		if(connected){
			int info;
			if(scanService!=null){
				try {
					scanService.registerListener(listener);
					info=scanService.startDeepScan();
					AvlLog.d("iScanService.deepScan::"+info);
				} catch (RemoteException e) {
					e.printStackTrace();						
				}
			}
		}else{
			pendingTask=2;
			bindScanService();
		}
		return 0;
	}

	public int stop(){
		return stopScan(true);
	}
}
