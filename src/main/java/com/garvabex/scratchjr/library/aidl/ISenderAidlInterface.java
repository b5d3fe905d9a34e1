/*
 * Written by hand in the form the AIDL tool gives for:
 *     interface ISenderAidlInterface {
 *         void join(IBinder token);
 *         void leave(IBinder token);
 *         void sendMessage(String content);
 *         void registerCallback(IReceiverAidlInterface cb);
 *         void unregisterCallback(IReceiverAidlInterface cb);
 *     }
 * HTScratchjrAidlService hands out its Stub; clients reach it through asInterface.
 */
package com.garvabex.scratchjr.library.aidl;

public interface ISenderAidlInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.garvabex.scratchjr.library.aidl.ISenderAidlInterface {
        /**
         * Proxy and stub must match exactly; a mismatch makes enforceInterface throw on every
         * call, so moving this interface to another package means updating both sides together.
         */
        private static final java.lang.String DESCRIPTOR = "com.garvabex.scratchjr.library.aidl.ISenderAidlInterface";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering here is what lets queryLocalInterface in asInterface hand back this
            // object when client and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garvabex.scratchjr.library.aidl.ISenderAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.garvabex.scratchjr.library.aidl.ISenderAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Same-process lookups return the Stub and skip parceling; otherwise a Proxy wraps the
            // remote binder and each method becomes a transaction.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.garvabex.scratchjr.library.aidl.ISenderAidlInterface))) {
                return ((com.garvabex.scratchjr.library.aidl.ISenderAidlInterface) iin);
            }
            return new com.garvabex.scratchjr.library.aidl.ISenderAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Each case mirrors one Proxy method: check the token, read arguments in the order the
            // Proxy wrote them, call the implementation, then write an empty exception header;
            // unknown codes fall to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_join: {
                    data.enforceInterface(descriptor);
                    android.os.IBinder _arg0;
                    // Arrives as a live binder object rather than a copy, so the implementation
                    // can hold it or use linkToDeath on it.
                    _arg0 = data.readStrongBinder();
                    this.join(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_leave: {
                    data.enforceInterface(descriptor);
                    android.os.IBinder _arg0;
                    // A token sent to join and later to leave from the same process arrives as the
                    // same binder object, so an implementation can match the two by reference.
                    _arg0 = data.readStrongBinder();
                    this.leave(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // May be null; it is handed to sendMessage unchanged.
                    _arg0 = data.readString();
                    this.sendMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface _arg0;
                    // The raw binder is turned back into a receiver: null stays null, and a
                    // callback from another process becomes a Proxy, so calling it later is itself
                    // a cross-process transaction.
                    _arg0 = com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface _arg0;
                    // asInterface builds a fresh Proxy here too, so across processes the object
                    // given to unregisterCallback is not the one given to registerCallback;
                    // comparing asBinder() results matches them.
                    _arg0 = com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side: each method writes the token and its one argument into pooled Parcels,
         * sends one synchronous transaction to mRemote, rethrows any exception the service
         * reported, and returns both parcels.
         */
        private static class Proxy implements com.garvabex.scratchjr.library.aidl.ISenderAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, not this wrapper, so two Proxies for the same service
                // compare equal through asBinder.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void join(android.os.IBinder token) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    // Flags 0 make the call synchronous: the calling thread waits until join has
                    // run in the service.
                    mRemote.transact(Stub.TRANSACTION_join, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void leave(android.os.IBinder token) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    mRemote.transact(Stub.TRANSACTION_leave, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessage(java.lang.String content) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    // readException turns an exception header written by the service into an
                    // exception thrown in the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and the stub then passes null on
                    // to registerCallback.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 to + 4 in declaration order, e.g. sendMessage
         * is + 2; proxy and stub share these constants, so renumbering changes both sides at once
         * but breaks peers built with the old numbers.
         */
        static final int TRANSACTION_join = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_leave = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    public void join(android.os.IBinder token) throws android.os.RemoteException;

    public void leave(android.os.IBinder token) throws android.os.RemoteException;

    public void sendMessage(java.lang.String content) throws android.os.RemoteException;

    public void registerCallback(com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface cb) throws android.os.RemoteException;

    public void unregisterCallback(com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface cb) throws android.os.RemoteException;
}
