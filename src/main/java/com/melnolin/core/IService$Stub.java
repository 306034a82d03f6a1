/*
 * Server-side base for IService. It is a Binder whose onTransact decodes each incoming transaction
 * code and its arguments, calls the matching abstract IService method that a subclass implements,
 * and writes the result into the reply. Callers go through asInterface, which returns the local
 * implementation when one is registered in this process and otherwise wraps the binder in
 * IService$Stub$Proxy. Codes 1 to 17 and their argument layouts mirror the proxy exactly, so a
 * change on one side must be made on the other.
 */
package com.melnolin.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IService$Stub extends Binder implements IService {

    public IService$Stub()
    {
        // Registering under the descriptor lets queryLocalInterface in asInterface find this
        // object, so same-process callers skip the proxy.
        attachInterface(this, "com.melnolin.core.IService");
    }

    public static IService asInterface(IBinder ibinder)
    {
        Object obj = null;
        // A null binder yields null rather than a proxy.
        if(ibinder != null) {
            IInterface iinterface = ibinder.queryLocalInterface("com.melnolin.core.IService");
            // The instanceof check means only a local object that really implements IService is
            // returned directly. Anything else is wrapped in the proxy.
            if(iinterface != null && (iinterface instanceof IService)) {
                obj = (IService)iinterface;
            } else {
                obj = new IService$Stub$Proxy(ibinder);
            }
        }
        return ((IService) (obj));
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        switch(i) {
        // This code answers with the descriptor string alone. It reads nothing from the request
        // and calls no IService method.
        case 1598968902: 
            parcel1.writeString("com.melnolin.core.IService");
            return true;

        case 3: // '\003'
            // enforceInterface checks the descriptor the proxy wrote first, and it throws before
            // any argument is read if they differ.
            parcel.enforceInterface("com.melnolin.core.IService");
            String s = parcel.readString();
            playWithSystemPlayer(s);
            // writeNoException must come before any result value, because the proxy's
            // readException expects this header first.
            parcel1.writeNoException();
            return true;

        case 1: // '\001'
            parcel.enforceInterface("com.melnolin.core.IService");
            IClient iclient = IClient$Stub.asInterface(parcel.readStrongBinder());
            registerClient(iclient);
            parcel1.writeNoException();
            return true;

        case 5: // '\005'
            parcel.enforceInterface("com.melnolin.core.IService");
            start();
            parcel1.writeNoException();
            return true;

        case 6: // '\006'
            parcel.enforceInterface("com.melnolin.core.IService");
            pause();
            parcel1.writeNoException();
            return true;

        case 7: // '\007'
            parcel.enforceInterface("com.melnolin.core.IService");
            stop();
            parcel1.writeNoException();
            return true;

        case 8: // '\b'
            parcel.enforceInterface("com.melnolin.core.IService");
            reset();
            parcel1.writeNoException();
            return true;

        case 9: // '\t'
            parcel.enforceInterface("com.melnolin.core.IService");
            boolean flag = isPaused();
            parcel1.writeNoException();
            // The boolean is written as 1 or 0, and the proxy treats any non-zero int as true.
            parcel1.writeInt(!flag ? 0 : 1);
            return true;

        case 10: // '\n'
            parcel.enforceInterface("com.melnolin.core.IService");
            boolean flag1 = isCompleted();
            parcel1.writeNoException();
            parcel1.writeInt(!flag1 ? 0 : 1);
            return true;

        case 11: // '\013'
            parcel.enforceInterface("com.melnolin.core.IService");
            boolean flag2 = isPreparing();
            parcel1.writeNoException();
            parcel1.writeInt(!flag2 ? 0 : 1);
            return true;

        case 12: // '\f'
            parcel.enforceInterface("com.melnolin.core.IService");
            boolean flag3 = isPrepared();
            parcel1.writeNoException();
            parcel1.writeInt(!flag3 ? 0 : 1);
            return true;

        case 13: // '\r'
            parcel.enforceInterface("com.melnolin.core.IService");
            boolean flag4 = isPlaying();
            parcel1.writeNoException();
            parcel1.writeInt(!flag4 ? 0 : 1);
            return true;

        case 14: // '\016'
            parcel.enforceInterface("com.melnolin.core.IService");
            int k = getDuration();
            parcel1.writeNoException();
            parcel1.writeInt(k);
            return true;

        case 15: // '\017'
            parcel.enforceInterface("com.melnolin.core.IService");
            int l = getCurrentPosition();
            parcel1.writeNoException();
            parcel1.writeInt(l);
            return true;

        case 16: // '\020'
            parcel.enforceInterface("com.melnolin.core.IService");
            // The long argument goes straight to seek, and seek's long result is written back for
            // the proxy to read.
            long l2 = seek(parcel.readLong());
            parcel1.writeNoException();
            parcel1.writeLong(l2);
            return true;

        case 17: // '\021'
            parcel.enforceInterface("com.melnolin.core.IService");
            float f = parcel.readFloat();
            float f2 = parcel.readFloat();
            setVolume(f, f2);
            parcel1.writeNoException();
            return true;

        case 2: // '\002'
            parcel.enforceInterface("com.melnolin.core.IService");
            IClient iclient1 = IClient$Stub.asInterface(parcel.readStrongBinder());
            unregisterClient(iclient1);
            parcel1.writeNoException();
            return true;

        case 4: // '\004'
            parcel.enforceInterface("com.melnolin.core.IService");
            String s1 = parcel.readString();
            String s2 = parcel.readString();
            boolean flag5;
            // This decodes the int the proxy wrote for the boolean: any non-zero value is true.
            if(parcel.readInt() != 0) {
                flag5 = true;
            } else {
                flag5 = false;
            }
            playWithAudioPlayer(s1, s2, flag5);
            parcel1.writeNoException();
            return true;
        }
        // Codes not listed here fall through to Binder's default handling.
        return super.onTransact(i, parcel, parcel1, j);
    }
}
