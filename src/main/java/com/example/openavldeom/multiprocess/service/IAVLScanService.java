/*
 * Scan-control contract shared by the stub and the proxy. The start methods return an int,
 * stopScan passes an isClean flag, and registerListener sets the callback target.
 */
package com.example.openavldeom.multiprocess.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAVLScanService extends IInterface{
	int startFastScan() throws RemoteException;
	int startDeepScan() throws RemoteException;
	int startSdCardScan(List<String> pathList) throws RemoteException;
	void registerListener(IScanListener listener) throws RemoteException;
	void stopScan(boolean isClean) throws RemoteException;
}
