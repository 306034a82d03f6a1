package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/**
 * Stand-in for iFlytek's recognition callbacks: results, then the end (null error on success).
 */
public interface RecognizerDialogListener {
	void onResults(ArrayList results, boolean isLast);

	void onEnd(SpeechError error);
}
