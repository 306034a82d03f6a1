package com.melnolin.ui.local;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnolin.tool.Tool_PLC;

/**
 * Runs while "shake to change song" is on: a shake of the phone plays the next song.
 */
public class ShakeService extends Service {
	private ShakeListener shakeListener;

	@Override
	public void onCreate() {
		super.onCreate();
		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				Tool_PLC.getInstance().playNext();
			}
		});
	}

	@Override
	public void onDestroy() {
		shakeListener.unregister();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
