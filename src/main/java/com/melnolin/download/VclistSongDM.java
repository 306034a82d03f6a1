/*
 * Loads songs either as a list page or as a keyword search, and appends every returned record to
 * songs as a UserInfo wrapper. loadSongList sends task id 1 through TaskExecutor.loadInfo, and
 * searchSongs posts a Downloader request as task id 2. onDataReady tells the two apart by taskid
 * and posts that id to the handler, or 0 when the reply has no "101" records.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.UserInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_Log;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VclistSongDM extends DataModelBase {
	/**
	 * Pages from both tasks land in this one list, and nothing here clears it.
	 */
	public List			songs	= new ArrayList();
	private final int	fixedType;
	private String		keywords;
	private String		listId;

	public VclistSongDM() {
		fixedType = 2;
	}

	private void onDataEmpty(int errorCode) {
		Tool_Dialog.getInstance().dismissProgressDialog();
		AppLog.logInfo("VclistsongDM", "JSONG is null>>> " + errorCode);
	}

	public void loadSongList(int type, String listid, String hasMetaOrNot, int startPos, int num) {

		this.listId = listid;

		// When the reachability check fails, no request is sent and no progress dialog is shown.
		if (NetworkState.isServerReachable(5)) {
			Tool_Dialog.getInstance().scheduleProgressDialog("正在获取数据请稍候...");
			TaskExecutor.getInstance().loadInfo(1, "flist", listid, hasMetaOrNot, startPos, num, this);
		}
	}

	public void searchSongs(int type, String valueFiled, String filedtype, String keywords, DbRecord[] recodes,
			int curPage, int pageSize) {
		
		Downloader down = new Downloader();
		down.setRequestMethod(2);
		down.url = InfoLoadTask.buildInfoUrl("search", valueFiled, filedtype, curPage, pageSize);
		AppLog.logInfo("VclistsongDM", keywords);
		this.keywords = keywords;
		down.addPostParam("keywords", keywords);
		// After the keywords field, each non-null record adds one POST field, named by its
		// itemtype value and holding its itemcode value.
		if (recodes != null) {
			for (int i = 0; i < recodes.length; i++) {
				if (recodes[i] != null) down.addPostParam(recodes[i].getValue("itemtype"),
						recodes[i].getValue("itemcode"));
			}

		}
		Tool_Dialog.getInstance().scheduleProgressDialog("正在获取数据请稍候...");
		TaskExecutor.getInstance().submitInfoTask(2, down, this);

	}

	@Override
	protected void dispatchMessage(Message msg) {
		Tool_Dialog.getInstance().dismissProgressDialog();
		super.dispatchMessage(msg);
	}

	@Override
	public void setViewController(ViewController controller) {
		super.setViewController(controller);
	}

	@Override
	public void onResult(HashMap data) {
		String result = (String) data.get("result");
		if (result.equals("0")) {
			Tool_Dialog.getInstance().dismissProgressDialog();
		}
		super.onResult(data);
	}

	@Override
	protected boolean isDispatchEnabled() {
		return super.isDispatchEnabled();
	}

	@Override
	public void onDataReady(HashMap data) {
		HashMap mp = (HashMap) data.get("data");
		int taskid = ((Integer) data.get("taskid")).intValue();
		if (mp == null) {
			onDataEmpty(0);
			return;
		}

		DbRecord[] rds = (DbRecord[]) mp.get("101");
		if (rds == null) {
			// An empty search is still logged, with "-" for the type and key.
			if (taskid == 2) Tool_Log.getInstance().logContent(keywords, "-", "-");

			handler.sendEmptyMessage(0);
			return;
		} else if (taskid == 1) {
			int count = rds.length;

			for (int i = 0; i < count; i++) {
				UserInfo userinfo = new UserInfo();
				userinfo.details = rds[i].copy();
				songs.add(userinfo);
			}
			handler.sendEmptyMessage(1);
		} else if (taskid == 2) {

			int count = rds.length;
			for (int i = 0; i < count; i++) {
				UserInfo userinfo = new UserInfo();
				userinfo.details = rds[i].copy();
				songs.add(userinfo);
			}
			// A search with results is logged with the key of its first record.
			if (rds.length > 0) Tool_Log.getInstance().logContent(keywords, "101", rds[0].key);
			else Tool_Log.getInstance().logContent(keywords, "-", "-");

			handler.sendEmptyMessage(2);
		}
	}
}
