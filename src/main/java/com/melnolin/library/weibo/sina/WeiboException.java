package com.melnolin.library.weibo.sina;

/**
 * A failed Sina Weibo sign-in.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
