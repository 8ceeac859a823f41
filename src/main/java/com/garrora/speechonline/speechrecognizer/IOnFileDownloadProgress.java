/*
 * Binder interface through which another process reports a progress value against a maximum. The
 * receiving side extends Stub, which unpacks incoming transactions into onProgress. Proxy packs a
 * call into a Parcel and sends it through the remote IBinder. asInterface chooses between the two,
 * and Default is a no-op that setDefaultImpl can register as the fallback for proxies.
 */
package com.garrora.speechonline.speechrecognizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnFileDownloadProgress extends IInterface {

    public void onProgress(long progress, long max) throws RemoteException;

    /**
     * Default implementation for IOnFileDownloadProgress.
     */
    public static class Default implements IOnFileDownloadProgress {

        @Override
        public void onProgress(long progress, long max) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends Binder implements IOnFileDownloadProgress {
        private static final String DESCRIPTOR = "com.garrora.speechonline.speechrecognizer.IOnFileDownloadProgress";
        /**
         * Both sides must use the same code. This interface has one call, which takes the first
         * code the platform reserves for user calls.
         */
        static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching makes queryLocalInterface with this descriptor return this object when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garrora.speechonline.speechrecognizer.IOnFileDownloadProgress interface,
         * generating a proxy if needed.
         */
        public static IOnFileDownloadProgress asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder returns the object itself and calls skip parceling.
            // Across processes it returns null, and a Proxy wraps the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOnFileDownloadProgress))) {
                return ((IOnFileDownloadProgress) iin);
            }
            return new IOnFileDownloadProgress.Stub.Proxy(obj);
        }

        /**
         * Registers the fallback at most once for all proxies. A second call throws even when it
         * passes null, and null with nothing set returns false.
         */
        public static boolean setDefaultImpl(IOnFileDownloadProgress impl) {
            if (IOnFileDownloadProgress.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                IOnFileDownloadProgress.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IOnFileDownloadProgress getDefaultImpl() {
            return IOnFileDownloadProgress.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query without checking any token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case IOnFileDownloadProgress.Stub.TRANSACTION_onProgress: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR, which is the
                    // token the Proxy writes first.
                    data.enforceInterface(DESCRIPTOR);
                    // The two longs are read in the order the Proxy writes them: progress first,
                    // then max.
                    this.onProgress(data.readLong(), data.readLong());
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

        private static class Proxy implements IOnFileDownloadProgress {
            /**
             * Static, so one fallback serves every proxy of this interface.
             */
            public static IOnFileDownloadProgress sDefaultImpl;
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
            public void onProgress(long progress, long max) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(progress);
                    _data.writeLong(max);
                    // Flags 0 make a two-way call that waits for the reply.
                    boolean _status = mRemote.transact(IOnFileDownloadProgress.Stub.TRANSACTION_onProgress, _data, _reply, 0);
                    // A false status means the remote did not handle the code. Only then, and only
                    // if a default is set, the call goes to the default locally.
                    if (!_status && (IOnFileDownloadProgress.Stub.getDefaultImpl() != null)) {
                        IOnFileDownloadProgress.Stub.getDefaultImpl().onProgress(progress, max);
                        return;
                    }
                    // Rethrows on this side an exception that the remote wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in every case, including when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
