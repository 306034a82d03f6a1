/*
 * Receiving side of IClient, which subclasses extend by implementing setValue. The constructor
 * attaches this object under the descriptor, so a same-process queryLocalInterface returns it.
 * Because of that, asInterface gives back the local object directly and wraps other binders in
 * IClient$Stub$Proxy; null yields null. onTransact checks the token, reads the int, calls setValue
 * and writes no exception. INTERFACE_TRANSACTION answers with the descriptor. Any other code goes
 * to Binder.
 */
package com.melnolin.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IClient$Stub extends Binder implements IClient {
        static final int TRANSACTION_setValue = IBinder.FIRST_CALL_TRANSACTION + 0;

        public IClient$Stub() {
            attachInterface(this, "com.melnolin.core.IClient");
        }

        public static IClient asInterface(IBinder local) {
            if ((local == null)) {
                return null;
            }
            IInterface iface = local.queryLocalInterface("com.melnolin.core.IClient");
            if (((iface != null) && (iface instanceof IClient))) {
                return ((IClient) iface);
            }
            return new IClient$Stub$Proxy(local);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setValue:
                    data.enforceInterface("com.melnolin.core.IClient");
                    int val = data.readInt();
                    setValue(val);
                    reply.writeNoException();
                    return true;
			case INTERFACE_TRANSACTION:
				reply.writeString("com.melnolin.core.IClient");
				return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
