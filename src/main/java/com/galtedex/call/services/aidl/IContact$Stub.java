package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IContact$Stub extends Binder implements IContact {
	@Override
	public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException {
		switch (i) {
			default :
				return super.onTransact(i, parcel, parcel1, j);
			case 1598968902 :
				parcel1.writeString("com.galtedex.call.services.aidl.IContact");
				return true;
			case 1 :
				parcel.enforceInterface("com.galtedex.call.services.aidl.IContact");
				String s1 = getContact();
				parcel1.writeNoException();
				parcel1.writeString(s1);
				return true;
			case 2 :
				parcel.enforceInterface("com.galtedex.call.services.aidl.IContact");
				setContact(parcel.readString());
				parcel1.writeNoException();
				return true;
		}
	}

	public IContact$Stub() {
		this.attachInterface(this, "com.galtedex.call.services.aidl.IContact");
	}

}
