/*
 * Loads one list of PlaylistInfo from records under "106", triggered from onDestroy. If the list
 * is already loaded, onDestroy only posts message 1; otherwise it shows a progress dialog and
 * requests task 0. onDataReady appends the records, sets loaded and posts 1, or posts 0 when
 * nothing came back. A "0" result becomes message -1, which dispatchMessage shows as a toast.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.PlaylistInfo;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoListDM extends DataModelBase
{
    public List items;
    public boolean loaded;

    public InfoListDM()
    {
        items = new ArrayList();
    }

    @Override
    protected void dispatchMessage(Message msg)
    {
        Tool_Dialog.getInstance().dismissProgressDialog();
        // Message -1 is consumed here with a toast and never forwarded.
        if (msg.what == -1)
        {
            Tool_Dialog.getInstance().showToast("\u7F51\u7EDC\u72B6\u6001\u4E0D\u7A33\u5B9A,\u65E0\u6CD5\u83B7\u53D6\u6570\u636E");
            return;
        } else
        {
            super.dispatchMessage(msg);
            return;
        }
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
        HashMap data = (HashMap)map.get("data");
        // A missing data map is treated like missing records, so loaded stays false and the next
        // onDestroy requests again.
        DbRecord[] records = data == null ? null : (DbRecord[])data.get("106");
        if (records == null)
        {
            loaded = false;
            handler.sendEmptyMessage(0);
            return;
        }
        loaded = true;
        for (int i = 0; i < records.length; i++)
        {
            PlaylistInfo playlistinfo = new PlaylistInfo();
            playlistinfo.details = records[i].copy();
            playlistinfo.details.toString();
            // A record whose songnum is missing or empty gets "100" before it is stored.
            if (playlistinfo.details.getValue("songnum") == null || "".equals(playlistinfo.details.getValue("songnum")))
            {
                playlistinfo.details.setValue("songnum", "100");
            }
            items.add(playlistinfo);
        }

        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy()
    {
        if (loaded)
        {
            handler.sendEmptyMessage(1);
            return;
        } else
        {
            Tool_Dialog.getInstance().scheduleProgressDialog("\u6B63\u5728\u83B7\u53D6\u6570\u636E\u8BF7\u7A0D\u5019...");
            TaskExecutor.getInstance().loadInfo(0, "finfo", "106", "00", 0, 0, this);
            return;
        }
    }

    @Override
    public void onResult(HashMap map)
    {
        String result = (String)map.get("result");
        Tool_Dialog.getInstance().dismissProgressDialog();
        if (result.equals("0"))
        {
            handler.sendEmptyMessage(-1);
        }
        super.onResult(map);
    }

}
