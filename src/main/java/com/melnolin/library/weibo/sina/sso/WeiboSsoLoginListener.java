/*
 * Callbacks for a Weibo SSO login, with separate paths for completion, a WeiboException, a dialog
 * error and cancellation.
 */
package com.melnolin.library.weibo.sina.sso;

import com.melnolin.library.weibo.sina.WeiboDialogError;
import com.melnolin.library.weibo.sina.WeiboException;

public interface WeiboSsoLoginListener {

    public void onComplete();

    public void onWeiboException(WeiboException e);

    public void onError(WeiboDialogError e);

    public void onCancel();

}
