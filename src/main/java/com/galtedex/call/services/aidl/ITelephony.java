/*
 * Defines a binder interface with three call-control operations: answer a call, end a call, and
 * ask whether a call is active. Stub is the service side: it checks the interface token for each
 * code, calls the matching method, and writes a no-exception header, plus an int for isCallActive.
 * Proxy is the client side: it writes the token, sends the code synchronously, and reads the reply
 * in the same order.
 */
package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITelephony
        extends IInterface {
    public abstract void answerCall()
            throws RemoteException;

    public abstract void endCall()
            throws RemoteException;

    public abstract boolean isCallActive()
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements ITelephony {
        public Stub() {
            // Registers this object under the descriptor so same-process lookups can use it
            // directly.
            attachInterface(this, "com.galtedex.call.services.aidl.ITelephony");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean result = true;
            // The codes are the contract with Proxy: 1 isCallActive, 2 answerCall, 3 endCall.
            switch (code) {
                case 3:
                    data.enforceInterface("com.galtedex.call.services.aidl.ITelephony");
                    endCall();
                    reply.writeNoException();
                    break;
                case 1:
                    data.enforceInterface("com.galtedex.call.services.aidl.ITelephony");
                    boolean _result = isCallActive();
                    reply.writeNoException();
                    // A boolean crosses the binder as an int: 1 for true, 0 for false.
                    reply.writeInt(_result ? 1 : 0);
                    break;
                case 2:
                    data.enforceInterface("com.galtedex.call.services.aidl.ITelephony");
                    answerCall();
                    reply.writeNoException();
                    break;
                // Interface descriptor query
                case IBinder.INTERFACE_TRANSACTION:
                    // The descriptor query carries no token, so this case skips enforceInterface.
                    reply.writeString("com.galtedex.call.services.aidl.ITelephony");
                    break;
                default:
                    // Binder handles its own system codes here and returns false for any other
                    // code.
                    result = super.onTransact(code, data, reply, flags);
            }
            return result;
        }

        /**
         * Client side of ITelephony. Codes 1 to 3 must match the switch in Stub.
         */
        static class Proxy implements ITelephony {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void answerCall()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.galtedex.call.services.aidl.ITelephony");
                    // Flag 0 makes this a blocking call that waits for the service's reply.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void endCall()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.galtedex.call.services.aidl.ITelephony");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean isCallActive()
                    throws RemoteException {
                // The result starts true and turns false only when the reply int is 0. Stub writes
                // 1 and the check yields true; Stub writes 0 and it yields false.
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.galtedex.call.services.aidl.ITelephony");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0)
                        result = false;
                    // The return value is fixed before the finally block recycles both Parcels.
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
