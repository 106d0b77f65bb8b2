/*
 * Callback contract for reporting scan progress back across processes: start, total count,
 * per-item progress and result, stop, finish and crash. ScanListenerStub gives each method its
 * transaction code.
 */
package com.example.openavldeom.multiprocess.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScanListener extends IInterface {

    void onScanStart() throws RemoteException;

    void onScanCount(int count) throws RemoteException;

    void onScanSingleEnd(int isVirus, String virusName, String path, String scanresulttype) throws RemoteException;

    void onScanSingleIng(String path, String descrip, String scanresulttype) throws RemoteException;

	void onScanStop() throws RemoteException;

	void onScanFinished() throws RemoteException;

	void onCrash() throws RemoteException;

}
