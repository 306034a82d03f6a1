package com.melnolin.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for the player service. Each method is tied to a fixed transaction code, and
 * IService$Stub and IService$Stub$Proxy must use the same code for it.
 */
public interface IService extends IInterface {
	public void registerClient(IClient paramIClient) throws RemoteException;

	public void unregisterClient(IClient paramIClient) throws RemoteException;

	public void setDataSource(String paramString) throws RemoteException;

	public void openSource(String paramString1, String paramString2,
			boolean paramBoolean) throws RemoteException;

	public void play() throws RemoteException;

	public void pause() throws RemoteException;

	public void stop() throws RemoteException;

	public void next() throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public boolean isPrepared() throws RemoteException;

	public boolean isLooping() throws RemoteException;

	public boolean isSeekable() throws RemoteException;

	public boolean isShuffling() throws RemoteException;

	public int getCurrentPosition() throws RemoteException;

	public int getDuration() throws RemoteException;

	public long getTimeAt(long paramLong) throws RemoteException;

	public void setVolume(float paramFloat1, float paramFloat2)
			throws RemoteException;
}
