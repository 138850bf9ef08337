/*
 * Defines a binder interface for managing named lists of PrivacyListItem values across processes:
 * adding and removing items, choosing a current and a default list, renaming, removing, clearing
 * and resetting lists, and registering listeners. Stub is the service side. For each transaction
 * code it checks the interface token, reads the arguments in a fixed order, calls the matching
 * abstract method, then writes a no-exception header followed by any result. Proxy is the client
 * side: it writes the same token, arguments and code, then reads the header and the result back.
 * The two sides share only the descriptor string and the code-to-method table, so both must change
 * together.
 */
package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galtedex.call.services.PrivacyListItem;

import java.util.List;

public interface IPrivacyListManager extends IInterface {
    /**
     * Items are sent with writeTypedList and rebuilt with PrivacyListItem.CREATOR, so every
     * element must be a PrivacyListItem. A null list is written as a negative count and arrives at
     * the service as null.
     */
    void addItems(String listName, List items)
            throws RemoteException;

    void clearCurrentList()
            throws RemoteException;

    String getCurrentListName()
            throws RemoteException;

    String getDefaultListName()
            throws RemoteException;

    /**
     * The result crosses the binder through writeStringList, so its elements must be String values
     * or null.
     */
    List getEntries(String listName)
            throws RemoteException;

    /**
     * Like getEntries, this result is sent as a string list, not as PrivacyListItem objects.
     */
    List getItems(String listName)
            throws RemoteException;

    List getListNames()
            throws RemoteException;

    /**
     * The listener travels as its binder, so the service gets a handle to the caller's remote
     * object, not a copy of it. Proxy sends a null binder for a null listener.
     */
    void registerListener(IPrivacyListListener listener)
            throws RemoteException;

    void removeItems(String listName, List items)
            throws RemoteException;

    void removeList(String listName)
            throws RemoteException;

    /**
     * Both names are sent in this order, old then new, and Stub reads them back in the same order.
     */
    void renameList(String oldName, String newName)
            throws RemoteException;

    void reset()
            throws RemoteException;

    void setCurrentList(String listName)
            throws RemoteException;

    void setDefaultList(String listName)
            throws RemoteException;

    void unregisterListener(IPrivacyListListener listener)
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements IPrivacyListManager {
        /**
         * attachInterface ties this object to the descriptor, so a same-process lookup by that
         * descriptor gets this object directly and skips parceling.
         */
        public Stub() {
            attachInterface(this, "com.galtedex.call.services.aidl.IPrivacyListManager");
        }

        /**
         * Runs for each incoming transaction. Every handled case reads arguments in exactly the
         * order Proxy wrote them. It writes writeNoException before any result, because Proxy
         * calls readException before reading a value.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // True tells the binder layer the code was handled; only the default branch can
            // replace it.
            boolean result = true;
            // Case order has no meaning; the numbers are the contract with Proxy: 1 addItems, 2
            // setCurrentList, 3 removeItems, 4 getCurrentListName, 5 getDefaultListName, 6
            // removeList, 7 setDefaultList, 8 clearCurrentList, 9 reset, 10 getListNames, 11
            // renameList, 12 getEntries, 13 getItems, 14 registerListener, 15 unregisterListener.
            switch (code) {
                case 1:
                    // enforceInterface consumes the token Proxy wrote first and throws
                    // SecurityException if it names another interface. This keeps a caller of a
                    // different interface from being decoded as this one.
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    // Java evaluates arguments left to right, so the name is read before the typed
                    // list, matching Proxy's writeString then writeTypedList.
                    addItems(data.readString(), data.createTypedArrayList(PrivacyListItem.CREATOR));
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    removeItems(data.readString(), data.createTypedArrayList(PrivacyListItem.CREATOR));
                    reply.writeNoException();
                    break;
                case 4: {
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    // The result is computed before the header is written. If the method throws,
                    // nothing is written by this case.
                    String _result = getCurrentListName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    break;
                }
                case 6:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    removeList(data.readString());
                    reply.writeNoException();
                    break;
                case 7:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    setDefaultList(data.readString());
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    setCurrentList(data.readString());
                    reply.writeNoException();
                    break;
                case 14:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    // readStrongBinder returns null when Proxy sent a null listener, and that null
                    // is passed on to asInterface.
                    registerListener(IPrivacyListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 15:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    unregisterListener(IPrivacyListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 8:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    clearCurrentList();
                    reply.writeNoException();
                    break;
                case 9:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    reset();
                    reply.writeNoException();
                    break;
                case 5: {
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    String _result = getDefaultListName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    break;
                }
                case 11:
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    // The first readString is the old name and the second the new one, by
                    // left-to-right evaluation. Reordering the writes in Proxy would rename in
                    // reverse.
                    renameList(data.readString(), data.readString());
                    reply.writeNoException();
                    break;
                case 10: {
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    List _result = getListNames();
                    reply.writeNoException();
                    // A list written by writeStringList must be read with createStringArrayList,
                    // as Proxy.getListNames does.
                    reply.writeStringList(_result);
                    break;
                }
                case 13: {
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    List _result = getItems(data.readString());
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    break;
                }
                case 12: {
                    data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                    List _result = getEntries(data.readString());
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    break;
                }
                // Interface descriptor query
                case IBinder.INTERFACE_TRANSACTION:
                    // The descriptor query carries no token, so this case skips enforceInterface
                    // and only reports the descriptor.
                    reply.writeString("com.galtedex.call.services.aidl.IPrivacyListManager");
                    break;
                default:
                    // Unknown codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    result = super.onTransact(code, data, reply, flags);
            }
            return result;
        }

        /**
         * Client side: each call packs its arguments into a Parcel and sends them through remote.
         * Transaction codes and write order must match the switch in Stub exactly, or
         * the service reads the wrong fields or runs the wrong method.
         */
        static class Proxy implements IPrivacyListManager {
            /**
             * The service's binder; every call is sent through it, and asBinder returns it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void addItems(String listName, List items)
                    throws RemoteException {
                // Both Parcels come from a shared pool. The finally block returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because Stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
                    _data.writeString(listName);
                    _data.writeTypedList(items);
                    // Flag 0 makes the call synchronous, so this blocks until the service has
                    // filled _reply. It throws RemoteException if the transaction fails, for
                    // example when the service process has died.
                    this.remote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception the service recorded; otherwise it just
                    // consumes the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the raw remote binder so callers can, for example, pass it on or watch
                // it for death.
                return this.remote;
            }

            @Override
            public final void clearCurrentList()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.galtedex.call.services.aidl.IPrivacyListManager");
                    // No arguments follow the token; code 8 alone selects clearCurrentList.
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
                    // The value is read before the finally block recycles _reply, because the
                    // return expression is evaluated first.
                    return _reply.readString();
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
                    return _reply.readString();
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
                    // createStringArrayList returns a new ArrayList, or null if the service
                    // returned a null list.
                    return _reply.createStringArrayList();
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
                    return _reply.createStringArrayList();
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
                    return _reply.createStringArrayList();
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
                    // A null listener is sent as a null binder, not as an error.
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
                    // writeTypedList matches createTypedArrayList(PrivacyListItem.CREATOR) in Stub
                    // case 3.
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
                    _data.writeString(oldListName);
                    // This write order fixes which name Stub treats as old; swapping these two
                    // lines swaps the rename.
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
                    // Code 2 is setCurrentList even though it is declared far down the interface;
                    // codes follow the switch, not declaration order.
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
                    // Unregistering sends the same binder as registering, so the service can match
                    // the two calls by binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
