/*
 * Defines a three-call Binder interface. initialize takes an image wrapper binder and options and
 * returns an int; detect takes an image Bundle, frame data and options and returns a DscParcel;
 * destroy returns an int. Proxy turns each call into a transaction coded FIRST_CALL_TRANSACTION
 * plus 0, 1 or 2, writing a DESCRIPTOR token and then the arguments. Stub.onTransact reads them
 * back in the same order, calls the implementation, and writes an exception marker followed by the
 * result. Each nullable parcelable argument or result is preceded by an int flag, 1 when present
 * and 0 when null, and both sides must agree on this layout.
 */
package com.huawei.hms.mlkit.dsc.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

public interface IRemoteDscDelegate extends IInterface {
    String DESCRIPTOR = "com.huawei.hms.mlkit.dsc.common.IRemoteDscDelegate";

    /**
     * Every call returns 0 or null and asBinder returns null; it does nothing with its arguments.
     */
    class Default implements IRemoteDscDelegate {
        @Override
        public int initialize(IObjectWrapper imagePixel, DscOptionsParcel parcel) throws RemoteException {
            return 0;
        }

        @Override
        public DscParcel detect(Bundle image, DscFrameParcel frameParcel, DscOptionsParcel parcel)
                throws RemoteException {
            return null;
        }

        @Override
        public int destroy() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IRemoteDscDelegate {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub itself when the binder lives in this
         * process, and a new Proxy otherwise. Callers must not assume they get a Proxy.
         */
        public static IRemoteDscDelegate asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IRemoteDscDelegate)) {
                return (IRemoteDscDelegate) iin;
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
                case TRANSACTION_initialize: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the binder is read before the
                    // presence flag and the options, matching the order in which Proxy.initialize
                    // writes them.
                    int _result = initialize(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), (data.readInt() != 0) ? DscOptionsParcel.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_detect: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three flag-then-value reads in the order image, frame, options, where each
                    // flag of 0 yields null. A shifted order here would misread every later
                    // argument.
                    DscParcel option = detect((data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null, (data.readInt() != 0) ? DscFrameParcel.CREATOR.createFromParcel(data) : null,
                            (data.readInt() != 0) ? DscOptionsParcel.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if (option != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the
                        // DscParcel as a return value. The leading int 1 tells Proxy.detect that a
                        // DscParcel follows.
                        option.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_destroy: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = destroy();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * These codes are the switch labels in onTransact and the codes Proxy sends. Renumbering
         * one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_initialize = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_detect = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_destroy = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static class Proxy implements IRemoteDscDelegate {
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
            public int initialize(IObjectWrapper imagePixel, DscOptionsParcel parcel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The image is passed as a binder reference rather than as copied pixels, and
                    // a null wrapper is sent as a null binder.
                    _data.writeStrongBinder((imagePixel != null) ? imagePixel.asBinder() : null);
                    if (parcel != null) {
                        _data.writeInt(1);
                        parcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A false return means the remote side did not handle the code. The call then
                    // falls to the default from setDefaultImpl if one exists, and the finally
                    // block still recycles both parcels.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
                    if ((!_status) && (getDefaultImpl() != null)) {
                        return getDefaultImpl().initialize(imagePixel, parcel);
                    }
                    // readException rethrows an exception the Stub reported instead of a result,
                    // so the int below is only read after a normal reply.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DscParcel detect(Bundle image, DscFrameParcel frameParcel, DscOptionsParcel parcel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DscParcel _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (image != null) {
                        _data.writeInt(1);
                        image.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (frameParcel != null) {
                        _data.writeInt(1);
                        frameParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (parcel != null) {
                        _data.writeInt(1);
                        parcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // If the transaction is not handled and a default exists, the caller's own
                    // Bundle and parcel objects are passed to the default unchanged.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_detect, _data, _reply, 0);
                    if ((!_status) && (getDefaultImpl() != null)) {
                        return getDefaultImpl().detect(image, frameParcel, parcel);
                    }
                    _reply.readException();
                    // Mirrors the Stub's reply: 0 means detect returned null, and any other value
                    // means a DscParcel follows.
                    if (_reply.readInt() != 0) {
                        _result = DscParcel.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int destroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
                    if ((!_status) && (getDefaultImpl() != null)) {
                        return getDefaultImpl().destroy();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static IRemoteDscDelegate sDefaultImpl;
        }

        /**
         * Set-once rule: a second call throws even when the argument is null. Null on the first
         * call returns false and leaves no default.
         */
        public static boolean setDefaultImpl(IRemoteDscDelegate impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IRemoteDscDelegate getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    int initialize(IObjectWrapper imagePixel, DscOptionsParcel parcel) throws RemoteException;

    DscParcel detect(Bundle image, DscFrameParcel frameParcel, DscOptionsParcel parcel) throws RemoteException;

    int destroy() throws RemoteException;
}
