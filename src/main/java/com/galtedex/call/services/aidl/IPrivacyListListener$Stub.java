package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galtedex.call.services.PrivacyListItem;

public abstract class IPrivacyListListener$Stub extends Binder implements
		IPrivacyListListener {
	public static IPrivacyListListener asInterface(IBinder ibinder) {
		if (ibinder == null)
			return null;
		else {
			IInterface iinterface = ibinder
					.queryLocalInterface("com.galtedex.call.services.aidl.IPrivacyListListener");
			if (iinterface != null
					&& (iinterface instanceof IPrivacyListListener))
				return (IPrivacyListListener) iinterface;
			else
				return new IPrivacyListListener$Stub$Proxy(ibinder);
		}
	}

	@Override
	public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
			throws RemoteException {
		switch (i) {
			default :
				return super.onTransact(i, parcel, parcel1, j);
			case 1598968902 :
				parcel1.writeString("com.galtedex.call.services.aidl.IPrivacyListListener");
				return true;
			case 1 :
				parcel.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListListener");
				onStatus(parcel.readString());
				parcel1.writeNoException();
				return true;
			case 2 :
				parcel.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListListener");
				onPrivacyListUpdated(
						parcel.readString(),
						parcel.createTypedArrayList(PrivacyListItem.CREATOR));
				parcel1.writeNoException();
				return true;
		}
	}

	public IPrivacyListListener$Stub() {
		this.attachInterface(this,
				"com.galtedex.call.services.aidl.IPrivacyListListener");
	}
}
