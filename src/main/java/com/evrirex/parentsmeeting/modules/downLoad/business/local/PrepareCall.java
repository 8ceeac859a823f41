/*
 * Carries the three answers to a prepare request across a Binder connection between processes. A
 * caller gets a PrepareCall from Stub.asInterface and calls callback, fail or error on it. The
 * Proxy packs the item and any extra value into a Parcel under a numbered transaction. The Stub's
 * onTransact in the receiving process reads them back in the same order and calls its own
 * implementation. Each call waits for the reply, and an exception written by the other side is
 * rethrown to the caller. A process-wide default implementation, settable once, takes over a call
 * when transact returns false.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

/**
 * Answer to a prepare request, sent back to the download process. callback gives the go-ahead
 * with the time it was given, fail asks for a later retry, error ends the item with a code.
 */
public interface PrepareCall extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements PrepareCall {
        /**
         * Interface token written first into every request and checked with enforceInterface on
         * receipt; it is also the key under which the Stub registers itself for same-process
         * lookup. Both sides must use the identical string, or every request is refused.
         */
        private static final String DESCRIPTOR = "com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the stub under its own descriptor lets queryLocalInterface return this
            // object, so callers in the same process get it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall interface,
         * generating a proxy if needed.
         */
        public static PrepareCall asInterface(IBinder obj) {
            // A null binder gives a null interface, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            // In the stub's own process this returns the registered Stub, and calls then run as
            // plain method calls with no parceling; for a binder from another process it returns
            // null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PrepareCall))) {
                return ((PrepareCall) iin);
            }
            // A binder from another process is wrapped in a new Proxy that marshals each call;
            // every call to asInterface makes a fresh wrapper.
            return new PrepareCall.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // The system's interface query is answered with the descriptor and needs no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_callback: {
                    // Throws SecurityException when the token the Proxy wrote first does not
                    // match, so a request for another interface is refused before any argument is
                    // read.
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    // The leading int is the Proxy's presence flag: 0 means the item was null, any
                    // other value means a SegmentSet follows. Reads must keep the Proxy's write
                    // order, item first and then the long.
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final long _arg1;
                    _arg1 = data.readLong();
                    this.callback(_arg0, _arg1);
                    // Writes the header that the Proxy's readException checks; a clean header
                    // tells the caller the call succeeded.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fail: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.fail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_error: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final int _arg1;
                    _arg1 = data.readInt();
                    this.error(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles system codes and
                    // otherwise returns false; the Proxy reads false as the cue to use the default
                    // implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements PrepareCall {
            /**
             * Shared by every Proxy of this interface and set only through Stub.setDefaultImpl.
             */
            public static PrepareCall sDefaultImpl;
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
            public void callback(SegmentSet segmentSet, long fileLength) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Written first so the receiving onTransact can verify it with
                    // enforceInterface.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 followed by the item, or 0 alone for null, matching the check in
                    // onTransact.
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(fileLength);
                    // Flag 0 makes this a two-way call that blocks until the reply arrives; false
                    // means the other side did not handle this code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().callback(segmentSet, fileLength);
                        return;
                    }
                    // Rethrows any exception the other side wrote into the reply and returns
                    // normally after writeNoException.
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool through obtain and go back on every
                    // path, including the early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fail(SegmentSet segmentSet) throws RemoteException {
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
                    boolean _status = mRemote.transact(Stub.TRANSACTION_fail, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().fail(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void error(SegmentSet segmentSet, int errorCode) throws RemoteException {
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
                    // The error code goes after the item, the order in which the TRANSACTION_error
                    // case reads them.
                    _data.writeInt(errorCode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_error, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().error(segmentSet, errorCode);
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
         * Codes for the three methods in declaration order. Proxy and Stub map methods to codes
         * through these same constants, so both processes must agree on them.
         */
        static final int TRANSACTION_callback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_fail = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_error = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Once a default is installed, any further call throws, even with null. A null argument
         * before that returns false and leaves the slot empty for a later call.
         */
        public static boolean setDefaultImpl(PrepareCall impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static PrepareCall getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    void callback(SegmentSet segmentSet, long fileLength) throws RemoteException;

    void fail(SegmentSet segmentSet) throws RemoteException;

    void error(SegmentSet segmentSet, int errorCode) throws RemoteException;

    /**
     * Default implementation for PrepareCall.
     */
    class Default implements PrepareCall {
        /**
         * Each method of Default does nothing, so it can act as a no-op fallback for
         * setDefaultImpl.
         */
        @Override
        public void callback(SegmentSet segmentSet, long fileLength) throws RemoteException {
        }

        @Override
        public void fail(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void error(SegmentSet segmentSet, int errorCode) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so asBinder returns null.
            return null;
        }
    }
}
