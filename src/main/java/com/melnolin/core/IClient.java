/*
 * Binder interface with a single call, setValue, which passes one int.
 */
package com.melnolin.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IClient extends IInterface {
	public void setValue(int val) throws RemoteException;
}
