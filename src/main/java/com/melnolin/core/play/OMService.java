/*
 * Runs the playback engine as a bound Android service: the IService binder hands each client call
 * to a PlayerManager built in onCreate, and answers -1 or false when there is none. Player events
 * go to a ClientMsgHandler on its own HandlerThread, which forwards their codes to the one
 * registered IClient under a shared lock. Unregistering posts -1000; if no client is registered
 * when that message is handled, the service releases the players, saves the cache index and kills
 * its own process. An audio-focus listener pauses, resumes or ducks the current player.
 */
package com.melnolin.core.play;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.melnolin.core.IClient;
import com.melnolin.core.IService;
import com.melnolin.core.IService$Stub;
import com.melnolin.tool.Tool_AudioFocusAndTel;

public class OMService extends Service
{
	final String tag = OMService.class.getSimpleName();

	/**
	 * Built in onCreate; every binder method checks it for null before calling through.
	 */
	PlayerManager playerManager = null;

	private AudioManager audioManager = null;

	HandlerThread handlerThread = null;

	/**
	 * Guards client between binder threads and the handler thread; handleMessage holds it across
	 * client.setValue, so an unregister cannot clear the client in the middle of a delivery.
	 */
	Object lock = new Object();
	/**
	 * Only one callback is kept: a second registerClient replaces the first.
	 */
	IClient client = null;

	ClientMsgHandler clientMsgHandler = null;

