/*
 * Callback for the Sina user-info request made by MelnoLinActivity.fetchSinaUserInfo after Sina
 * authorization. Only success does anything: it logs a user event with the user's name and code
 * "01". Start, finish and failure are empty, so a failed request leaves no trace.
 */
package com.melnolin.ui;

import com.melnolin.library.weibo.sina.io.SinaUserinfoHandler;
import com.melnolin.library.weibo.sina.io.model.SinaUserInfo;
import com.melnolin.tool.Tool_Log;

class MelnoLinActivity$6 extends SinaUserinfoHandler
{
  final MelnoLinActivity activity;

  MelnoLinActivity$6(MelnoLinActivity paramMelnoLinActivity)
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
  public void onSuccess(SinaUserInfo paramSinaUserInfo)
  {
    Tool_Log.getInstance().logUserEvent(paramSinaUserInfo.name, "01");
  }
}
