/*
 * Loads two lists on demand: task 0 fills groups with GenreInfo from records under "120", and task
 * 1 fills channels with ArtistInfo from records under "117". requestData fetches through
 * TaskExecutor unless that task's loaded flag is set, in which case it only posts the task id to
 * the handler. onDataReady appends the records, sets the flag and posts the same id. A reply
 * without records clears the flag and posts nothing, and a "0" result posts -1, which
 * dispatchMessage turns into a toast.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.ArtistInfo;
import com.melnolin.dm.model.GenreInfo;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelListDM extends DataModelBase
{

    private boolean groupsLoaded;
    private boolean channelsLoaded;
    public List groups;
    public List channels;

    public ChannelListDM()
    {
        groups = new ArrayList();
        channels = new ArrayList();
    }

    /**
     * Called when a reply for task i has no records: hides the progress dialog and clears that
     * task's flag, so the next requestData fetches again. Ids other than 0 and 1 only hide the
     * dialog.
     */
    private void resetLoading(int i)
    {
        Tool_Dialog.getInstance().dismissProgressDialog();
        if (i == 1)
        {
            channelsLoaded = false;
        }
        if (i == 0)
        {
            groupsLoaded = false;
        }
    }

    @Override
    protected void dispatchMessage(Message msg)
    {
        Tool_Dialog.getInstance().dismissProgressDialog();
        // Message -1 is handled here with a toast and never reaches the base class.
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
        int i = 0;
        HashMap data = (HashMap)map.get("data");
        int j = ((Integer)map.get("taskid")).intValue();
        if (j == 0)
        {
            // Records are appended without clearing groups first; the loaded flag is what stops a
            // second request from adding them twice.
            DbRecord[] records = (DbRecord[])data.get("120");
            if (records != null)
            {
                for (int k = 0; k < records.length; k++)
                {
                    GenreInfo gi = new GenreInfo();
                    gi.details = records[k].copy();
                    groups.add(gi);
                }
                groupsLoaded = true;
            	handler.sendEmptyMessage(j);
                return;
            } else {
            	resetLoading(j);
            }
        }
        if (j == 1)
        {
            DbRecord[] records = (DbRecord[])data.get("117");
            if (records != null)
            {
                while (i < records.length)
                {
                    ArtistInfo art = new ArtistInfo();
                    art.details = records[i].copy();
                    channels.add(art);
                    i++;
                }
                channelsLoaded = true;
            	handler.sendEmptyMessage(j);
                return;
            } else {
            	resetLoading(j);
            }
        }
    }

    @Override
    public void onResult(HashMap map)
    {
        String result = (String)map.get("result");
        Tool_Dialog.getInstance().dismissProgressDialog();
        // A result of "0" counts as failure and is reported through message -1 before the base
        // class sees the result.
        if (result.equals("0"))
        {
            handler.sendEmptyMessage(-1);
        }
        super.onResult(map);
    }

	public void requestData(int taskId) {
        String requestCode = null;
        if (taskId == 0) {
        	requestCode = "120";
            if (groupsLoaded) {
            	handler.sendEmptyMessage(taskId);
            	return ;
            }
        }
        
        if (taskId == 1) {
        	requestCode = "117";
            if (channelsLoaded) {
            	handler.sendEmptyMessage(taskId);
            	return ;
            }
        }

		// Reached only while the list is not loaded; the task id comes back in the reply map as
		// taskid and selects the branch in onDataReady.
		TaskExecutor.getInstance().loadInfo(taskId, "finfo", requestCode, "00", 0, 0, this);
	}
}
