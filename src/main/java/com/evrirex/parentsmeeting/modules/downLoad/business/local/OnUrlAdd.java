/*
 * Defines the callback contract through which the download service reports items to a client
 * process, together with its Binder plumbing. A Proxy turns each call into a Parcel: the interface
 * token, then each argument in order, with a presence flag before every SegmentSet. It sends the
 * Parcel under one of the TRANSACTION_ codes, and Stub.onTransact reads the fields back in the
 * same order and calls the matching method on the local implementation. asInterface picks between
 * calling a same-process object directly and wrapping a remote binder in a Proxy. A process-wide
 * fallback set through setDefaultImpl receives a Proxy's call when the remote side reports the
 * transaction code as unhandled.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

import java.util.List;

/**
 * Callback a client process registers with the download service: the service tells it about
 * every item added, started, paused, finished, failed or deleted, asks it to prepare an item, and
 * pings it to find clients that are gone.
 */
public interface OnUrlAdd extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements OnUrlAdd {
        /**
         * Token written first by every Proxy call and checked by enforceInterface in onTransact;
         * it is also the key under which attachInterface and queryLocalInterface find a
         * same-process implementation, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.evrirex.parentsmeeting.modules.downLoad.business.local.OnUrlAdd";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return the Stub itself when the caller lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.evrirex.parentsmeeting.modules.downLoad.business.local.OnUrlAdd interface,
         * generating a proxy if needed.
         */
        public static OnUrlAdd asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder hands back the Stub itself, so calls skip parceling
            // entirely; across processes the lookup returns null and a Proxy is built instead.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnUrlAdd))) {
                return ((OnUrlAdd) iin);
            }
            return new OnUrlAdd.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder object, so passing it to the service sends this very
            // instance's identity.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query without enforceInterface, since that
                // request carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onAddAll: {
                    // Reads the token the Proxy wrote first; a token for another interface makes
                    // it throw instead of misreading the rest of the Parcel.
                    data.enforceInterface(descriptor);
                    final List<SegmentSet> _arg0;
                    // Reads the element count and then each element, matching writeTypedList in
                    // the Proxy; a list written as null arrives as null, so the implementation
                    // must accept a null list.
                    _arg0 = data.createTypedArrayList(SegmentSet.CREATOR);
                    this.onAddAll(_arg0);
                    // Puts the success status that the caller's readException reads back, so the
                    // caller's call returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdd: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    // The leading int mirrors the Proxy's 1 or 0 flag: 0 means the caller passed
                    // null and nothing follows; any other value means a SegmentSet follows. The
                    // flag must be read before the object or every later field shifts.
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onAdd(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onFinish(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final int _arg1;
                    // The error code is read after the item because the Proxy writes it after the
                    // item; the read order is what pairs the fields, not any tag.
                    _arg1 = data.readInt();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDelete: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onDelete(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prepare: {
                    data.enforceInterface(descriptor);
                    final SegmentSet _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SegmentSet.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final PrepareCall _arg1;
                    // Rebuilds the caller's PrepareCall from its binder: a same-process object
                    // comes back as itself, a remote one as its proxy, and a null binder as null.
                    _arg1 = PrepareCall.Stub.asInterface(data.readStrongBinder());
                    this.prepare(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ping: {
                    data.enforceInterface(descriptor);
                    this.ping();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder.onTransact, which handles the framework's
                    // own codes and returns false for unknown ones; that false reaches the Proxy
                    // as a failed transact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Caller-side half: each method marshals its arguments, makes a blocking call on the
         * remote binder and rethrows any exception the remote side recorded.
         */
        private static class Proxy implements OnUrlAdd {
            /**
             * Shared by every Proxy in the process and set at most once through setDefaultImpl.
             */
            public static OnUrlAdd sDefaultImpl;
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
            public void onAddAll(List<SegmentSet> segmentSets) throws RemoteException {
                // Both Parcels come from the framework's pool; the finally block returns them even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(segmentSets);
                    // Flags 0 makes the call synchronous, so the caller waits until the remote
                    // onTransact finishes. A false status means the remote side did not handle the
                    // code; only then, and only if a default is set, does the default run the call
                    // locally.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAddAll, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAddAll(segmentSets);
                        return;
                    }
                    // Rethrows an exception the remote side recorded in the reply; with
                    // writeNoException on the other side it returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAdd(SegmentSet segmentSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag: 1 followed by the item's fields, or 0 alone for null, which
                    // the Stub decodes back to null.
                    if ((segmentSet != null)) {
                        _data.writeInt(1);
                        segmentSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAdd, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAdd(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStart(SegmentSet segmentSet) throws RemoteException {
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
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStart(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPause(SegmentSet segmentSet) throws RemoteException {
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
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onPause, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPause(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinish(SegmentSet segmentSet) throws RemoteException {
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
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFinish, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFinish(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(SegmentSet segmentSet, int errorCode) throws RemoteException {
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
                    // Written after the item so that the Stub, reading in the same order, gets the
                    // code second.
                    _data.writeInt(errorCode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(segmentSet, errorCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDelete(SegmentSet segmentSet) throws RemoteException {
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
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDelete, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDelete(segmentSet);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void prepare(SegmentSet segmentSet, PrepareCall call) throws RemoteException {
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
                    // Only the binder of the PrepareCall crosses processes, so the receiver calls
                    // back into the caller's object; null is written when no call object is given.
                    _data.writeStrongBinder(((((call != null)) ? (call.asBinder()) : (null))));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_prepare, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().prepare(segmentSet, call);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void ping() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries only the token; a normal return shows the receiving process still
                    // answers, while a dead process makes transact throw a RemoteException.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_ping, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().ping();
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
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION; Stub and Proxy both use these
         * constants, so a method is identified only by its position here and both processes must
         * agree on it.
         */
        static final int TRANSACTION_onAddAll = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onAdd = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPause = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onFinish = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onDelete = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_prepare = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_ping = (IBinder.FIRST_CALL_TRANSACTION + 8);

        /**
         * Fills the fallback once: a second call after one succeeded throws, and a null impl
         * returns false and leaves the slot empty so that a later call can still set it.
         */
        public static boolean setDefaultImpl(OnUrlAdd impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnUrlAdd getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method declares RemoteException because a Proxy call crosses processes and can fail
     * when the other process is gone.
     */
    void onAddAll(List<SegmentSet> segmentSets) throws RemoteException;

    void onAdd(SegmentSet segmentSet) throws RemoteException;

    void onStart(SegmentSet segmentSet) throws RemoteException;

    void onPause(SegmentSet segmentSet) throws RemoteException;

    void onFinish(SegmentSet segmentSet) throws RemoteException;

    void onError(SegmentSet segmentSet, int errorCode) throws RemoteException;

    void onDelete(SegmentSet segmentSet) throws RemoteException;

    void prepare(SegmentSet segmentSet, PrepareCall call) throws RemoteException;

    void ping() throws RemoteException;

    /**
     * Default implementation for OnUrlAdd.
     */
    class Default implements OnUrlAdd {
        @Override
        public void onAddAll(List<SegmentSet> segmentSets) throws RemoteException {
        }

        @Override
        public void onAdd(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void onStart(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void onPause(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void onFinish(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void onError(SegmentSet segmentSet, int errorCode) throws RemoteException {
        }

        @Override
        public void onDelete(SegmentSet segmentSet) throws RemoteException {
        }

        @Override
        public void prepare(SegmentSet segmentSet, PrepareCall call) throws RemoteException {
        }

        @Override
        public void ping() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // A Default has no binder, so it cannot be sent to another process; it serves only as
            // a local object, such as the fallback given to setDefaultImpl.
            return null;
        }
    }
}
