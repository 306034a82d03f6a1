package com.melnolin.library.weibo.sina;

import android.os.Bundle;

/**
 * 
 * 授权回调接口
 * 
 */
public interface WeiboAuthListener {
	/**
	 * 授权成功后，回调该方法。可从bundle 中获取授权信息 access_token，expires_in，refresh_token
	 * 
	 * @param bundle
	 */
	public void onComplete(Bundle bundle);

	/**
	 * 授权失败后，回调该方法
	 * 
	 * @param e
	 */
	public void onWeiboException(WeiboException e);

	/**
	 * 发生错误时，回调该方法
	 * 
	 * @param e
	 */
	public void onError(WeiboDialogError e);

	/**
	 * 取消授权时，回调该方法
	 */
	public void onCancel();
}
