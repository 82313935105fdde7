/*
 * Defines a Binder interface with two calls, each taking an int id and an optional Bundle:
 * sendRequest is two-way and returns an int, and sendEvent is one-way. RemoteSpeechStub is the
 * receiving side: onTransact unpacks each parcel and calls the subclass's method. asInterface
 * wraps a foreign IBinder in SpeechSenderProxy, which writes the same layout and calls transact.
 * Both sides must agree on the descriptor string, transaction codes 1 and 2, and the layout:
 * interface token, id, a 0 or 1 presence flag, then the Bundle.
 */
package com.vivo.speechsdk.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteSpeechService extends IInterface {
  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class RemoteSpeechStub extends Binder implements RemoteSpeechService {
    private static final String DESCRIPTOR = "com.vivo.speechsdk.asr.ISpeechSender";
    static final int TRANSACTION_sendEvent = 2;
    static final int TRANSACTION_sendRequest = 1;

    public RemoteSpeechStub() {
      // Attaching this object lets queryLocalInterface return it inside the same process, so
      // asInterface skips the proxy there.
      this.attachInterface(this, "com.vivo.speechsdk.asr.ISpeechSender");
    }

    public static RemoteSpeechService asInterface(IBinder obj) {
        if(obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.vivo.speechsdk.asr.ISpeechSender");
            // In-process binders yield the object itself and calls skip parceling; other binders
            // get a proxy.
            return iin != null && iin instanceof RemoteSpeechService ? (RemoteSpeechService)iin : new RemoteSpeechService.RemoteSpeechStub.SpeechSenderProxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
        case TRANSACTION_sendRequest:
            data.enforceInterface("com.vivo.speechsdk.asr.ISpeechSender");
            int requestId = data.readInt();
            Bundle requestParams = null;
            // The presence flag precedes the bundle; 0 means the method receives null parameters.
            if(data.readInt() != 0) {
              requestParams = Bundle.CREATOR.createFromParcel(data);
            }

            int result = this.sendRequest(requestId, requestParams);
            // The no-exception header is written before the result, so the proxy's readException
            // consumes it and then reads the int.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        case TRANSACTION_sendEvent:
            data.enforceInterface("com.vivo.speechsdk.asr.ISpeechSender");
            int eventId = data.readInt();
            Bundle eventParams = null;
            if(data.readInt() != 0) {
              eventParams = Bundle.CREATOR.createFromParcel(data);
            }

            this.sendEvent(eventId, eventParams);
            // No reply is written for events, matching the one-way flag the proxy uses.
            return true;
        case 1598968902:
            // This code is answered with the descriptor string alone, without enforceInterface.
            reply.writeString("com.vivo.speechsdk.asr.ISpeechSender");
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }

    public static class SpeechSenderProxy implements RemoteSpeechService {
      private IBinder mRemote;

      public SpeechSenderProxy(IBinder obj) {
          this.mRemote = obj;
      }

      @Override
      public IBinder asBinder() {
          return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.vivo.speechsdk.asr.ISpeechSender";
      }

      @Override
      public void sendEvent(int id, Bundle params) throws RemoteException {
          Parcel _data = Parcel.obtain();

          try {
            _data.writeInterfaceToken("com.vivo.speechsdk.asr.ISpeechSender");
            _data.writeInt(id);
            if(params != null) {
                _data.writeInt(1);
                params.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            // Flag 1 is FLAG_ONEWAY: no reply parcel is passed and the call returns without
            // waiting for the receiver.
            this.mRemote.transact(2, _data, null, 1);
          } finally {
            _data.recycle();
          }

      }

      @Override
      public int sendRequest(int id, Bundle params) throws RemoteException {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();

          int _result;
          try {
              _data.writeInterfaceToken("com.vivo.speechsdk.asr.ISpeechSender");
              _data.writeInt(id);
              if(params != null) {
                  _data.writeInt(1);
                  params.writeToParcel(_data, 0);
              } else {
                  _data.writeInt(0);
              }

              // Flag 0 makes the caller block until the receiver's onTransact has written the
              // reply.
              this.mRemote.transact(1, _data, _reply, 0);
              // Rethrows an exception that the receiving side wrote into the reply, before the
              // result is read.
              _reply.readException();
              _result = _reply.readInt();
          } finally {
              // Both parcels go back to the pool even when transact or readException throws.
              _reply.recycle();
              _data.recycle();
          }

          return _result;
      }
  }
  }

  void sendEvent(int id, Bundle params) throws RemoteException;

  int sendRequest(int id, Bundle params) throws RemoteException;
}
