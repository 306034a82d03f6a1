/*
 * Collects album and singer lists for a grid, either from a plain list request (task 0) or from a
 * keyword search (tasks 1 and 2). loadSearch builds and submits a POST Downloader itself, while
 * loadList goes through loadInfo; both show a progress dialog that dispatchMessage and onResult
 * hide. onDataReady appends records under "103" to albums as ImageInfo and records under "102" to
 * singers as ChartInfo. It logs search outcomes with Tool_Log and posts 1 or 2, or 0 when a reply
 * has no records.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.ChartInfo;
import com.melnolin.dm.model.ImageInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_Log;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridListDM extends DataModelBase
{
    public List albums, singers;
    private final int albumTaskId;
    /**
     * Set by loadSearch so that onDataReady can log the search term together with its result.
     */
    private String keyword;
    private final int singerTaskId;

    public GridListDM()
    {
        albums = new ArrayList();
        singers = new ArrayList();
        albumTaskId = 1;
        singerTaskId = 2;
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
    protected boolean isDispatchEnabled()
    {
        return super.isDispatchEnabled();
    }

    /**
     * Always runs as task 0, so onDataReady reads its reply as album records and logs nothing.
     */
    public void loadList(int i, String s, String s1, int j, int k)
    {
        Tool_Dialog.getInstance().scheduleProgressDialog("\u6B63\u5728\u83B7\u53D6\u6570\u636E\u8BF7\u7A0D\u5019...");
        TaskExecutor.getInstance().loadInfo(0, "flist", s, s1, j, k, this);
    }

    public void loadSearch(int i, String requestCode, String subCode, String keyword, DbRecord dbrs[], int pageIndex, int pageSize)
    {
        int k = 0;
        // The task id follows the request code: "103" gives 1, "102" gives 2, and anything else
        // stays 0 and is handled like a plain album list.
        if ("103".equals(requestCode))
        {
            k = 1;
        }
        if ("102".equals(requestCode))
        {
            k = 2;
        }
        Downloader downloader = new Downloader();
        downloader.setRequestMethod(2);
        downloader.url = InfoLoadTask.buildInfoUrl("search", requestCode, subCode, pageIndex, pageSize);
        AppLog.logInfo("VcGridListDM", keyword);
        this.keyword = keyword;
        // The search term goes out as a POST parameter, not in the URL built above.
        downloader.addPostParam("keywords", keyword);
        if (dbrs != null)
        {
            // Each non-null record adds one POST parameter, named by its itemtype value and
            // carrying its itemcode value; null entries are skipped.
            for (int j = 0; j < dbrs.length; j++)
            {
                if (dbrs[j] != null)
                {
                    downloader.addPostParam(dbrs[j].getValue("itemtype"), dbrs[j].getValue("itemcode"));
                }
            }

        }
        Tool_Dialog.getInstance().scheduleProgressDialog("\u6B63\u5728\u83B7\u53D6\u6570\u636E\u8BF7\u7A0D\u5019...");
        TaskExecutor.getInstance().submitInfoTask(k, downloader, this);
    }

    @Override
    public void onDataReady(HashMap map)
    {
        HashMap hashmap = (HashMap)map.get("data");
        int i = ((Integer)map.get("taskid")).intValue();
        AppLog.logInfo("VcGridListDM", (new StringBuilder("task id >>>>>>> ")).append(i).toString());
        if (i == 1 || i == 0)
        {
            DbRecord[] records = (DbRecord[])hashmap.get("103");
            // No album records: a search (task 1) is logged with "-" markers, and message 0 tells
            // the view there is nothing to show.
            if (records == null)
            {
                if (i == 1)
                {
                    Tool_Log.getInstance().logContent(keyword, "-", "-");
                }
                handler.sendEmptyMessage(0);
                return;
            }
            // Albums are appended and never cleared, so later pages add to earlier ones.
            for (int j = 0; j < records.length; j++)
            {
                ImageInfo album = new ImageInfo();
                album.name = records[j].getValue("albumname");
                album.details = records[j].copy();
                AppLog.logInfo("VcGridListDM", (new StringBuilder("ibs[i]>>>> ")).append(records[j].toJsonString()).toString());
                albums.add(album);
            }

            // Only searches are logged: the keyword with the first record's key, or with "-" when
            // the array is empty.
            if (i == 1)
            {
                if (records.length > 0)
                {
                    Tool_Log.getInstance().logContent(keyword, "103", records[0].key);
                } else
                {
                    Tool_Log.getInstance().logContent(keyword, "-", "-");
                }
            }
            handler.sendEmptyMessage(1);
        } else
        {
            if (i == 2)
            {
                DbRecord[] records = (DbRecord[])hashmap.get("102");
                if (records == null)
                {
                    Tool_Log.getInstance().logContent(keyword, "-", "-");
                    handler.sendEmptyMessage(0);
                    return;
                }
                for (int j = 0; j < records.length; j++)
                {
                    ChartInfo singer = new ChartInfo();
                    singer.name = records[j].getValue("singername");
                    singer.details = records[j].copy();
                    singers.add(singer);
                }

                if (records.length > 0)
                {
                    Tool_Log.getInstance().logContent(keyword, "102", records[0].key);
                } else
                {
                    Tool_Log.getInstance().logContent(keyword, "-", "-");
                }
                handler.sendEmptyMessage(2);
                return;
            }
        }
    }

    @Override
    public void onResult(HashMap map)
    {
        String result = (String)map.get("result");
        Tool_Dialog.getInstance().dismissProgressDialog();
        // A "0" result only hides the dialog and is not passed to the base class.
        if (!result.equals("0"))
        {
            super.onResult(map);
        }
    }

}
