/*
 * Fetches three things for a radio screen by task id: a lyric (-2, records under "111") into
 * lyric.text, an artist description (10, "102") and an album description (11, "103"). requestInfo
 * and requestLyric send the requests. onDataReady takes the first record of the reply, stores its
 * value and posts the task id, so the view reads the public field when that message arrives. A
 * missing reply or missing records calls onRequestFailed, which hides the progress dialog and logs
 * the task id.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.TextValue;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.HashMap;

public class RadioDM extends DataModelBase
{
    public String albumDescription;
    public String artistDescription;
    public TextValue lyric;

    public RadioDM()
    {
        lyric = new TextValue();
    }

    private void onRequestFailed(int i)
    {
        Tool_Dialog.getInstance().dismissProgressDialog();
        AppLog.logInfo("VcRadioDM", (new StringBuilder(" \u8BF7\u6C42\u5931\u8D25  =====>")).append(i).toString());
    }

    @Override
    protected void dispatchMessage(Message msg)
    {
        Tool_Dialog.getInstance().dismissProgressDialog();
        super.dispatchMessage(msg);
    }

    @Override
    public void setViewController(ViewController controller)
    {
        super.setViewController(controller);
    }

    @Override
    public void onResult(HashMap map)
    {
        super.onResult(map);
    }

    @Override
    protected boolean isDispatchEnabled()
    {
        return super.isDispatchEnabled();
    }

    @Override
    public void onDataReady(HashMap map)
    {
        DbRecord[] dbrs = null;
        int i = ((Integer)map.get("taskid")).intValue();
        AppLog.logInfo("VcRadioDM", (new StringBuilder("copyData >>> taskId >>")).append(i).toString());
        map = (HashMap)map.get("data");
        if (map == null)
        {
            onRequestFailed(i);
        } else
        {
            if (i == -2)
            {
                dbrs = (DbRecord[])map.get("111");
                if (dbrs != null)
                {
                    // Only the first record is read; a null content leaves lyric.text null and
                    // posts nothing.
                    lyric.text = dbrs[0].getValue("content");
                    AppLog.logInfo("VcRadioDM", (new StringBuilder("LRC >>>>>>>>>>>>>>>>>>>>>")).append(lyric.text).toString());
                    if (lyric.text != null)
                    {
                        handler.sendEmptyMessage(-2);
                    }
                } else
                {
                    // Message -22 tells the view the lyric is missing, apart from the log entry.
                    handler.sendEmptyMessage(-22);
                    onRequestFailed(i);
                }
            }
            if (i == 10)
            {
                dbrs = (DbRecord[])map.get("102");
                if (dbrs != null)
                {
                    artistDescription = dbrs[0].getValue("description");
                    handler.sendEmptyMessage(10);
                } else
                {
                    onRequestFailed(i);
                }
            }
            if (i == 11)
            {
                dbrs = (DbRecord[])map.get("103");
                if (dbrs != null)
                {
                    albumDescription = dbrs[0].getValue("description");
                    handler.sendEmptyMessage(11);
                } else
                {
                    onRequestFailed(i);
                }
            }
        }
    }

    /**
     * i selects both the request code (11 gives "103", 10 gives "102") and the branch in
     * onDataReady; any other i sends a null code.
     */
    public void requestInfo(int i, String s)
    {
        String s1 = null;
        if (i == 11)
        {
            s1 = "103";
        }
        if (i == 10)
        {
            s1= "102";
        }
        TaskExecutor.getInstance().loadInfo(i, "sinfo", s1, s, 0, 0, this);
    }

    public void requestLyric(String s)
    {
        // One leading "+" is removed, so "+abc" is requested as "abc".
        if (s.startsWith("+"))
        {
            s = s.substring(1);
        }
        TaskExecutor.getInstance().loadInfo(-2, "sinfo", "111", s, 0, 0, this);
    }

}
