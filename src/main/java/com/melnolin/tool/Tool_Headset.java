/*
 * register ties one becoming-noisy receiver to an activity, and unregister detaches it.
 */
package com.melnolin.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;

/**
 * Unplugging the headset pauses the song that plays and tells the pages ("headset"), so the radio
 * page pauses its program too.
 */
public class Tool_Headset extends BroadcastReceiver {
	private static Tool_Headset receiver;

	/**
	 * A second register replaces the static reference, so unregister then removes only the latest
	 * receiver.
	 */
	public static void register(Activity activity) {
		receiver = new Tool_Headset();
		activity.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
	}

	public static void unregister(Activity activity) {
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Tool_PLC pauses only when a song is playing, but the "headset" message is posted on
		// every broadcast so pages with their own players can react.
		if (PlaybackController.getInstance().isPlaying()) {
			Tool_PLC.getInstance().pausePlayback(false);
		}
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "headset";
		EventControlManager.getInstance().postMessage(msg);
	}
}
