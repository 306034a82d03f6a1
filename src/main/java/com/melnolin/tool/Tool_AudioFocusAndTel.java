/*
 * init keeps the audio manager and focus listener and subscribes to call-state changes.
 * onCallState then drives that same listener, so the play service handles calls through its usual
 * focus code. requestFocus asks for lasting music-stream focus and does nothing before init.
 */
package com.melnolin.tool;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Audio focus for the play service, and calls treated as a passing loss of it: a ringing or
 * answered call pauses playback, and its end gives the focus back.
 */
public class Tool_AudioFocusAndTel {
	private static Tool_AudioFocusAndTel instance = new Tool_AudioFocusAndTel();
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener focusListener;
	private boolean inCall;

	public static Tool_AudioFocusAndTel getInstance() {
		return instance;
	}

	public void init(Context context, AudioManager audioManager,
			AudioManager.OnAudioFocusChangeListener focusListener) {
		this.audioManager = audioManager;
		this.focusListener = focusListener;
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, no call listener is added, but focus requests still work.
		if (telephony != null) {
			telephony.listen(new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String number) {
					onCallState(state);
				}
			}, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * inCall makes each change fire once: ringing and then off-hook give a single
	 * AUDIOFOCUS_LOSS_TRANSIENT, and AUDIOFOCUS_GAIN follows only an idle state after such a loss.
	 */
	void onCallState(int state) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (inCall) {
				inCall = false;
				focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
			}
		} else if (!inCall) {
			inCall = true;
			focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		}
	}

	public void requestFocus() {
		if (audioManager != null) {
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
	}
}
