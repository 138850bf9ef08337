/*
 * Binder callback interface through which a service reports a status string and an updated privacy
 * list to a listener in another process. Stub dispatches codes 1 and 2 to onStatus and
 * onPrivacyListUpdated; Proxy sends the same codes, with the interface token first. The list
 * travels as typed Parcelables, so the writer's writeTypedList and the reader's
 * createTypedArrayList with PrivacyListItem.CREATOR must agree on element type and order.
 */
package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galtedex.call.services.PrivacyListItem;

import java.util.List;

public abstract interface IPrivacyListListener extends IInterface {
	public abstract void onStatus(String status) throws RemoteException;

	public abstract void onPrivacyListUpdated(String listName, List items)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
			IPrivacyListListener {
		/**
		 * Returns null for a null binder, the local object itself when it lives in this process,
		 * and otherwise a Proxy that marshals each call.
		 */
		public static IPrivacyListListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			else {
				IInterface localInterface = binder
						.queryLocalInterface("com.galtedex.call.services.aidl.IPrivacyListListener");
				if (localInterface != null
						&& (localInterface instanceof IPrivacyListListener))
					return (IPrivacyListListener) localInterface;
				else
					return new Proxy(binder);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				default :
					return super.onTransact(code, data, reply, flags);
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("com.galtedex.call.services.aidl.IPrivacyListListener");
					return true;
				case 1 :
					data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListListener");
					onStatus(data.readString());
					reply.writeNoException();
					return true;
				case 2 :
					data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListListener");
					// Argument reads follow the proxy's write order: the name string, then the
					// typed list; a null list written by the proxy comes back as null.
					onPrivacyListUpdated(
							data.readString(),
							data.createTypedArrayList(PrivacyListItem.CREATOR));
					reply.writeNoException();
					return true;
			}
		}

		public Stub() {
			this.attachInterface(this,
					"com.galtedex.call.services.aidl.IPrivacyListListener");
		}

		static class Proxy implements IPrivacyListListener {
			private IBinder remote;
			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final void onStatus(String status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListListener");
					_data.writeString(status);
					// Flag 0 makes this a two-way call, so the caller blocks until the listener
					// returns and readException can rethrow its failure.
					remote.transact(1, _data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void onPrivacyListUpdated(String listName, List items)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListListener");
					_data.writeString(listName);
					_data.writeTypedList(items);
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			Proxy(IBinder remote) {
				this.remote = remote;
			}
		}
	}
}
