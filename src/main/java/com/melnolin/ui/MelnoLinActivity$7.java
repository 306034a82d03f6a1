/*
 * Callback for the Qzone user-info request made by MelnoLinActivity.fetchQzoneUserInfo, which
 * MelnoLinActivity$4 calls. Only success does anything: it logs a user event with the user's name
 * and code "03". Start, finish and failure are empty.
 */
package com.melnolin.ui;

import com.melnolin.library.weibo.qzone.io.QzoneUserinfoHandler;
import com.melnolin.library.weibo.qzone.io.model.QzoneUserInfo;
import com.melnolin.tool.Tool_Log;

class MelnoLinActivity$7 extends QzoneUserinfoHandler
{
  final MelnoLinActivity activity;

  MelnoLinActivity$7(MelnoLinActivity paramMelnoLinActivity)
  {
    this.activity = paramMelnoLinActivity;
  }

  @Override
  public void onFailure(Throwable paramThrowable, String paramString)
  {
  }

  @Override
  public void onFinish()
  {
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onSuccess(QzoneUserInfo paramQzoneUserInfo)
  {
    Tool_Log.getInstance().logUserEvent(paramQzoneUserInfo.name, "03");
  }
}
