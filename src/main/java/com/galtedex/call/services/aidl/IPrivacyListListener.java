package com.galtedex.call.services.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface IPrivacyListListener extends IInterface {
	public abstract void onStatus(String s) throws RemoteException;

	public abstract void onPrivacyListUpdated(String s, List list)
			throws RemoteException;
}
