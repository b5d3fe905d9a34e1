/*
 * Written by hand in the form the AIDL tool gives for:
 *     interface IReceiverAidlInterface { void receiveMessage(String message); }
 * A client of HTScratchjrAidlService registers one of these to get every relayed message.
 */
package com.garvabex.scratchjr.library.aidl;

public interface IReceiverAidlInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface {
        /**
         * The proxy writes this as the interface token and onTransact checks it; both sides must
         * use the exact same string or every call is refused.
         */
        private static final java.lang.String DESCRIPTOR = "com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process this finds the Stub itself, so calls become direct method calls
            // with no parcels; across processes it yields null and a Proxy wraps the binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface))) {
                return ((com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface) iin);
            }
            return new com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // The system's descriptor query; answering it lets the other side learn which
                // interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_receiveMessage: {
                    // Throws SecurityException when the incoming token does not match, before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // Read in the same order the Proxy writes: the token first, then the string,
                    // which may be null.
                    _arg0 = data.readString();
                    this.receiveMessage(_arg0);
                    // Writes the empty exception header that the caller's readException expects at
                    // the front of the reply.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void receiveMessage(java.lang.String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    // Flags 0 make this a two-way call, so the sending thread waits until
                    // receiveMessage has returned in the receiver.
                    mRemote.transact(Stub.TRANSACTION_receiveMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both go back in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Stub and proxy must agree on this code; it is offset from FIRST_CALL_TRANSACTION, the
         * lowest value free for interface methods.
         */
        static final int TRANSACTION_receiveMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void receiveMessage(java.lang.String message) throws android.os.RemoteException;
}
