/*
 * Defines a binder contract for a speech recognition service along with both of its ends. Stub is
 * extended by the service: it unpacks each incoming Parcel by transaction code and calls the
 * matching abstract method. Proxy is handed out by Stub.asInterface for a binder from another
 * process, and it packs arguments in the same order before calling transact. Both ends must agree
 * on codes 1 to 11 and on field order, or arguments are misread. One process-wide fallback, stored
 * through setDefaultImpl, receives a Proxy call only when transact returns false, and Default is a
 * no-op implementation whose boolean queries all return false.
 */
package com.garrora.speechonline.speechrecognizer;

import android.os.IBinder;

public interface ISpeechRecogInterface extends android.os.IInterface {
    /**
     * Base for the service-side object: a subclass supplies the eleven methods, and Binder
     * delivers each incoming call to onTransact, which dispatches to them.
     */
    public abstract class Stub extends android.os.Binder implements ISpeechRecogInterface {
        /**
         * Interface token written first in every request and checked by enforceInterface; it also
         * keys attachInterface and queryLocalInterface, so it must be identical in both processes.
         */
        private static final java.lang.String DESCRIPTOR = "com.garrora.speechonline.speechrecognizer.ISpeechRecogInterface";
        /**
         * Transaction codes, one per method; the switch in onTransact and each Proxy transact call
         * spell the same numbers as literals, so any renumbering must be made in all three places.
         */
        static final int TRANSACTION_cancel = 4;
        static final int TRANSACTION_initSpeech = 1;
        static final int TRANSACTION_isOfflineFail = 7;
        static final int TRANSACTION_isOfflineSuccess = 8;
        static final int TRANSACTION_isRecogOfflineSuccess = 6;
        static final int TRANSACTION_reSubmit = 10;
        static final int TRANSACTION_setPause = 9;
        static final int TRANSACTION_setProgressListener = 3;
        static final int TRANSACTION_startRecog = 2;
        static final int TRANSACTION_stop = 5;
        static final int TRANSACTION_transferData = 11;

        /**
         * Installs the fallback at most once: a second call after a successful one throws
         * IllegalStateException, while null is refused with false and leaves the slot empty, so a
         * later call can still succeed.
         */
        public static boolean setDefaultImpl(ISpeechRecogInterface speechRecogInterface) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (speechRecogInterface == null) {
                return false;
            }
            Proxy.sDefaultImpl = speechRecogInterface;
            return true;
        }

