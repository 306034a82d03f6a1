/*
 * Tracks one resumable download, stored under DOWNLOAD_DIR in a folder named by the file id, with
 * a data file and a conf.dat holding total_length. start opens the data file at its current length
 * and launches a PFile$DLtoFile worker, which reads chunks, passes each to writeData, and reports
 * through notifyState. stop calls the worker's stop. The worker checks its stopped flag before
 * each write and then reports ST_PAUSE. refreshPercent rebuilds progress from conf.dat and the
 * data file's size, so progress can be restored for a download begun earlier.
 */
package com.melnolin.core;

import android.os.Environment;

import com.melnolin.tool.AppLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class PFile
{
  public static String DOWNLOAD_DIR;
  PFile$DLtoFile downloader = null;
  RandomAccessFile file = null;
  int downloaded = 0;
  String extension = ".aac";
  public int percent = -1;
  public String url = null;
  public ResultListener callback = null;
  public int totalLength;
  String fileId;

  public PFile(String id) {
    this.fileId = id;

    // Only a download that already has conf.dat gets a percent here; otherwise the percent stays
    // -1.
    if (exists2(id))
      percent = refreshPercent();
  }

  public static boolean exists2(String id) {
    File f = new File(DOWNLOAD_DIR + id + "/conf.dat");
    return f.exists();
  }

  final String getConfigPath() {
    return DOWNLOAD_DIR + this.fileId + "/conf.dat";
  }

  private String getDataPath() {
    return DOWNLOAD_DIR + "/" + this.fileId + "/data" + this.extension;
  }

  public int refreshPercent() {
    int ret = -1;
    if (exists2(this.fileId)) {
      HashMap conf = CoreFileUtils.readHashMapFromFile(getConfigPath());
      if (conf != null) {
        this.totalLength = Integer.parseInt((String)conf.get("total_length"));
        File f = new File(getDataPath());
        // A missing data file returns 0 but leaves the percent field unchanged.
        if (!f.exists()) {
          ret = 0;
        }
        else {
          // The product is computed in float, so multiplying by 100 cannot overflow an int. For
          // example, 51200 bytes on disk of a 102400-byte total gives 50.
          this.percent = ((int)(100.0F * f.length() / this.totalLength));
          ret = this.percent;
        }
      }
    }
    return ret;
  }

  void notifyState(String state, String reason) {
    if (this.callback != null) {
      HashMap ret = new HashMap();
      ret.put("RET_FILE_ID", this.fileId);
      ret.put("RET_TOTAL_LENGTH", Integer.valueOf(this.totalLength));
      ret.put("RET_PERCENT", Integer.valueOf(this.percent));
      ret.put("RET_URL", this.url);
      ret.put("RET_STATE", state);
      ret.put("RET_REASON", reason);
      this.callback.onResult(ret);
    }
  }

  boolean writeData(byte[] data, boolean last) {
    boolean ret = false;
    if ((this.file != null) && (data != null))
      try {
        this.file.write(data);
        this.downloaded += data.length;
        // An exact match sets 100 directly. Otherwise the float formula applies, so 30720 of
        // 102400 bytes gives 30.
        if (this.downloaded == this.totalLength)
          this.percent = 100;
        else {
          this.percent = ((int)(100.0F * this.downloaded / this.totalLength));
        }
        notifyState("ST_PROGRESS", "OK");
        // The worker passes last as true only for its final chunk, so the file is closed right
        // after that write.
        if (last) this.file.close();
        ret = true;
      } catch (Exception e) {
        e.printStackTrace();
        AppLog.logDebug("PFile", "prepare Fail：" + e);
      }
    return ret;
  }

  public boolean start() {
    boolean ret = false;

    try
    {
      File m = new File(DOWNLOAD_DIR + "/" + this.fileId);
      if (!m.exists()) m.mkdir();

      File f = new File(getDataPath());
      if (!f.exists()) {
        f.createNewFile();
        AppLog.logInfo("PFile", "create new file: " + getDataPath());
      }

      this.file = new RandomAccessFile(f, "rw");
      // The bytes already on disk become the resume point. The file pointer moves to the end, and
      // the same count is given to the downloader as the range start. The worker checks whether
      // that start is zero to decide whether to write total_length to conf.dat.
      this.downloaded = ((int)this.file.length());
      this.file.seek(this.downloaded);

      Downloader dl = new Downloader();
      if ((this.url == null) || (this.url.trim().equals(""))) {
        AppLog.logInfo("PFile", "没有有效的下载链接地址");
        this.file.close();
      }
      else
      {
        // The first matching substring wins, checked in the order aac, mp3, flac, ape. A URL with
        // none of them keeps the current extension.
        if (this.url.indexOf("aac") >= 0)
          this.extension = ".aac";
        else if (this.url.indexOf("mp3") >= 0)
          this.extension = ".mp3";
        else if (this.url.indexOf("flac") >= 0)
          this.extension = ".flac";
        else if (this.url.indexOf("ape") >= 0) {
          this.extension = ".ape";
        }

        dl.url = this.url;
        dl.partialThreshold = 102400;
        dl.setRange(this.downloaded, 0);

        // Any earlier worker is told to stop before the field is replaced by the new one.
        if (this.downloader != null) {
          this.downloader.stop();
        }

        this.downloader = new PFile$DLtoFile(this, dl);
        this.downloader.start2();

        AppLog.logInfo("PFile", "Start Thread:  url=" + this.url);

        notifyState("ST_WORKING", "OK");

        ret = true;
      }
    }
    catch (Exception e)
    {
      AppLog.logDebug("PFile", "prepare Fail：" + e);
      if (this.downloader != null)
        this.downloader.stop();
    }
    return ret;
  }

  public void stop()
  {
    if (this.downloader != null)
      this.downloader.stop();
  }

  static {
    // The path ends with a slash, so getConfigPath can append the id directly.
    DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OMPlayer/download/";
  }
}
