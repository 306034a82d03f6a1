/*
 * Caches ranked song lists per rank id and loads them one page at a time through TaskExecutor with
 * request code "306". getData with task id 1 shows a rank, serving the cache when it holds
 * entries, and task id 2 fetches the next page. onDataReady appends the reply to the matching list
 * and posts the task id to the handler. canLoad and pageKey keep a single page request in flight.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.SongInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.DataModelBase;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VclistRankSongDM extends DataModelBase {
	public static String	TAG				= "VclistranksongDM";
	/**
	 * Maps a rank id to its List of SongInfo; an empty list is put in before the first request.
	 */
	public Map				rankCache		= new HashMap();
	private String			pageKey;
	private String			pageRankId;
	private String			currentRankId;
	/**
	 * Cleared when a page request is sent and set again by a matching reply, a "0" result or a
	 * parse error, so extra page requests are dropped while one is pending.
	 */
	private boolean			canLoad			= true;

	private void onParseError(int errorCode) {
		Tool_Dialog.getInstance().dismissProgressDialog();
		canLoad = true;
		AppLog.logInfo(TAG, "JS数据不合格");
	}

	public void getData(int taskId, String rankId, int pageIndex, int pageSize) {
		AppLog.logInfo(TAG, " getData >>>>> " + taskId);
		currentRankId = rankId;
		if (taskId == 1) {
			if (rankCache.containsKey(rankId) && ((List) rankCache.get(rankId)).size() > 0) {

				AppLog.logInfo(TAG, " 缓冲数据  》》》》》 " + ((List) rankCache.get(currentRankId)).size());
				handler.sendEmptyMessage(taskId);
			} else {
				// The empty list must exist before the reply, since onDataReady appends to the
				// list it finds here.
				rankCache.put(rankId, new ArrayList());
				Tool_Dialog.getInstance().scheduleProgressDialog("正在获取数据请稍候...");
				TaskExecutor.getInstance().loadInfo(taskId, "flist", "306", rankId, pageIndex, pageSize, this);// 排行榜
			}

		} else if (taskId == 2) {
			AppLog.logInfo(TAG, "lock is >> " + canLoad);
			if (canLoad) {
				canLoad = false;
				// Task id 2 needs an earlier task id 1 call for the same rank, since the cached
				// list is read without a null check.
				int startPos = ((List) rankCache.get(currentRankId)).size();
				// For rank "7" holding 20 songs, pageKey becomes "720" and the page starts at 20.
				pageKey = currentRankId + startPos;
				pageRankId = currentRankId;
				Tool_Dialog.getInstance().scheduleProgressDialog("正在获取数据请稍候...");
				TaskExecutor.getInstance().loadInfo(taskId, "flist", "306", currentRankId, startPos, pageSize, this);// 排行榜
			}

		}

	}

	@Override
	protected void dispatchMessage(Message msg) {

		AppLog.logInfo(TAG, "MSG >>>>>>" + msg.what);
		Tool_Dialog.getInstance().dismissProgressDialog();
		if (msg.what == -1) Tool_Dialog.getInstance().showToast("网络状态不稳定,无法获取数据");
		else super.dispatchMessage(msg);
	}

	@Override
	public void setViewController(ViewController controller) {
		super.setViewController(controller);
	}

	@Override
	public void onResult(HashMap data) {
		String result = (String) data.get("result");
		AppLog.logInfo(TAG, TAG + "  data call back   " + result);
		Tool_Dialog.getInstance().dismissProgressDialog();
		if (result.equals("0")) {
			canLoad = true;
			handler.sendEmptyMessage(-1);
		}
		super.onResult(data);
	}

	@Override
	protected boolean isDispatchEnabled() {
		return super.isDispatchEnabled();
	}

	@Override
	public void onDataReady(HashMap data) {
		int id;
		HashMap mp = (HashMap) data.get("data");
		if (mp == null) {
			onParseError(0);
			return;
		}
		DbRecord[] rds_1 = (DbRecord[]) mp.get("101");
		DbRecord[] rds_2 = (DbRecord[]) mp.get("306");
		if (rds_1 != null && rds_2 != null) {
			// A page reply is filed under the rank that was current when the page was requested,
			// even if another rank has since been opened.
			String rankId = ((Integer) data.get("taskid")).intValue() == 2 ? pageRankId : currentRankId;
			List songs_ = (List) rankCache.get(rankId);
			int startPos = songs_.size();

			AppLog.logInfo(TAG, " currentRankId >>> " + currentRankId);
			AppLog.logInfo(TAG, " startPos >>> " + startPos);
			for (int i = 0; i < rds_1.length; i++) {
				// Records are paired by index and kept only when both carry the same songid; the
				// change and position values of the "306" record go into url and id.
				if (rds_2[i].getValue("songid").equals(rds_1[i].getValue("songid"))) {
					SongInfo vi = new SongInfo();
					vi.title = rds_1[i].key;
					vi.artist = rds_1[i].getValue("songname");
					vi.album = rds_1[i].getValue("singername");
					vi.details = rds_1[i].copy();
					vi.url = rds_2[i].getValue("change");// 为变化值
					vi.id = rds_2[i].getValue("position");// 为排名
					((List) rankCache.get(rankId)).add(vi);
				}
			}
			// release the lock once the requested page has arrived
			if (pageKey != null && pageKey.equals(rankId + startPos)) canLoad = true;
			id = ((Integer) data.get("taskid")).intValue();
			Tool_Dialog.getInstance().dismissProgressDialog();
			handler.sendEmptyMessage(id);
		} else {
			onParseError(0);
			return;
		}
	}
}
