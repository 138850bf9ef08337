package com.galtedex.call.services.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IContact extends IInterface {
	public abstract String getContact() throws RemoteException;

	public abstract void setContact(String s) throws RemoteException;
}
