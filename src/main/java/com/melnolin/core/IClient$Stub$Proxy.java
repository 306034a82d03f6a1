/*
 * Client-side proxy for IClient. setValue writes the interface token and the int into a parcel and
 * makes a synchronous transact call, since flags are 0. readException then rethrows any exception
 * the remote side wrote. Both parcels are recycled in finally, even on failure. The token must
 * match the one IClient$Stub enforces.
 */
package com.melnolin.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IClient$Stub$Proxy implements IClient {
        private IBinder remote;

        IClient$Stub$Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void setValue(int val) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.melnolin.core.IClient");
                _data.writeInt(val);
                remote.transact(IClient$Stub.TRANSACTION_setValue, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }
    }
