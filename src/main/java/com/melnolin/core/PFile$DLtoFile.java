package com.melnolin.core;

import com.melnolin.tool.AppLog;

import java.io.IOException;
import java.util.HashMap;

/**
 * Worker thread that streams a Downloader response into the owner's file.
 */
class PFile$DLtoFile extends LoopThread
{
    final PFile owner;
    Downloader request = null;
    public int remoteLength = 0;
  public PFile$DLtoFile(PFile file, Downloader d)
  {
    this.owner = file;
    this.request = d;
  this.sleepInterval = 0;
    }

  @Override
  public void onFinish()
  {
    this.request.close2();
    if (owner.file != null) {
      try {
      owner.file.close();
        AppLog.logInfo("PFile", 
          "文件关闭了");
      }
      catch (IOException e) {
        AppLog.logDebug("PFile", "ra.close Err:" + e);
        }
      }
    }

  void reportError(String s)
  {
    AppLog.logInfo("PFile", "doErrResult:" + s);
    owner.notifyState("ST_ERRSTOP", s);
  }

  @Override
  public boolean doWork() {
    // If the first read is null, it is read again, and the work ends with an error once the
    // counter reaches zero.
    byte[] res = this.request.readPartial();

    int retry = 3;
    while (res == null) {
      AppLog.logInfo("PFile", 
        "First Connect Fail");
      this.request.close2();

      retry--;
      if (retry == 0)
      {
        reportError("超过重试次数");
        return false;
      }
      res = this.request.readPartial();
    }
    this.remoteLength = this.request.contentLength;

    // The config is written only for a download that starts at byte 0. A resumed download keeps
    // the total length already stored in conf.dat.
    if (this.request.getRangeStart() == 0)
    {
      owner.totalLength = this.remoteLength;
      HashMap conf = new HashMap();
      conf.put("total_length", 
        owner.totalLength + "");
     CoreFileUtils.writeHashMapToFile(conf, 
        owner.getConfigPath());
     }

    do
    {
      // A stop request closes the connection and reports a pause, leaving the partial file in
      // place to resume later.
      if (this.stopped) {
        this.request.close2();

        owner.notifyState("ST_PAUSE", "OK");
        return false;
        }

      // Response code 700 marks the final chunk, even the first one. That chunk is written with
      // last set to true, which closes the file.
      owner.writeData(res, this.request.responseCode == 700);
      if (this.request.responseCode == 700) {
        this.request.close2();

        owner.notifyState("ST_FINISH", "OK");
        return false;
  }
      res = this.request.readPartial();

}    while ((this.request.responseCode == 200) || 
      (this.request.responseCode == 206) || (this.request.responseCode == 700));

    this.request.close2();

    reportError("DL状态码错误:" + 
      this.request.responseCode);
      return false;
  }
}
