package com.galtedex.call.services.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side: each call packs its arguments into a Parcel and sends them through remote.
 * Transaction codes and write order must match the switch in IPrivacyListManager$Stub exactly, or
 * the service reads the wrong fields or runs the wrong method.
 */
class IPrivacyListManager$Stub$Proxy implements IPrivacyListManager {
    private IBinder remote;

    IPrivacyListManager$Stub$Proxy(IBinder ibinder) {
        this.remote = ibinder;
    }

    @Override
    public final void addItems(String listName, List items)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must be written first. The stub's enforceInterface checks it before
            // reading anything and throws SecurityException if it differs.
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeString(listName);
            // Elements are written as Parcelables and read back with PrivacyListItem.CREATOR, so
            // other element types are misread. A null list is sent as null, not as empty.
            _data.writeTypedList(items);
            // Flags 0 makes this a blocking two-way call, so the calling thread waits until the
            // service has replied.
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the service wrote into the reply. It must run before any
            // result is read, because the exception header comes first.
            _reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws. Neither
            // may be touched after this.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void clearCurrentList()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            this.remote.transact(8, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final String getCurrentListName()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            this.remote.transact(4, _data, _reply, 0);
            _reply.readException();
            // Can be null if the service returned null.
            String result = _reply.readString();
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final String getDefaultListName()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            this.remote.transact(5, _data, _reply, 0);
            _reply.readException();
            String result = _reply.readString();
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final List getEntries(String listName)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeString(listName);
            this.remote.transact(12, _data, _reply, 0);
            _reply.readException();
            // The result is null when the service sent a null list, so callers must treat null
            // apart from an empty list.
            List<String> result = _reply.createStringArrayList();
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final List getItems(String listName)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeString(listName);
            this.remote.transact(13, _data, _reply, 0);
            _reply.readException();
            // Element order is whatever the service wrote.
            List<String> result = _reply.createStringArrayList();
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final List getListNames()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            this.remote.transact(10, _data, _reply, 0);
            _reply.readException();
            // Same null rule as getEntries: a null list from the service arrives as null.
            List<String> result = _reply.createStringArrayList();
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void registerListener(IPrivacyListListener listener)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            // A null listener is sent as a null binder rather than failing on this side.
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(14, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void removeItems(String listName, List items)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeString(listName);
            // Uses the same encoding as addItems, so elements must also be PrivacyListItem.
            _data.writeTypedList(items);
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void removeList(String listName)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeString(listName);
            this.remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void renameList(String oldListName, String newListName)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            // The old name must be written before the new one, because the stub reads them in that
            // order.
            _data.writeString(oldListName);
            _data.writeString(newListName);
            this.remote.transact(11, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void reset()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            this.remote.transact(9, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void setCurrentList(String listName)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeString(listName);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void setDefaultList(String listName)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeString(listName);
            this.remote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void unregisterListener(IPrivacyListListener listener)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(15, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
