package com.iflytek.speech;

/**
 * Stand-in for iFlytek's recognition error.
 */
public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	public SpeechError(String message) {
		super(message);
	}
}
