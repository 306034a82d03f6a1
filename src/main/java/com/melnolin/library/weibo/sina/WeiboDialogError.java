package com.melnolin.library.weibo.sina;

/**
 * An error of the Sina Weibo sign-in page.
 */
public class WeiboDialogError extends Exception {
	private static final long serialVersionUID = 1L;
}
