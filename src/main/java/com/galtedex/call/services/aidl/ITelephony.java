package com.galtedex.call.services.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for call control. Calls throw RemoteException if the service is gone.
 */
public interface ITelephony
        extends IInterface {
    public abstract void answerCall()
            throws RemoteException;

    public abstract void endCall()
            throws RemoteException;

    public abstract boolean isCallActive()
            throws RemoteException;
}
