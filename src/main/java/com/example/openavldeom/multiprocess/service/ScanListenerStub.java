/*
 * Receiving side of IScanListener. onTransact maps codes 1 to 7 onto onScanStart, onScanCount,
 * onScanSingleIng, onScanSingleEnd, onScanStop, onScanFinished and onCrash, reading arguments in
 * the order the sender wrote them. attachInterface lets asInterface return this object directly
 * within one process; a binder from elsewhere is wrapped in ScanListenerProxy. Subclasses
 * implement the callbacks.
 */
package com.example.openavldeom.multiprocess.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScanListenerStub extends Binder implements IScanListener {

	public ScanListenerStub() {
		this.attachInterface(this, "com.example.openavldeom.multiprocess.service.IScanListener");
	}

	public static IScanListener asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj
				.queryLocalInterface("com.example.openavldeom.multiprocess.service.IScanListener");
		if (iin != null && iin instanceof IScanListener)
			return (IScanListener) iin;
		return new ScanListenerProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			case 1:
				// Every case first checks the IScanListener token, so a parcel written for another
				// interface is refused.
				data.enforceInterface("com.example.openavldeom.multiprocess.service.IScanListener");
				this.onScanStart();
				reply.writeNoException();
				return true;
			case 2:
				data.enforceInterface("com.example.openavldeom.multiprocess.service.IScanListener");
				// Code 2 carries a single int, the count.
				int arg0 = data.readInt();
				this.onScanCount(arg0);
				reply.writeNoException();
				return true;
			case 3:
				data.enforceInterface("com.example.openavldeom.multiprocess.service.IScanListener");
				// Codes follow this switch, not the declaration order in IScanListener: 3 is
				// onScanSingleIng, three strings read in sender order, so swapping two reads would
				// swap those arguments.
				String arg1 = data.readString();
				String arg2 = data.readString();
				String arg3 = data.readString();
				this.onScanSingleIng(arg1, arg2, arg3);
				reply.writeNoException();
				return true;
			case 4:
				data.enforceInterface("com.example.openavldeom.multiprocess.service.IScanListener");
				// Code 4 is an int followed by three strings, matching the parameter order of
				// onScanSingleEnd.
				int arg4 = data.readInt();
				String arg5 = data.readString();
				String arg6 = data.readString();
				String arg7 = data.readString();
				this.onScanSingleEnd(arg4, arg5, arg6, arg7);
				reply.writeNoException();
				return true;
			case 5:
				data.enforceInterface("com.example.openavldeom.multiprocess.service.IScanListener");
				this.onScanStop();
				reply.writeNoException();
				return true;
			case 6:
				data.enforceInterface("com.example.openavldeom.multiprocess.service.IScanListener");
				this.onScanFinished();
				reply.writeNoException();
				return true;
			case 7:
				data.enforceInterface("com.example.openavldeom.multiprocess.service.IScanListener");
				this.onCrash();
				reply.writeNoException();
				return true;
			// A descriptor query is answered with no token check.
			case IBinder.INTERFACE_TRANSACTION: {
				reply.writeString("com.example.openavldeom.multiprocess.service.IScanListener");
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
		}
	}

}
