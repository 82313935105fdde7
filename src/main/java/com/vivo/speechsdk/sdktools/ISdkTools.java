/*
 * Binder interface with one call, sendInfo, which passes three ints and an optional Bundle across
 * processes. SdkToolsStub is the receiving side: it unmarshals the parcel and invokes its own
 * sendInfo. SdkToolsProxy is the sending side: it marshals the arguments in the same order and
 * transacts one-way, so callers never wait for the remote handler.
 */
package com.vivo.speechsdk.sdktools;

public interface ISdkTools extends android.os.IInterface {

    abstract class SdkToolsStub extends android.os.Binder implements com.vivo.speechsdk.sdktools.ISdkTools {
        /**
         * Transaction code that the proxy sends and onTransact dispatches on for sendInfo.
         */
        static final int TRANSACTION_CODE = 1;

        private static final String DESCRIPTOR = "com.vivo.speechsdk.common.tools.ISdkTools";

        public SdkToolsStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process and otherwise wraps it in
         * a proxy; a null binder gives null.
         */
        public static com.vivo.speechsdk.sdktools.ISdkTools asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.vivo.speechsdk.sdktools.ISdkTools) {
                return ((com.vivo.speechsdk.sdktools.ISdkTools) iin);
            }
            return new com.vivo.speechsdk.sdktools.ISdkTools.SdkToolsStub.SdkToolsProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Standard descriptor query, answered with this interface's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_CODE: {
                    // Fields are read in exactly the order the proxy writes them: three ints, a
                    // presence flag, then the Bundle. Changing either side alone corrupts the
                    // call.
                    data.enforceInterface(DESCRIPTOR);
                    int source = data.readInt();
                    int code_ = data.readInt();

                    int type = data.readInt();

                    android.os.Bundle args;
                    // A zero flag means the sender passed a null Bundle.
                    if (0 != data.readInt()) {
                        args = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        args = null;
                    }
                    this.sendInfo(source, code_, type, args);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class SdkToolsProxy implements com.vivo.speechsdk.sdktools.ISdkTools {
            private android.os.IBinder mRemote;

            public SdkToolsProxy(android.os.IBinder remote) {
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
            public void sendInfo(int source, int code, int type, android.os.Bundle args) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(source);
                    _data.writeInt(code);
                    _data.writeInt(type);
                    // The 1/0 flag lets the receiver tell a null Bundle from an empty one.
                    if ((args != null)) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way with no reply parcel: the call returns without waiting, and the
                    // remote side's exceptions are not reported back.
                    mRemote.transact(TRANSACTION_CODE, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Returns the parcel to the pool even when transact throws.
                    _data.recycle();
                }
            }
        }

    }

    void sendInfo(int source, int code, int type, android.os.Bundle args) throws android.os.RemoteException;

}