        /**
         * Returns the fallback, or null if none was installed; Proxy reads it again on every
         * failed transact rather than caching it.
         */
        public static ISpeechRecogInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Registering this object under DESCRIPTOR lets asInterface, called in the same process,
         * return it directly and skip Parcel marshalling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from another process yields null from
         * queryLocalInterface, so each call wraps it in a new Proxy. A local Stub is returned as
         * itself.
         */
        public static ISpeechRecogInterface asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a different local object registered under the same
            // descriptor, which is also wrapped in a Proxy rather than cast.
            if (localInterface == null || !(localInterface instanceof ISpeechRecogInterface)) {
                return new Proxy(binder);
            }
            return (ISpeechRecogInterface) localInterface;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token first, then reads arguments in exactly the order
         * Proxy wrote them and calls the implementation. It writes the no-exception header before
         * any return value, and unknown codes go to Binder's own handling.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only case 9 uses this; it starts false so that any nonzero int read there becomes
            // true.
            boolean pause = false;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The two booleans travel as ints, with any nonzero value meaning true, and
                    // the last value is the callback binder, rebuilt as an IOnFileSuccess or null
                    // if none was sent.
                    initSpeech(data.readInt(), data.readString(), data.readString(), data.readInt() != 0, data.readInt() != 0, IOnFileSuccess.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags whether an entity follows; 0 means Proxy passed null,
                    // and then nothing else is read for it.
                    SpeechOnlineParamEntity speechOnlineParamEntity = data.readInt() != 0 ? SpeechOnlineParamEntity.CREATOR.createFromParcel(data) : null;
                    startRecog(speechOnlineParamEntity, IRecogCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The entity is written back after the call so that changes startRecog made to
                    // it reach the caller, who copies them into its own object; a null entity is
                    // answered with a single 0.
                    if (speechOnlineParamEntity != null) {
                        reply.writeInt(1);
                        speechOnlineParamEntity.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    setProgressListener(IOnFileDownloadProgress.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    cancel();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // Boolean results follow the no-exception header as 1 or 0, the order in which
                    // Proxy reads them.
                    boolean isRecogOfflineSuccess = isRecogOfflineSuccess();
                    reply.writeNoException();
                    reply.writeInt(isRecogOfflineSuccess ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isOfflineFail = isOfflineFail();
                    reply.writeNoException();
                    reply.writeInt(isOfflineFail ? 1 : 0);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isOfflineSuccess = isOfflineSuccess();
                    reply.writeNoException();
                    reply.writeInt(isOfflineSuccess ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        pause = true;
                    }
                    setPause(pause);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    reSubmit();
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray rebuilds the array from its own recorded size, or yields
                    // null if a null array was sent; the separately sent length int follows it.
                    transferData(data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation holding the remote binder. Every method obtains two pooled
         * Parcels, writes the token and its arguments, and blocks in transact with flags 0. Both
         * Parcels are recycled in finally, even when an exception escapes.
         */
        private static class Proxy implements ISpeechRecogInterface {
            /**
             * Shared by all Proxy instances; written only through Stub.setDefaultImpl and read
             * through Stub.getDefaultImpl.
             */
            public static ISpeechRecogInterface sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, whereas Stub.asBinder returns the Stub itself.
             */
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * The write order here must match case 1 of onTransact: type, first, second,
             * firstFlag, secondFlag, then the callback binder.
             */
            public void initSpeech(int type, java.lang.String first, java.lang.String second, boolean firstFlag, boolean secondFlag, IOnFileSuccess onFileSuccess) throws android.os.RemoteException {
                IBinder binder;
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeInt(firstFlag ? 1 : 0);
                    data.writeInt(secondFlag ? 1 : 0);
                    // A callback crosses as its binder, and null stands for no callback; the
                    // receiving side turns it back into an interface.
                    if (onFileSuccess != null) {
                        binder = onFileSuccess.asBinder();
                    } else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    // When transact returns false and a fallback exists, the call is repeated on
                    // the fallback. Otherwise readException rethrows any exception the service
                    // reported. For example, with no fallback installed, a false return still goes
                    // through readException.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().initSpeech(type, first, second, firstFlag, secondFlag, onFileSuccess);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startRecog(SpeechOnlineParamEntity speechOnlineParamEntity, IRecogCallback recogCallback) throws android.os.RemoteException {
                IBinder binder;
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The 1/0 presence flag lets a null entity cross the wire; case 2 mirrors this
                    // flag in its reply.
                    if (speechOnlineParamEntity != null) {
                        data.writeInt(1);
                        speechOnlineParamEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (recogCallback != null) {
                        binder = recogCallback.asBinder();
                    } else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // A nonzero flag means the service sent the entity back, and its contents
                        // overwrite the caller's object in place. Stub replies 1 only for an
                        // entity it received, so this path is reached only with a non-null
                        // argument.
                        if (reply.readInt() != 0) {
                            speechOnlineParamEntity.readFromParcel(reply);
                        }
                        return;
                    }
                    Stub.getDefaultImpl().startRecog(speechOnlineParamEntity, recogCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setProgressListener(IOnFileDownloadProgress downloadProgress) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(downloadProgress != null ? downloadProgress.asBinder() : null);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setProgressListener(downloadProgress);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void cancel() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().cancel();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stop() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().stop();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isRecogOfflineSuccess() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                // Defaults to false and is set only when the reply's int is nonzero.
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean queries invert the test used by the void methods: the fallback's
                    // answer is returned only when transact fails and a fallback exists, and
                    // otherwise the reply is parsed.
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isRecogOfflineSuccess();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isOfflineFail() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isOfflineFail();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isOfflineSuccess() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isOfflineSuccess();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setPause(boolean pause) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sent as 1 or 0; case 9 reads any nonzero value as true.
                    data.writeInt(pause ? 1 : 0);
                    if (this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setPause(pause);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reSubmit() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(10, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().reSubmit();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void transferData(byte[] buffer, int length) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeByteArray records the array's own size before its bytes and also
                    // accepts null; length is written after it as an independent int.
                    data.writeByteArray(buffer);
                    data.writeInt(length);
                    if (this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().transferData(buffer, length);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void cancel() throws android.os.RemoteException;

    void initSpeech(int type, java.lang.String first, java.lang.String second, boolean firstFlag, boolean secondFlag, IOnFileSuccess onFileSuccess) throws android.os.RemoteException;

    boolean isOfflineFail() throws android.os.RemoteException;

    boolean isOfflineSuccess() throws android.os.RemoteException;

    boolean isRecogOfflineSuccess() throws android.os.RemoteException;

    void reSubmit() throws android.os.RemoteException;

    void setPause(boolean pause) throws android.os.RemoteException;

    void setProgressListener(IOnFileDownloadProgress downloadProgress) throws android.os.RemoteException;

    /**
     * The entity is an in-out argument: after a remote call, its fields may have been replaced by
     * the copy the service sent back.
     */
    void startRecog(SpeechOnlineParamEntity speechOnlineParamEntity, IRecogCallback recogCallback) throws android.os.RemoteException;

    void stop() throws android.os.RemoteException;

    void transferData(byte[] buffer, int length) throws android.os.RemoteException;

    /**
     * No-op implementation: void methods do nothing, every boolean query returns false, and
     * asBinder returns null, so it has no binder to hand to another process.
     */
    class Default implements ISpeechRecogInterface {
        public android.os.IBinder asBinder() {
            return null;
        }

        public void cancel() throws android.os.RemoteException {
        }

        public void initSpeech(int type, java.lang.String first, java.lang.String second, boolean firstFlag, boolean secondFlag, IOnFileSuccess onFileSuccess) throws android.os.RemoteException {
        }

        public boolean isOfflineFail() throws android.os.RemoteException {
            return false;
        }

        public boolean isOfflineSuccess() throws android.os.RemoteException {
            return false;
        }

        public boolean isRecogOfflineSuccess() throws android.os.RemoteException {
            return false;
        }

        public void reSubmit() throws android.os.RemoteException {
        }

        public void setPause(boolean pause) throws android.os.RemoteException {
        }

        public void setProgressListener(IOnFileDownloadProgress downloadProgress) throws android.os.RemoteException {
        }

        public void startRecog(SpeechOnlineParamEntity speechOnlineParamEntity, IRecogCallback recogCallback) throws android.os.RemoteException {
        }

        public void stop() throws android.os.RemoteException {
        }

        public void transferData(byte[] buffer, int length) throws android.os.RemoteException {
        }
    }
}
