/*
 * Carries twelve download-service operations between a client process and the service over Binder.
 * A client wraps the service's IBinder with Stub.asInterface. Each Proxy method writes the
 * interface token and its arguments into a Parcel and sends them under its own transaction code.
 * The Stub's onTransact in the service reads them back in the same order and calls the service's
 * implementation. Items travel as a presence flag plus a parcelled SegmentSet, batches as string
 * lists, and the OnUrlAdd and OfflineCallback listeners as binder references the service can call
 * back through. Every call waits for the reply, and a process-wide default implementation,
 * settable once, runs when the service returns false for a code.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.business.local.OnUrlAdd;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

import java.util.List;

/**
 * Binder interface of the download service (process ":download"). Clients register an OnUrlAdd
 * per process, hand items over to download, attach progress callbacks and pause, restart or delete
 * items one by one, by id lists or all at once.
 */
public interface DownLoadBinder extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements DownLoadBinder {
        /**
         * Token written at the head of every request and checked before any argument is read; it
         * is also the key under which the Stub registers itself for queryLocalInterface. Client
         * and service must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownLoadBinder";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // With this registration, a caller in the service's own process receives this object
            // from asInterface and skips parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownLoadBinder interface,
         * generating a proxy if needed.
         */
        public static DownLoadBinder asInterface(IBinder obj) {
            // No binder means no interface; callers get null, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            // Returns the registered Stub when the binder lives in this process, and null when it
            // belongs to another one.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DownLoadBinder))) {
                return ((DownLoadBinder) iin);
            }
            // A binder from another process gets a new Proxy on every call, each holding the same
            // remote reference.
            return new DownLoadBinder.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the system's descriptor query without checking a token, since such a
                // request carries none.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registDownloadAdd: {
                    // Rejects with SecurityException a request whose leading token is not this
                    // descriptor, before any argument is read.
                    data.enforceInterface(descriptor);
                    final int _arg0;
                    // pid, name and the listener binder are read in exactly the order the Proxy's
                    // registDownloadAdd writes them; reading them in another order would misread
                    // every field after the first.
                    _arg0 = data.readInt();
                    final String _arg1;
                    _arg1 = data.readString();
                    final OnUrlAdd _arg2;
                    // Turns the received binder into an OnUrlAdd: a Proxy that calls back into the
                    // client's process, or null when the client sent no listener.
                    _arg2 = OnUrlAdd.Stub.asInterface(data.readStrongBinder());
                    this.registDownloadAdd(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregistDownloadAdd: {
                    data.enforceInterface(descriptor);
                    final int _arg0;
                    // Takes the same int and string pair as registDownloadAdd, but no listener
                    // binder.
                    _arg0 = data.readInt();
                    final String _arg1;
                    _arg1 = data.readString();
                    this.unregistDownloadAdd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downLoad: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    // A 0 flag means the client passed a null item, and downLoad receives null.
                    // Otherwise the SegmentSet is rebuilt through its CREATOR from the bytes that
                    // follow.
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final String _arg1;
                    // The string is written after the item, so it is read after the item is
                    // rebuilt.
                    _arg1 = data.readString();
                    this.downLoad(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCallback: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final String _arg1;
                    _arg1 = data.readString();
                    final OfflineCallback _arg2;
                    // The progress listener arrives as a binder; asInterface gives a Proxy through
                    // which the service can call the client, or null if none was sent.
                    _arg2 = OfflineCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.pause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseSome: {
                    data.enforceInterface(descriptor);
                    final List<String> _arg0;
                    // createStringArrayList gives null when the client sent a null list and an
                    // empty list for an empty one, so pauseSome may receive either.
                    _arg0 = data.createStringArrayList();
                    this.pauseSome(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseAll: {
                    data.enforceInterface(descriptor);
                    final int _arg0;
                    _arg0 = data.readInt();
                    // The int result goes after the no-exception header, and the Proxy reads both
                    // back in that order.
                    int _result = this.pauseAll(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_restart: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.restart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartSome: {
                    data.enforceInterface(descriptor);
                    final List<String> _arg0;
                    // Same list decoding as pauseSome: null, empty or the ids in the order the
                    // client wrote them.
                    _arg0 = data.createStringArrayList();
                    this.restartSome(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartAll: {
                    data.enforceInterface(descriptor);
                    final int _arg0;
                    _arg0 = data.readInt();
                    // As with pauseAll, the result follows the exception header in the reply.
                    int _result = this.restartAll(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_deleteItem: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.deleteItem(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteAll: {
                    data.enforceInterface(descriptor);
                    final List<String> _arg0;
                    // deleteAll receives a string list like pauseSome and restartSome, not
                    // SegmentSet items, and may get null.
                    _arg0 = data.createStringArrayList();
                    this.deleteAll(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this switch does not know go to Binder.onTransact, which handles
                    // system codes and otherwise returns false; the Proxy then falls back to the
                    // default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements DownLoadBinder {
            /**
             * One slot shared by all Proxy instances in the process, filled only through
             * Stub.setDefaultImpl.
             */
            public static DownLoadBinder sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                // Returns the same token the Proxy writes and the Stub checks.
                return DESCRIPTOR;
            }

            @Override
            public void registDownloadAdd(int pid, String name, OnUrlAdd url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    _data.writeString(name);
                    // A null listener is sent as a null binder, which the service reads back as a
                    // null OnUrlAdd.
                    _data.writeStrongBinder(((((url != null)) ? (url.asBinder()) : (null))));
                    // Blocks until the service has run registDownloadAdd; false means the service
                    // did not handle this code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registDownloadAdd, _data, _reply, 0);
                    // The installed default, if any, then runs in this process, and the reply
                    // parcel is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registDownloadAdd(pid, name, url);
                        return;
                    }
                    // Rethrows any exception the service wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool on every path, including
                    // the early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregistDownloadAdd(int pid, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    _data.writeString(name);
                    // Only the two values are sent; no listener binder accompanies the removal.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregistDownloadAdd, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unregistDownloadAdd(pid, name);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downLoad(SegmentSet segmentSet, String pid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 and then the item, or flag 0 alone for null, matching the check in
                    // the TRANSACTION_downLoad case.
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The pid argument of downLoad is a String, while registDownloadAdd takes an
                    // int pid.
                    _data.writeString(pid);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_downLoad, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().downLoad(segmentSet, pid);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCallback(SegmentSet segmentSet, String pid, OfflineCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(pid);
                    // The callback travels as a binder reference, so the service can later call it
                    // across processes; null is sent as a null binder.
                    _data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setCallback(segmentSet, pid, callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause(SegmentSet segmentSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The pause request carries only the item, with no process identifier.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().pause(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseSome(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList writes the size and then each string, or -1 for a null list,
                    // which createStringArrayList on the service side reads back as null.
                    _data.writeStringList(list);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_pauseSome, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().pauseSome(list);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int pauseAll(int error_type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(error_type);
                    // The int argument is written alone after the token, and the service reads it
                    // with a single readInt.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_pauseAll, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // On the fallback path the result comes from the default implementation,
                        // and no reply is read.
                        return getDefaultImpl().pauseAll(error_type);
                    }
                    _reply.readException();
                    // Read only after readException, because the service writes its exception
                    // header before the int.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after the finally block has recycled both parcels; every path that
                // reaches here has assigned _result.
                return _result;
            }

            @Override
            public void restart(SegmentSet segmentSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // restart sends the item alone, in the same encoding as pause.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_restart, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().restart(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartSome(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same list encoding as pauseSome, so a null list reaches restartSome as null.
                    _data.writeStringList(list);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_restartSome, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().restartSome(list);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int restartAll(int error_type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(error_type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_restartAll, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().restartAll(error_type);
                    }
                    _reply.readException();
                    // As in pauseAll, the int follows the exception header and is read second.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void deleteItem(SegmentSet segmentSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // deleteItem sends one item; deleteAll below takes a string list instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deleteItem, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deleteItem(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteAll(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null list becomes -1 on the wire and null on the service side, as in
                    // pauseSome.
                    _data.writeStringList(list);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deleteAll, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deleteAll(list);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes follow the order of the interface methods, from FIRST_CALL_TRANSACTION + 0 for
         * registDownloadAdd to + 11 for deleteAll. Inserting or reordering one shifts every later
         * code, so a client and a service that disagree would run the wrong method.
         */
        static final int TRANSACTION_registDownloadAdd = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregistDownloadAdd = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_downLoad = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_pauseSome = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_pauseAll = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_restart = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_restartSome = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_restartAll = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_deleteItem = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_deleteAll = (IBinder.FIRST_CALL_TRANSACTION + 11);

        /**
         * A second call after a successful install throws, whatever the argument. A null argument
         * before that returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(DownLoadBinder impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has stored a non-null implementation.
         */
        public static DownLoadBinder getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Each declared method has a matching code, Proxy method and onTransact case; any change here
     * needs the same change in all three.
     */
    void registDownloadAdd(int pid, String name, OnUrlAdd url) throws RemoteException;

    void unregistDownloadAdd(int pid, String name) throws RemoteException;

    void downLoad(SegmentSet segmentSet, String pid) throws RemoteException;

    void setCallback(SegmentSet segmentSet, String pid, OfflineCallback callback) throws RemoteException;

    void pause(SegmentSet segmentSet) throws RemoteException;

    void pauseSome(List<String> list) throws RemoteException;

    /**
     * The int argument and result pass through Proxy and Stub unchanged; only the service
     * implementation gives them meaning.
     */
    int pauseAll(int error_type) throws RemoteException;

    void restart(SegmentSet segmentSet) throws RemoteException;

    void restartSome(List<String> list) throws RemoteException;

    int restartAll(int error_type) throws RemoteException;

    void deleteItem(SegmentSet segmentSet) throws RemoteException;

    void deleteAll(List<String> list) throws RemoteException;

    /**
     * Default implementation for DownLoadBinder.
     */
    class Default implements DownLoadBinder {
        /**
         * Each method of Default does nothing. pauseAll and restartAll return 0, and asBinder
         * returns null because no binder backs it.
         */
        @Override
        public void registDownloadAdd(int pid, String name, OnUrlAdd url) throws RemoteException {
        }

        @Override
        public void unregistDownloadAdd(int pid, String name) throws RemoteException {
        }

        @Override
        public void downLoad(SegmentSet segmentSet, String pid) throws RemoteException {
        }

        @Override
        public void setCallback(SegmentSet segmentSet, String pid, OfflineCallback callback) throws RemoteException {
        }

        @Override
        public void pause(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void pauseSome(List<String> list) throws RemoteException {
        }

        @Override
        public int pauseAll(int error_type) throws RemoteException {
            // A caller whose pauseAll is answered by this default gets 0.
            return 0;
        }

        @Override
        public void restart(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void restartSome(List<String> list) throws RemoteException {
        }

        @Override
        public int restartAll(int error_type) throws RemoteException {
            return 0;
        }

        @Override
        public void deleteItem(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void deleteAll(List<String> list) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // With no binder behind it, this object cannot be sent to another process as an
            // interface.
            return null;
        }
    }
}