	private final IService$Stub binder = new IService$Stub()
	{

		@Override
		public long seek(long pos) throws RemoteException
		{
			// With a player present, the result is PlayerManager.seek's clamped position, or -1
			// when the player's state does not allow seeking.
			return playerManager != null ? playerManager.seek(pos) : -1l;
		}

		@Override
		public void start() throws RemoteException
		{
			if (playerManager != null)
			{
				playerManager.start();
			}
		}

		@Override
		public void setVolume(float left, float right) throws RemoteException
		{
			if (playerManager != null)
			{
				playerManager.setVolume(left, right);
			}
		}

		@Override
		public void registerClient(IClient c) throws RemoteException
		{
			synchronized (lock)
			{
				client = c;
			}
		}

		@Override
		public void playWithSystemPlayer(String path) throws RemoteException
		{
			if (playerManager != null)
			{
				playerManager.playWithSystemPlayer(path);
			}
		}

		@Override
		public void playWithAudioPlayer(String path, String cacheDir, boolean position) throws RemoteException
		{
			if (playerManager != null)
			{
				playerManager.playWithAudioPlayer(path, cacheDir, position);
			}
		}

		@Override
		public void pause() throws RemoteException
		{
			if (playerManager != null)
			{
				playerManager.pause();
			}
		}

		@Override
		public void unregisterClient(IClient c) throws RemoteException
		{
			// The argument is not compared, so whatever client is registered is cleared.
			synchronized (lock)
			{
				client = null;
				// Posted under the lock, so the handler sees client already null when it takes
				// -1000, unless a new registerClient lands first.
				clientMsgHandler.sendEmptyMessage(-1000);
			}
		}

		@Override
		public void stop() throws RemoteException
		{
			if (playerManager != null)
			{
				playerManager.stop();
			}
		}

		@Override
		public void reset() throws RemoteException
		{
			if (playerManager != null)
			{
				playerManager.reset();
			}
		}

		@Override
		public boolean isPaused() throws RemoteException
		{
			return playerManager != null ? playerManager.isPaused() : false;
		}

		@Override
		public boolean isCompleted() throws RemoteException
		{
			return playerManager != null ? playerManager.isCompleted() : false;
		}

		@Override
		public boolean isPreparing() throws RemoteException
		{
			return playerManager != null ? playerManager.isPreparing() : false;
		}

		@Override
		public boolean isPrepared() throws RemoteException
		{
			return playerManager != null ? playerManager.isPrepared() : false;
		}

		@Override
		public boolean isPlaying() throws RemoteException
		{
			return playerManager != null ? playerManager.isPlaying() : false;
		}

		@Override
		public int getDuration() throws RemoteException
		{
			return playerManager != null ? playerManager.getDuration() : -1;
		}

		@Override
		public int getCurrentPosition() throws RemoteException
		{
			return playerManager != null ? playerManager.getCurrentPosition() : -1;
		}

	};

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.i(tag, "onBind");
		return binder;
	}

	@Override
	public void onCreate()
	{
		Log.i(tag, "onCreate");
		super.onCreate();

		// Started before getLooper, which returns null for a thread that is not alive.
		handlerThread = new HandlerThread("client message send thread");
		handlerThread.start();

		clientMsgHandler = new ClientMsgHandler(handlerThread.getLooper());

		// The manager passes this handler to each player it switches to, which is how player
		// events reach the client.
		playerManager = new PlayerManager(clientMsgHandler);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		Tool_AudioFocusAndTel.getInstance().init(this, audioManager, audioFocusListener);
	}

	@Override
	public void onDestroy()
	{
		Log.i(tag, "onDestroy");
		// Same teardown as the -1000 path in ClientMsgHandler; the process is killed only after
		// super.onDestroy returns.
		playerManager.release();
		handlerThread.getLooper().quit();

		CacheSongManager.getInstance().saveIndex();
		super.onDestroy();
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onRebind(Intent intent)
	{
		Log.i(tag, "onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.i(tag, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i(tag, "onStartCommand");
		super.onStartCommand(intent, flags, startId);
		// Asks the system to restart the service after its process is killed and to redeliver the
		// last start intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.i(tag, "onUnbind");
		super.onUnbind(intent);
		// Returning true makes the system call onRebind when a client binds again.
		return true;
	}

	/**
	 * 音频焦点变化处理
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
	{
		// Set only when focus loss pauses a playing track, so regaining focus resumes that pause
		// and never one the user made.
		private boolean pausedByFocus = false;

		@Override
		public void onAudioFocusChange(int focusChange)
		{
			Log.d(tag, "focusChange:" + focusChange);
			switch (focusChange)
			{
				case AudioManager.AUDIOFOCUS_GAIN:// 占用音频焦点
					// Resumes playback that focus loss paused, and full volume undoes a duck to 0.1.
					if (pausedByFocus && playerManager.isPaused())
					{
						playerManager.start();
						pausedByFocus = false;
					}
					playerManager.setVolume(1.0f, 1.0f);
					break;
				case AudioManager.AUDIOFOCUS_LOSS:// 失去焦点
					if (playerManager.isPlaying())
					{
						playerManager.pause();
						pausedByFocus = true;
					}
					break;
				// Transient loss is handled like permanent loss: pause if playing.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					if (playerManager.isPlaying())
					{
						playerManager.pause();
						pausedByFocus = true;
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					if (playerManager.isPlaying())
					{
						playerManager.setVolume(0.1f, 0.1f);
					}
					break;
			}
		}
	};

	/**
	 * Runs on handlerThread, so calls into the client are made off the threads that raise player
	 * events.
	 */
	class ClientMsgHandler extends Handler
	{
		public ClientMsgHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			synchronized (lock)
			{
				if (client != null && msg != null)
				{
					try
					{
						// Only msg.what reaches the client; arg1, arg2 and obj, such as a buffer
						// percent, are not passed on.
						client.setValue(msg.what);
					} catch (RemoteException e)
					{
						e.printStackTrace();
					}
				} else if (client == null && msg != null && msg.what == -1000)
				{
					// Shutdown on unregister: the same release, looper quit and index save as
					// onDestroy, then the process is killed.
					stopSelf();
					playerManager.release();
					handlerThread.getLooper().quit();

					CacheSongManager.getInstance().saveIndex();
					Process.killProcess(Process.myPid());
				}
			}
		}
	}

}
