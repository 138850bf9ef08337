package com.galtedex.call.services.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ITelephony. Codes 1 to 3 must match the switch in ITelephony$Stub.
 */
class ITelephony$Stub$Proxy implements ITelephony {
    private IBinder remote;

    ITelephony$Stub$Proxy(IBinder ibinder) {
        this.remote = ibinder;
    }

    @Override
    public final void answerCall()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.ITelephony");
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
        // Starts as true and becomes false only when the reply int is 0.
        boolean result = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.galtedex.call.services.aidl.ITelephony");
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
            // Any nonzero value counts as true. The stub writes 1 or 0.
            if (_reply.readInt() == 0)
                result = false;
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
