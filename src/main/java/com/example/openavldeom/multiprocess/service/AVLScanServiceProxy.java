/*
 * Client-side IAVLScanService for a binder in another process. Each method writes its arguments
 * into a pooled Parcel, sends a blocking transaction, and reads the reply. Transaction codes and
 * write order must match AVLScanServiceStub.onTransact (1 fast, 2 deep, 3 SD card, 4 stop, 5
 * register). The token must equal the stub's descriptor, or enforceInterface rejects the call.
 */
package com.example.openavldeom.multiprocess.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class AVLScanServiceProxy implements IAVLScanService {
	private IBinder remote;

	AVLScanServiceProxy(IBinder remote) {
		this.remote = remote;
	}


	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public int startFastScan() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken("com.example.openavldeom.multiprocess.service.IAVLScanService");
			// Flags 0 makes the call wait for the reply, which holds an exception marker followed
			// by the int result.
			remote.transact(1, data, reply, 0);
			// Rethrows an exception raised in the remote method before the result is read.
			reply.readException();
			result = reply.readInt();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public int startSdCardScan(List<String> pathList) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken("com.example.openavldeom.multiprocess.service.IAVLScanService");
			data.writeStringList(pathList);
			remote.transact(3, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void registerListener(IScanListener listener) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.example.openavldeom.multiprocess.service.IAVLScanService");
			// A null listener is sent as a null binder, which the stub turns back into null, so
			// the service clears its listener.
			data.writeStrongBinder((listener != null ? listener.asBinder()
					: null));
			remote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stopScan(boolean isClean) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.example.openavldeom.multiprocess.service.IAVLScanService");
			// The boolean travels as an int; the stub reads any nonzero value as true.
			data.writeInt(isClean ? 1 : 0);
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int startDeepScan() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken("com.example.openavldeom.multiprocess.service.IAVLScanService");
			remote.transact(2, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
}
