/*
 * Binder interface for reading and writing one contact string across processes. Stub unpacks
 * incoming transactions and calls the implementation; Proxy packs calls into Parcels and sends
 * them through the remote IBinder. Both sides use code 1 for getContact and code 2 for setContact.
 * The proxy writes the interface token first, and the stub checks it before anything else.
 */
package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IContact extends IInterface {
	public abstract String getContact() throws RemoteException;

	public abstract void setContact(String contact) throws RemoteException;

	public static abstract class Stub extends Binder implements IContact {
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				default :
					return super.onTransact(code, data, reply, flags);
				// Answers the standard interface query with the descriptor string, the same one
				// the constructor registers with attachInterface.
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("com.galtedex.call.services.aidl.IContact");
					return true;
				case 1 :
					// enforceInterface throws SecurityException if the caller's token names
					// another interface.
					data.enforceInterface("com.galtedex.call.services.aidl.IContact");
					String _result = getContact();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				case 2 :
					data.enforceInterface("com.galtedex.call.services.aidl.IContact");
					setContact(data.readString());
					reply.writeNoException();
					return true;
			}
		}

		public Stub() {
			this.attachInterface(this, "com.galtedex.call.services.aidl.IContact");
		}

		static class Proxy implements IContact {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}
			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final String getContact() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.galtedex.call.services.aidl.IContact");
					remote.transact(1, _data, _reply, 0);
					// readException rethrows an exception written by the remote side before the
					// result is read.
					_reply.readException();
					return _reply.readString();
				} finally {
					// Parcels come from a shared pool and are recycled even when transact throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void setContact(String contact) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.galtedex.call.services.aidl.IContact");
					_data.writeString(contact);
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
