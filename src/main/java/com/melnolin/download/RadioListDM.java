/*
 * Serves a radio list screen from one data model and routes each reply by task id. Task -1 loads
 * the station list (records under "107") into radios, and task -2 loads a lyric (records under
 * "111") into lyric.text. Every other id is read as a program page (records under "101") that
 * replaces programs. onDestroy starts or replays the station load, requestPrograms fetches a
 * program page and requestLyric fetches a lyric. Results reach the view as handler messages -1, -2
 * and 1, while failures only hide the progress dialog and log.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.AlbumInfo;
import com.melnolin.dm.model.TextValue;
import com.melnolin.dm.model.TrackInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RadioListDM extends DataModelBase
{
    public TextValue lyric;
    public List programs;
    public List radios;
    public boolean radiosLoaded;

    public RadioListDM()
    {
        radios = new ArrayList();
        programs = new ArrayList();
        lyric = new TextValue();
        radiosLoaded = false;
    }

    /**
     * Hides the progress dialog and logs the task id; the view gets no message, except in the
     * lyric case, which also posts -23.
     */
    private void onRequestFailed(int i)
    {
        Tool_Dialog.getInstance().dismissProgressDialog();
        AppLog.logInfo("VcRadioDM", (new StringBuilder(" \u8BF7\u6C42\u5931\u8D25  =====>")).append(i).toString());
    }

    @Override
    public void onDataReady(HashMap map)
    {
        int i = 0;
        int j = ((Integer)map.get("taskid")).intValue();
        AppLog.logInfo("VcRadioDM", (new StringBuilder("copyData >>> taskId >>")).append(j).toString());
        map = (HashMap)map.get("data");
        if (map == null)
        {
            onRequestFailed(j);
        } else
        {
            if (j == -2)
            {
                DbRecord adbrecord[] = (DbRecord[])map.get("111");
                if (adbrecord != null)
                {
                    lyric.text = adbrecord[0].getValue("content");
                    // A null content is stored, but no message is posted.
                    if (lyric.text != null)
                    {
                        handler.sendEmptyMessage(-2);
                    }
                } else
                {
                    handler.sendEmptyMessage(-23);
                    onRequestFailed(j);
                }
            }
            // Radios are appended and then marked loaded, so they are fetched at most once while
            // the flag holds. A lyric reply (-2) is not a program page.
            else if (j == -1)
            {
                DbRecord[] records = (DbRecord[])map.get("107");
                if (records != null)
                {
                    for (int k = 0; k < records.length; k++)
                    {
                        AlbumInfo alb = new AlbumInfo();
                        alb.details = records[k].copy();
                        radios.add(alb);
                    }
                	radiosLoaded = true;
                    handler.sendEmptyMessage(-1);
                } else {
                    onRequestFailed(j);
                }
            } else
            {
                DbRecord[] records = (DbRecord[])map.get("101");
                if (records != null)
                {
                	// Each program reply replaces the previous page instead of adding to it,
                	// unlike radios.
                	programs.clear();
                    for (; i < records.length; i++)
                    {
                        TrackInfo trk = new TrackInfo();
                        trk.details = records[i].copy();
                        programs.add(trk);
                    }

                    // Message 1 is sent whatever task id the request used, so the view cannot tell
                    // pages apart by message.
                    handler.sendEmptyMessage(1);
                } else {
                    onRequestFailed(j);
                }
            }
        }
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

    public void requestLyric(String s)
    {
        TaskExecutor.getInstance().loadInfo(-2, "sinfo", "111", s, 0, 0, this);
    }

    /**
     * i is echoed back as the task id, so it must not be -1 or -2, or the reply would be read as
     * stations or as a lyric.
     */
    public void requestPrograms(int i, String s, int j, int k)
    {
        Tool_Dialog.getInstance().scheduleProgressDialog("\u6B63\u5728\u83B7\u53D6\u6570\u636E\u8BF7\u7A0D\u5019...");
        TaskExecutor.getInstance().loadInfo(i, "flist", "307", s, j, k, this);
    }

    @Override
    public void onDestroy()
    {
    	// Once stations are loaded this only re-posts -1, so the existing list is shown again
    	// without a new request.
    	if (radiosLoaded) {
    		handler.sendEmptyMessage(-1);
    	} else {
	        Tool_Dialog.getInstance().scheduleProgressDialog("\u6B63\u5728\u83B7\u53D6\u6570\u636E\u8BF7\u7A0D\u5019...");
	        TaskExecutor.getInstance().loadInfo(-1, "finfo", "107", "00", 0, 0, this);
    	}
    }

    @Override
    public void onResult(HashMap map)
    {
        // Hides the dialog for every result before the base class handles it.
        Tool_Dialog.getInstance().dismissProgressDialog();
        super.onResult(map);
    }


}
