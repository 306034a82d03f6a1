/*
 * Handles the reply to the Qzone open-id request that MelnoLinActivity.onActivityResult sends
 * after Qzone authorization returns RESULT_OK. On success the id is stored through OauthService.
 * Then, only if a Qzone login exists with a valid session token, it posts a "shared" message with
 * param1 2 and fetches the Qzone user info. The Sina and Tweibo paths post the same message type
 * with 1 and 3. On failure it logs the error after the base handler runs.
 */
package com.melnolin.ui;

import android.util.Log;

import com.melnolin.library.utils.OauthService;
import com.melnolin.library.weibo.qzone.QzoneOpenIdHandler;
import com.melnolin.ui.core.MelnolinMessage;

class MelnoLinActivity$4 extends QzoneOpenIdHandler
{
  final MelnoLinActivity activity;

  MelnoLinActivity$4(MelnoLinActivity paramMelnoLinActivity)
  {
    this.activity = paramMelnoLinActivity;
  }

  @Override
  public void onFailure(Throwable paramThrowable, String paramString)
  {
    super.onFailure(paramThrowable, paramString);
    Log.e("MelnoLinActivity", "openid:" + paramThrowable.toString());
  }

  @Override
  public void onSuccess(String paramString)
  {
    Log.v("MelnoLinActivity", "成功获取到openid:" + paramString.toString());
    OauthService.getInstance().setOpenId(this.activity, paramString);
    if ((OauthService.getInstance().isQzoneLogined()) && (OauthService.getInstance().getQzoneAccessToken().isSessionValid()))
    {
      MelnolinMessage localMelnolinMessage = new MelnolinMessage();
      localMelnolinMessage.type = "shared";
      localMelnolinMessage.param1 = 2;
      this.activity.eventManager.postMessage(localMelnolinMessage);
      this.activity.fetchQzoneUserInfo();
    }
  }
}
