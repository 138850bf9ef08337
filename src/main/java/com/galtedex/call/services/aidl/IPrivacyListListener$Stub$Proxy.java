package com.galtedex.call.services.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class IPrivacyListListener$Stub$Proxy implements IPrivacyListListener {
	private IBinder remote;
	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void onStatus(String s) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListListener");
			parcel.writeString(s);
			remote.transact(1, parcel, parcel1, 0);
			parcel1.readException();
			return;
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	@Override
	public final void onPrivacyListUpdated(String s, List list)
			throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListListener");
			parcel.writeString(s);
			parcel.writeTypedList(list);
			remote.transact(2, parcel, parcel1, 0);
			parcel1.readException();
			return;
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	IPrivacyListListener$Stub$Proxy(IBinder ibinder) {
		super();
		this.remote = ibinder;
	}
}
