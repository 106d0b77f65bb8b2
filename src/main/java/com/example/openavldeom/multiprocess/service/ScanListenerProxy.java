/*
 * Marshals scan-progress callbacks into Binder transactions for a listener that lives in another
 * process. Each method gets a Parcel headed by the interface token from begin, writes its
 * arguments and passes the parcel to send. send makes the call with a code from 1 to 7 and
 * rethrows any exception the remote side wrote into the reply. send recycles both parcels, so a
 * parcel must not be used after it is handed over.
 */
package com.example.openavldeom.multiprocess.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IScanListener for a listener in another process. Each call writes the token,
 * then the arguments in exactly the order ScanListenerStub reads them.
 */
class ScanListenerProxy implements IScanListener {
	private static final String DESCRIPTOR = "com.example.openavldeom.multiprocess.service.IScanListener";
	private IBinder remote;

	ScanListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private Parcel begin() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * Flags 0 makes transact wait for the reply, and readException raises any remote failure here.
	 * The finally releases both parcels even when transact throws.
	 */
	private void send(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onScanStart() throws RemoteException {
		// Calls without arguments send only the interface token, so the code alone tells the stub
		// which event happened.
		send(1, begin());
	}

	@Override
	public void onScanCount(int count) throws RemoteException {
		Parcel data = begin();
		data.writeInt(count);
		send(2, data);
	}

	@Override
	public void onScanSingleIng(String path, String descrip, String scanresulttype) throws RemoteException {
		Parcel data = begin();
		data.writeString(path);
		data.writeString(descrip);
		data.writeString(scanresulttype);
		send(3, data);
	}

	@Override
	public void onScanSingleEnd(int isVirus, String virusName, String path, String scanresulttype) throws RemoteException {
		Parcel data = begin();
		data.writeInt(isVirus);
		data.writeString(virusName);
		data.writeString(path);
		data.writeString(scanresulttype);
		send(4, data);
	}

	@Override
	public void onScanStop() throws RemoteException {
		send(5, begin());
	}

	@Override
	public void onScanFinished() throws RemoteException {
		send(6, begin());
	}

	@Override
	public void onCrash() throws RemoteException {
		send(7, begin());
	}
}
