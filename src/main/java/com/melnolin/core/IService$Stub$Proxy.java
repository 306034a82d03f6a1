/*
 * Client-side proxy for IService. Each method writes the interface descriptor and then its
 * arguments into a request Parcel, sends it through the held IBinder with a numeric transaction
 * code, and unpacks the reply. Codes and argument order must match the dispatch in
 * IService$Stub.onTransact; for example, seek uses 16 and setVolume uses 17 on both sides. Every
 * call passes flag 0, a two-way call that waits for the reply. Both Parcels are taken from the
 * pool and returned in a finally block, so they are released even when transact or readException
 * throws.
 */
package com.melnolin.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IService$Stub$Proxy implements IService {
	/**
	 * This is the binder that IService$Stub.asInterface wraps, and every transaction goes through
	 * it.
	 */
	private IBinder binder;

	IService$Stub$Proxy(IBinder paramIBinder) {
		this.binder = paramIBinder;
	}

	public IBinder asBinder() {
		return this.binder;
	}

	public long seek(long paramLong) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			// The receiving side checks this descriptor with enforceInterface. Arguments must
			// follow it, in the order the Stub reads them.
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			localParcel1.writeLong(paramLong);
			this.binder.transact(16, localParcel1, localParcel2, 0);
			// This must run before any result is read. It consumes the header the Stub writes with
			// writeNoException, and it throws if the remote call reported an exception.
			localParcel2.readException();
			// The long that the service's seek returned is passed back unchanged.
			long l = localParcel2.readLong();
			return l;
		} finally {
			// The result was already read into a local variable, so recycling here does not affect
			// what is returned.
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void start() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(5, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void setVolume(float paramFloat1, float paramFloat2)
			throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			localParcel1.writeFloat(paramFloat1);
			localParcel1.writeFloat(paramFloat2);
			this.binder.transact(17, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void registerClient(IClient paramIClient) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			IBinder localIBinder = null;
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			if (paramIClient != null) {
				localIBinder = paramIClient.asBinder();
			}
			// The client is sent as a binder reference, and the Stub turns it back into an IClient
			// with IClient$Stub.asInterface. A null client goes out as a null binder.
			localParcel1.writeStrongBinder(localIBinder);
			this.binder.transact(1, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void playWithSystemPlayer(String paramString) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			localParcel1.writeString(paramString);
			this.binder.transact(3, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void playWithAudioPlayer(String paramString1, String paramString2,
			boolean paramBoolean) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		int i = 0;
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			localParcel1.writeString(paramString1);
			localParcel1.writeString(paramString2);
			// The boolean is sent as an int, 1 for true and 0 for false. The Stub treats any
			// non-zero value as true.
			if (paramBoolean) i = 1;

			localParcel1.writeInt(i);
			this.binder.transact(4, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void unregisterClient(IClient paramIClient) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			IBinder localIBinder = null;
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			if (paramIClient != null) {
				localIBinder = paramIClient.asBinder();
			}
			localParcel1.writeStrongBinder(localIBinder);
			this.binder.transact(2, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void pause() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(6, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void stop() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(7, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public void reset() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(8, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public boolean isPaused() throws RemoteException {
		boolean bool = false;
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(9, localParcel1, localParcel2, 0);
			localParcel2.readException();
			int i = localParcel2.readInt();
			// Any non-zero reply int means true. The Stub writes 1 or 0.
			if (i != 0) bool = true;

			return bool;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public boolean isCompleted() throws RemoteException {
		boolean bool = false;
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(10, localParcel1, localParcel2, 0);
			localParcel2.readException();
			int i = localParcel2.readInt();
			if (i != 0) bool = true;

			return bool;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public boolean isPreparing() throws RemoteException {
		boolean bool = false;
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(11, localParcel1, localParcel2, 0);
			localParcel2.readException();
			int i = localParcel2.readInt();
			if (i != 0) bool = true;

			return bool;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public boolean isPrepared() throws RemoteException {
		boolean bool = false;
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(12, localParcel1, localParcel2, 0);
			localParcel2.readException();
			int i = localParcel2.readInt();
			if (i != 0) bool = true;

			return bool;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public boolean isPlaying() throws RemoteException {
		boolean bool = false;
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(13, localParcel1, localParcel2, 0);
			localParcel2.readException();
			int i = localParcel2.readInt();
			if (i != 0) bool = true;

			return bool;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public int getDuration() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(14, localParcel1, localParcel2, 0);
			localParcel2.readException();
			// The reply int is returned as is. It carries whatever the service's getDuration
			// produced.
			int i = localParcel2.readInt();
			return i;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	public int getCurrentPosition() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.melnolin.core.IService");
			this.binder.transact(15, localParcel1, localParcel2, 0);
			localParcel2.readException();
			int i = localParcel2.readInt();
			return i;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}
}
