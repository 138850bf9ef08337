package com.galtedex.call.services.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IContact$Stub$Proxy implements IContact {
	private IBinder remote;

	IContact$Stub$Proxy(IBinder ibinder) {
		super();
		this.remote = ibinder;
	}
	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final String getContact() throws RemoteException {
		android.os.Parcel parcel = Parcel.obtain();
		android.os.Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.galtedex.call.services.aidl.IContact");
			remote.transact(1, parcel, parcel1, 0);
			parcel1.readException();
			String s = parcel1.readString();
			return s;
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	@Override
	public final void setContact(String s) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.galtedex.call.services.aidl.IContact");
			parcel.writeString(s);
			remote.transact(2, parcel, parcel1, 0);
			parcel1.readException();
			return;
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}
}
