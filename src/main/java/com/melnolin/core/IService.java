/*
 * Remote interface for a player service. Clients register and unregister for callbacks, ask the
 * service to play through one of two players, control playback, query state, duration and
 * position, seek, and set volume. Every method declares RemoteException because calls can cross
 * processes through IService$Stub$Proxy.
 */
package com.melnolin.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IService extends IInterface {
	public void registerClient(IClient paramIClient) throws RemoteException;

	public void unregisterClient(IClient paramIClient) throws RemoteException;

	public void playWithSystemPlayer(String paramString) throws RemoteException;

	public void playWithAudioPlayer(String paramString1, String paramString2,
			boolean paramBoolean) throws RemoteException;

	public void start() throws RemoteException;

	public void pause() throws RemoteException;

	public void stop() throws RemoteException;

	public void reset() throws RemoteException;

	public boolean isPaused() throws RemoteException;

	public boolean isCompleted() throws RemoteException;

	public boolean isPreparing() throws RemoteException;

	public boolean isPrepared() throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public int getDuration() throws RemoteException;

	public int getCurrentPosition() throws RemoteException;

	public long seek(long paramLong) throws RemoteException;

	public void setVolume(float paramFloat1, float paramFloat2)
			throws RemoteException;
}
