/*
 * Binder interface that carries two outcome calls: a success with no data and a failure with an
 * int error value. Stub receives transactions and dispatches them by code to onFileSuccess or
 * onFileFail. Proxy writes the interface token and the arguments into a Parcel and sends them
 * through the remote IBinder. asInterface returns the local object when caller and receiver share
 * a process, and a Proxy otherwise. Default does nothing and can be registered once through
 * setDefaultImpl as the fallback for proxies.
 */
package com.garrora.speechonline.speechrecognizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnFileSuccess extends IInterface {

    public void onFileSuccess() throws RemoteException;

    public void onFileFail(int err) throws RemoteException;

    /**
     * Default implementation for IOnFileSuccess.
     */
    public static class Default implements IOnFileSuccess {

        /**
         * Both callbacks are empty, so registering this as the default turns unhandled calls into
         * no-ops.
         */
        @Override
        public void onFileSuccess() throws RemoteException {
        }

        @Override
        public void onFileFail(int err) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends Binder implements IOnFileSuccess {
        private static final String DESCRIPTOR = "com.garrora.speechonline.speechrecognizer.IOnFileSuccess";
        /**
         * Codes are fixed by position from the first user code: success is +0 and failure is +1.
         * Sender and receiver must use the same numbers.
         */
        static final int TRANSACTION_onFileSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFileFail = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching lets queryLocalInterface return this object to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garrora.speechonline.speechrecognizer.IOnFileSuccess interface,
         * generating a proxy if needed.
         */
        public static IOnFileSuccess asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local object is returned as it is. A binder from another process gives null here
            // and is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOnFileSuccess))) {
                return ((IOnFileSuccess) iin);
            }
            return new IOnFileSuccess.Stub.Proxy(obj);
        }

        /**
         * One fallback for all proxies, and it can be set once. A second call throws even with
         * null, and null with nothing set returns false.
         */
        public static boolean setDefaultImpl(IOnFileSuccess impl) {
            if (IOnFileSuccess.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                IOnFileSuccess.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Retrieves the default implementation.
         */
        public static IOnFileSuccess getDefaultImpl() {
            return IOnFileSuccess.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor query is answered before any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case IOnFileSuccess.Stub.TRANSACTION_onFileSuccess: {
                    // Throws if the parcel's token is not DESCRIPTOR, which guards against a
                    // caller speaking another interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.onFileSuccess();
                    reply.writeNoException();
                    return true;
                }
                case IOnFileSuccess.Stub.TRANSACTION_onFileFail: {
                    data.enforceInterface(DESCRIPTOR);
                    // The error value is the single int that the Proxy wrote after the token.
                    this.onFileFail(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IOnFileSuccess {
            /**
             * Static, shared by every proxy of this interface.
             */
            public static IOnFileSuccess sDefaultImpl;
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
            public void onFileSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call wait for the remote reply.
                    boolean _status = mRemote.transact(IOnFileSuccess.Stub.TRANSACTION_onFileSuccess, _data, _reply, 0);
                    // The local default is used only when the remote reports the code as unhandled
                    // and a default has been set.
                    if (!_status && (IOnFileSuccess.Stub.getDefaultImpl() != null)) {
                        IOnFileSuccess.Stub.getDefaultImpl().onFileSuccess();
                        return;
                    }
                    // Rethrows here an exception that the remote side reported in the reply.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the parcels return to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFileFail(int err) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes after the token, which matches the order onTransact reads it.
                    _data.writeInt(err);
                    boolean _status = mRemote.transact(IOnFileSuccess.Stub.TRANSACTION_onFileFail, _data, _reply, 0);
                    if (!_status && (IOnFileSuccess.Stub.getDefaultImpl() != null)) {
                        IOnFileSuccess.Stub.getDefaultImpl().onFileFail(err);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
