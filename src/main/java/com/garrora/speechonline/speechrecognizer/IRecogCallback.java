/*
 * Binder interface over which recognition events reach a listener, which may be in another
 * process: speech start, volume as an int, and a ResultOnlineEntity result. Stub decodes each
 * transaction by code and calls the matching method. Proxy encodes the call into a Parcel and
 * sends it through the remote IBinder. The result travels both ways: the receiver's copy is
 * written back into the reply and read into the caller's object, so changes the listener makes
 * reach the caller. asInterface chooses the local object or a Proxy, and Default is an all no-op
 * fallback that setDefaultImpl can register once.
 */
package com.garrora.speechonline.speechrecognizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 录音，识别的回调接口
 */
public interface IRecogCallback extends IInterface {

    public void onResult(ResultOnlineEntity result) throws RemoteException;

    public void onBeginOfSpeech() throws RemoteException;

    public void onVolumeUpdate(int volume) throws RemoteException;

    /**
     * Default implementation for IRecogCallback.
     */
    public static class Default implements IRecogCallback {

        /**
         * Every callback here is empty, so as the registered default it drops calls that the
         * remote did not handle.
         */
        @Override
        public void onResult(ResultOnlineEntity entity) throws RemoteException {
        }

        @Override
        public void onBeginOfSpeech() throws RemoteException {
        }

        @Override
        public void onVolumeUpdate(int volume) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends Binder implements IRecogCallback {
        private static final String DESCRIPTOR = "com.garrora.speechonline.speechrecognizer.IRecogCallback";
        /**
         * Codes follow this order, not the method order above: speech start is +0, result is +1
         * and volume is +2. Both sides read them from these constants.
         */
        static final int TRANSACTION_onBeginOfSpeech = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onVolumeUpdate = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching lets queryLocalInterface hand back this object to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garrora.speechonline.speechrecognizer.IRecogCallback interface,
         * generating a proxy if needed.
         */
        public static IRecogCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local object is returned directly. Otherwise the result is null and the binder is
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRecogCallback))) {
                return ((IRecogCallback) iin);
            }
            return new IRecogCallback.Stub.Proxy(obj);
        }

        /**
         * Sets the proxies' fallback once. A second call throws even with null, and null with
         * nothing set returns false.
         */
        public static boolean setDefaultImpl(IRecogCallback impl) {
            if (IRecogCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                IRecogCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Retrieves the default implementation.
         */
        public static IRecogCallback getDefaultImpl() {
            return IRecogCallback.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case IRecogCallback.Stub.TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    ResultOnlineEntity _arg0;
                    // A leading int of 1 means an entity follows. 0 means the caller passed null,
                    // and the listener then receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = ResultOnlineEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    reply.writeNoException();
                    // After the call the entity is written back with the same 1 or 0 flag, so the
                    // caller can copy in any changes the listener made.
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable that it is being
                        // written as a return value.
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case IRecogCallback.Stub.TRANSACTION_onBeginOfSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onBeginOfSpeech();
                    reply.writeNoException();
                    return true;
                }
                case IRecogCallback.Stub.TRANSACTION_onVolumeUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // The volume is the single int that follows the token.
                    this.onVolumeUpdate(data.readInt());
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

        private static class Proxy implements IRecogCallback {
            /**
             * Static, so one fallback is shared by every proxy of this interface.
             */
            public static IRecogCallback sDefaultImpl;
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
            public void onResult(ResultOnlineEntity entity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag is written before the fields, which mirrors the read in
                    // onTransact.
                    if ((entity != null)) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 block until the listener has returned.
                    boolean _status = mRemote.transact(IRecogCallback.Stub.TRANSACTION_onResult, _data, _reply, 0);
                    // On the fallback path the same object goes to the default, so nothing is
                    // parceled or copied back.
                    if (!_status && (IRecogCallback.Stub.getDefaultImpl() != null)) {
                        IRecogCallback.Stub.getDefaultImpl().onResult(entity);
                        return;
                    }
                    // Consumes the status written by writeNoException and throws any remote
                    // exception before the return flag is read.
                    _reply.readException();
                    // For a null entity the stub writes back 0, so readFromParcel runs only for a
                    // non-null entity, which is updated in place from the reply.
                    if ((0 != _reply.readInt())) {
                        entity.readFromParcel(_reply);
                    }
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBeginOfSpeech() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IRecogCallback.Stub.TRANSACTION_onBeginOfSpeech, _data, _reply, 0);
                    if (!_status && (IRecogCallback.Stub.getDefaultImpl() != null)) {
                        IRecogCallback.Stub.getDefaultImpl().onBeginOfSpeech();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVolumeUpdate(int volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The volume is written right after the token, which matches the read in
                    // onTransact.
                    _data.writeInt(volume);
                    boolean _status = mRemote.transact(IRecogCallback.Stub.TRANSACTION_onVolumeUpdate, _data, _reply, 0);
                    if (!_status && (IRecogCallback.Stub.getDefaultImpl() != null)) {
                        IRecogCallback.Stub.getDefaultImpl().onVolumeUpdate(volume);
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
