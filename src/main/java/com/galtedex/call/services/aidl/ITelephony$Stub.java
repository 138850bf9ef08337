package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of ITelephony. Only the codes must match the proxy, not the order of the cases.
 */
public abstract class ITelephony$Stub extends Binder
        implements ITelephony {
    public ITelephony$Stub() {
        attachInterface(this, "com.galtedex.call.services.aidl.ITelephony");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result = true;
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
                // A boolean is sent as the int 1 or 0, after the no-exception header the proxy
                // reads first.
                reply.writeInt(_result ? 1 : 0);
                break;
            case 2:
                data.enforceInterface("com.galtedex.call.services.aidl.ITelephony");
                answerCall();
                reply.writeNoException();
                break;
            // Interface descriptor query
            case 1598968902:
                // Answers the descriptor query without checking the token or writing an exception
                // header.
                reply.writeString("com.galtedex.call.services.aidl.ITelephony");
                break;
            default:
                // Codes that are not handled here go to Binder, which returns false for unknown
                // ones.
                result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }
}
