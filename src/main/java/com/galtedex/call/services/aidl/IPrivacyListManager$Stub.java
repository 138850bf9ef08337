package com.galtedex.call.services.aidl;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.galtedex.call.services.PrivacyListItem;

import java.util.List;

/**
 * Service side: subclasses implement the methods, and onTransact unpacks each call by its code.
 * Codes and read order must stay in step with the proxy. The order of the cases does not matter.
 */
public abstract class IPrivacyListManager$Stub extends Binder
        implements IPrivacyListManager {
    public IPrivacyListManager$Stub() {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process, so their calls skip parceling.
        attachInterface(this, "com.galtedex.call.services.aidl.IPrivacyListManager");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result = true;
        switch (code) {
            case 1:
                // Rejects a caller whose token differs, before any argument is read.
                data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                // Reads the list name first and then the items, matching the proxy's write order.
                addItems(data.readString(), data.createTypedArrayList(PrivacyListItem.CREATOR));
                // Written only after the method returns normally. The proxy's readException
                // expects this header ahead of any result.
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                removeItems(data.readString(), data.createTypedArrayList(PrivacyListItem.CREATOR));
                reply.writeNoException();
                break;
            case 4: {
                data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                String _result = getCurrentListName();
                reply.writeNoException();
                // The result goes after the no-exception header, matching the proxy's read order.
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
                registerListener(IPrivacyListListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 15:
                data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                unregisterListener(IPrivacyListListener$Stub.asInterface(data.readStrongBinder()));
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
                // Java evaluates arguments left to right, so the first readString is the old name.
                renameList(data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 10: {
                data.enforceInterface("com.galtedex.call.services.aidl.IPrivacyListManager");
                List _result = getListNames();
                reply.writeNoException();
                // A null result is written as a null list, and the proxy turns it back into null.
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
            case 1598968902:
                // This code is IBinder.INTERFACE_TRANSACTION. It is answered without
                // enforceInterface or an exception header, and the reply holds only the
                // descriptor.
                reply.writeString("com.galtedex.call.services.aidl.IPrivacyListManager");
                break;
            default:
                // Binder handles its own codes. It returns false for unknown codes, so the caller
                // sees the transaction as unhandled.
                result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }
}
