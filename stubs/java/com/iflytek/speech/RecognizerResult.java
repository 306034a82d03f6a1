package com.iflytek.speech;

/**
 * Stand-in for iFlytek's recognition result (the speech engine is not on this device).
 */
public class RecognizerResult {
	public String text;
}
