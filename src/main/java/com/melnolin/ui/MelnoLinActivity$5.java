/*
 * Callback for the Tweibo user-info request sent after Tweibo authorization succeeds. On success
 * it logs a user event with the user's name and the code "02".
 */
package com.melnolin.ui;

import com.melnolin.library.weibo.tqq.io.TweiboUserinfoHandler;
import com.melnolin.library.weibo.tqq.io.model.TweiboUserinfo;
import com.melnolin.tool.Tool_Log;

class MelnoLinActivity$5 extends TweiboUserinfoHandler
{
  final MelnoLinActivity activity;

  MelnoLinActivity$5(MelnoLinActivity paramMelnoLinActivity)
  {
    this.activity = paramMelnoLinActivity;
  }

  @Override
  public void onSuccess(TweiboUserinfo paramTweiboUserinfo)
  {
    Tool_Log.getInstance().logUserEvent(paramTweiboUserinfo.name, "02");
  }
}
