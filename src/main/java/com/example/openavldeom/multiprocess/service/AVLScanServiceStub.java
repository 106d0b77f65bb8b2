/*
 * Server-side base for IAVLScanService. Subclasses supply the five methods, and onTransact decodes
 * each incoming code into one of them. It then writes a no-exception marker, plus the int result
 * for the start calls. attachInterface registers this object under the descriptor, so asInterface
 * in the same process returns it directly instead of building a proxy.
 */
package com.example.openavldeom.multiprocess.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class AVLScanServiceStub extends Binder implements
		IAVLScanService {

	public AVLScanServiceStub() {
		this.attachInterface(this,
				"com.example.openavldeom.multiprocess.service.IAVLScanService");
	}

	/**
	 * A null binder gives null. A local object registered under the descriptor is returned as is;
	 * any other binder is wrapped in AVLScanServiceProxy.
	 */
	public static IAVLScanService asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj
				.queryLocalInterface("com.example.openavldeom.multiprocess.service.IAVLScanService");
		if (iin != null && iin instanceof IAVLScanService)
			return (IAVLScanService) iin;
		return new AVLScanServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		int result;
		switch (code) {
		case 1: {
			// Checks that the caller wrote this interface's token; a mismatch makes the call fail
			// before the method runs.
			data.enforceInterface("com.example.openavldeom.multiprocess.service.IAVLScanService");
			result = this.startFastScan();
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case 2: {
			data.enforceInterface("com.example.openavldeom.multiprocess.service.IAVLScanService");
			result = this.startDeepScan();
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case 3: {
			data.enforceInterface("com.example.openavldeom.multiprocess.service.IAVLScanService");
			// Reads the list the proxy wrote with writeStringList; the two must stay in step.
			List<String> arg0 = data.createStringArrayList();
			result = this.startSdCardScan(arg0);
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case 4: {
			data.enforceInterface("com.example.openavldeom.multiprocess.service.IAVLScanService");
			boolean arg0 = data.readInt() != 0;
			this.stopScan(arg0);
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.example.openavldeom.multiprocess.service.IAVLScanService");
			// Turns the caller's binder into an IScanListener, either local or proxied, or null if
			// none was sent.
			IScanListener arg0 = ScanListenerStub.asInterface(data
					.readStrongBinder());
			this.registerListener(arg0);
			reply.writeNoException();
			return true;
		}
		// A descriptor query is answered with no token check.
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString("com.example.openavldeom.multiprocess.service.IAVLScanService");
			return true;
		}
		default: {
			// Other codes fall to Binder's built-in handling.
			return super.onTransact(code, data, reply, flags);
		}
		}
	}
}
