package com.galtedex.call.services.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface to the privacy list service. Each method has a fixed transaction code shared by
 * proxy and stub. Any call can throw RemoteException if the service process dies or the
 * transaction fails.
 */
public interface IPrivacyListManager extends IInterface {
    /**
     * Elements must be PrivacyListItem, since the stub rebuilds them with PrivacyListItem.CREATOR.
     */
    void addItems(String listName, List items)
            throws RemoteException;

    void clearCurrentList()
            throws RemoteException;

    String getCurrentListName()
            throws RemoteException;

    String getDefaultListName()
            throws RemoteException;

    List getEntries(String listName)
            throws RemoteException;

    List getItems(String listName)
            throws RemoteException;

    List getListNames()
            throws RemoteException;

    void registerListener(IPrivacyListListener listener)
            throws RemoteException;

    void removeItems(String listName, List items)
            throws RemoteException;

    void removeList(String listName)
            throws RemoteException;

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
}
