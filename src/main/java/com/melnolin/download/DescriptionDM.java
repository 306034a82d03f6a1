/*
 * Fetches one description text at a time. requestDescription maps code "103" to task 1 and "102"
 * to task 2. onDataReady stores the first record's description in albumDescription or
 * artistDescription and posts the task id to the handler.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.HashMap;

public class DescriptionDM extends DataModelBase
{

    public String artistDescription;
    public String albumDescription;


    @Override
    protected void dispatchMessage(Message msg)
    {
        // Every message hides the progress dialog before the base class handles it.
        Tool_Dialog.getInstance().dismissProgressDialog();
        super.dispatchMessage(msg);
    }

    @Override
    public void setViewController(ViewController controller)
    {
        super.setViewController(controller);
    }

    @Override
    protected boolean isDispatchEnabled()
    {
        return super.isDispatchEnabled();
    }

    @Override
    public void onDataReady(HashMap map)
    {
        int i = ((Integer)map.get("taskid")).intValue();
        StringBuilder stringbuilder = (new StringBuilder()).append("copyData >>> taskId >>");
        AppLog.logInfo(tag, stringbuilder.append(i).toString());
        map = (HashMap)map.get("data");
        if (i == 1)
        {
            DbRecord[] albumRecords = (DbRecord[])map.get("103");
            // With no records a fixed placeholder is stored but no message is posted, so the view
            // is not told to refresh.
            if (albumRecords == null || albumRecords.length == 0)
            {
                albumDescription = "\u6682\u65e0\u63cf\u8ff0";
            } else
            {
                albumDescription = albumRecords[0].getValue("description");
                handler.sendEmptyMessage(1);
            }
        }
        if (i == 2)
        {
            DbRecord[] artistRecords = (DbRecord[])map.get("102");
            if (artistRecords == null || artistRecords.length == 0)
            {
                artistDescription = "\u6682\u65e0\u63cf\u8ff0";
                return;
            } else
            {
                artistDescription = artistRecords[0].getValue("description");
                handler.sendEmptyMessage(2);
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Any code other than "103" or "102" is sent as task 0, whose reply onDataReady ignores.
     */
    public void requestDescription(String s, String s1) {
        int i = 0;
        if ("103".equals(s))
        {
            i = 1;
        }
        if ("102".equals(s))
        {
            i = 2;
        }
        TaskExecutor.getInstance().loadInfo(i, "sinfo", s, s1, 0, 0, this);
    }
}
