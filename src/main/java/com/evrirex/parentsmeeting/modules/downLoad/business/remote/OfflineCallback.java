/*
 * Defines the download-event callback contract (save-key end, start, progress, success, pause,
 * restart, error) so it can be called across processes through Android Binder. Stub is the
 * receiving side: onTransact reads the arguments from the incoming Parcel in a fixed order and
 * calls the matching abstract method. Proxy is the calling side: it writes the arguments in that
 * same order, transacts with the remote binder and rethrows any exception the other side reported.
 * asInterface returns the local object when caller and Stub share a process, and a Proxy
 * otherwise. Both sides must agree on DESCRIPTOR, the TRANSACTION_ codes and the argument order.
 * Default is a no-op implementation.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

public interface OfflineCallback extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements OfflineCallback {
        /**
         * Interface token. Proxy writes it first in every call and Stub checks it with
         * enforceInterface, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.evrirex.parentsmeeting.modules.downLoad.business.remote.OfflineCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering itself under DESCRIPTOR lets queryLocalInterface find this object, so
            // in-process callers reach it directly instead of through a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.evrirex.parentsmeeting.modules.downLoad.business.remote.OfflineCallback interface,
         * generating a proxy if needed.
         */
        public static OfflineCallback asInterface(IBinder obj) {
            // A null binder gives a null callback rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means the caller is in the same process, so the object is returned as
            // is and calls skip parceling.
            if (((iin != null) && (iin instanceof OfflineCallback))) {
                return ((OfflineCallback) iin);
            }
            return new OfflineCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches on the transaction code. Each case reads exactly what the matching Proxy
            // method wrote, then writes an empty success reply.
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // The standard interface query is answered with the descriptor and needs no
                    // token check.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSavekeyEnd: {
                    // Throws if the parcel's leading token is not DESCRIPTOR, which rejects calls
                    // meant for a different interface.
                    data.enforceInterface(descriptor);
                    this.onSavekeyEnd();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadStart: {
                    data.enforceInterface(descriptor);
                    final SegmentSet segmentSet;
                    // A SegmentSet is prefixed with an int flag. 1 means a parceled object follows
                    // and 0 means null, matching how Proxy writes it.
                    if ((0 != data.readInt())) {
                        segmentSet = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        segmentSet = null;
                    }
                    this.onDownloadStart(segmentSet);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadProgress: {
                    data.enforceInterface(descriptor);
                    final int _arg0;
                    // Reads int, long, long, long, String, the same order Proxy.onDownloadProgress
                    // writes them. Reordering either side would mix up the values.
                    _arg0 = data.readInt();
                    final long _arg1;
                    _arg1 = data.readLong();
                    final long _arg2;
                    _arg2 = data.readLong();
                    final long _arg3;
                    _arg3 = data.readLong();
                    final String _arg4;
                    _arg4 = data.readString();
                    this.onDownloadProgress(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadSuccess: {
                    data.enforceInterface(descriptor);
                    final SegmentSet segmentSet;
                    if ((0 != data.readInt())) {
                        segmentSet = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        segmentSet = null;
                    }
                    this.onDownloadSuccess(segmentSet);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(descriptor);
                    final int _arg0;
                    _arg0 = data.readInt();
                    this.onPause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRestart: {
                    data.enforceInterface(descriptor);
                    this.onRestart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    final int _arg0;
                    _arg0 = data.readInt();
                    final String _arg1;
                    _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements OfflineCallback {
            /**
             * Process-wide fallback, used only when a transaction returns false. It is set once
             * through Stub.setDefaultImpl.
             */
            public static OfflineCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSavekeyEnd() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call, so the caller blocks until the remote side
                    // has run onSavekeyEnd and replied.
                    boolean _status = mRemote.transact(TRANSACTION_onSavekeyEnd, _data, _reply, 0);
                    // A false status means the remote side did not handle the code. The call then
                    // goes to the default implementation if one is set, and the reply is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSavekeyEnd();
                        return;
                    }
                    // Rethrows an exception recorded in the reply. After a normal writeNoException
                    // it reads nothing further.
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are returned in finally even when
                    // the transaction or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadStart(SegmentSet segmentSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the null flag the Stub expects: 1 followed by the parceled set, or 0
                    // alone for null.
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onDownloadStart, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadStart(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadProgress(int segmentSetid, long currentLen, long totalLen, long currentFileLen, String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This write order is the read order in Stub's TRANSACTION_onDownloadProgress
                    // case.
                    _data.writeInt(segmentSetid);
                    _data.writeLong(currentLen);
                    _data.writeLong(totalLen);
                    _data.writeLong(currentFileLen);
                    _data.writeString(filePath);
                    boolean _status = mRemote.transact(TRANSACTION_onDownloadProgress, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadProgress(segmentSetid, currentLen, totalLen, currentFileLen, filePath);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadSuccess(SegmentSet segmentSet) throws RemoteException {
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
                    boolean _status = mRemote.transact(TRANSACTION_onDownloadSuccess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadSuccess(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPause(int pauseType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The pause type is sent as a single int and read back by the Stub before
                    // calling onPause.
                    _data.writeInt(pauseType);
                    boolean _status = mRemote.transact(TRANSACTION_onPause, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPause(pauseType);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRestart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_onRestart, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onRestart();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The code goes first and the message second, the order Stub's
                    // TRANSACTION_onError case reads them.
                    _data.writeInt(errorCode);
                    _data.writeString(errorMsg);
                    boolean _status = mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(errorCode, errorMsg);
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
         * Codes run consecutively from FIRST_CALL_TRANSACTION, from +0 for onSavekeyEnd to +6 for
         * onError. Stub and Proxy both rely on this numbering, so an entry cannot be reordered or
         * inserted without changing both sides together.
         */
        static final int TRANSACTION_onSavekeyEnd = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDownloadStart = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDownloadProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onDownloadSuccess = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onPause = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onRestart = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * One-time setter. A first call with a non-null impl stores it and returns true. A first
         * call with null stores nothing and returns false. Any call after an impl is stored throws
         * IllegalStateException, even with null.
         */
        public static boolean setDefaultImpl(OfflineCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OfflineCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    void onSavekeyEnd() throws RemoteException;

    void onDownloadStart(SegmentSet segmentSet) throws RemoteException;

    void onDownloadProgress(int segmentSetid, long currentLen, long totalLen, long currentFileLen, String filePath) throws RemoteException;

    void onDownloadSuccess(SegmentSet segmentSet) throws RemoteException;

    void onPause(int pauseType) throws RemoteException;

    void onRestart() throws RemoteException;

    void onError(int errorCode, String errorMsg) throws RemoteException;

    /**
     * Every callback is empty and asBinder returns null, so this type cannot be passed across
     * processes. It fits as a fallback for setDefaultImpl or as a base that overrides only some
     * events.
     */
    class Default implements OfflineCallback {
        @Override
        public void onSavekeyEnd() throws RemoteException {
        }

        @Override
        public void onDownloadStart(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void onDownloadProgress(int segmentSetid, long currentLen, long totalLen, long currentFileLen, String filePath) throws RemoteException {
        }

        @Override
        public void onDownloadSuccess(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void onPause(int pauseType) throws RemoteException {
        }

        @Override
        public void onRestart() throws RemoteException {
        }

        @Override
        public void onError(int errorCode, String errorMsg) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
