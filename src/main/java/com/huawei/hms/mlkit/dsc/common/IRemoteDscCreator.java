/*
 * Defines a one-method Binder interface whose call hands back an IRemoteDscDelegate, plus a Stub
 * that serves it and a Proxy that calls it across processes. A client passes the service's IBinder
 * to Stub.asInterface, which returns either the local object or a Proxy. The Proxy sends an empty
 * request tagged with DESCRIPTOR. The Stub's onTransact checks that tag, runs the implementation
 * and returns the delegate's binder. A process-wide default implementation can answer when the
 * remote side does not handle the transaction.
 */
package com.huawei.hms.mlkit.dsc.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteDscCreator extends IInterface {
    String DESCRIPTOR = "com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator";

    /**
     * Returns null from every method, including asBinder, so it only fits as a do-nothing
     * placeholder.
     */
    class Default implements IRemoteDscCreator {
        @Override
        public IRemoteDscDelegate newRemoteDocumentSkewCorrectionDelegate() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IRemoteDscCreator {
        static final int TRANSACTION_newRemoteDocumentSkewCorrectionDelegate = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteDscCreator asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface finds the Stub registered
            // by attachInterface, and that object is used directly with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IRemoteDscCreator)) {
                return (IRemoteDscCreator) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // enforceInterface throws if the request was not tagged with DESCRIPTOR by
                // writeInterfaceToken. A null delegate is sent as a null binder.
                case TRANSACTION_newRemoteDocumentSkewCorrectionDelegate: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteDscDelegate result = newRemoteDocumentSkewCorrectionDelegate();
                    reply.writeNoException();
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IRemoteDscCreator {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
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
            public IRemoteDscDelegate newRemoteDocumentSkewCorrectionDelegate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IRemoteDscDelegate _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_newRemoteDocumentSkewCorrectionDelegate, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if setDefaultImpl was called, does the local default answer
                    // instead. The finally block still recycles both parcels on this early return.
                    if ((!_status) && (getDefaultImpl() != null)) {
                        return getDefaultImpl().newRemoteDocumentSkewCorrectionDelegate();
                    }
                    _reply.readException();
                    _result = IRemoteDscDelegate.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static IRemoteDscCreator sDefaultImpl;
        }

        /**
         * Allowed once: any call after a default is set throws, even with null. A null argument
         * before that returns false and sets nothing.
         */
        public static boolean setDefaultImpl(IRemoteDscCreator impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IRemoteDscCreator getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    IRemoteDscDelegate newRemoteDocumentSkewCorrectionDelegate() throws RemoteException;
}
