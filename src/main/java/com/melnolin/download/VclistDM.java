/*
 * Keeps four paged lists of remote entries, keyed by the type codes "351", "353", "352" and "355",
 * and fills them from TaskExecutor replies. A caller starts with loadList, which either reports
 * cached data at once or asks TaskExecutor for the next page. The reply comes back through
 * onDataReady, which pairs the two record arrays of each type into model objects and posts handler
 * message 1 to 4. Failures post -1 or -2, which dispatchMessage turns into toasts, and every other
 * message goes to the base class.
 */
package com.melnolin.download;

import android.os.Message;

import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.EventInfo;
import com.melnolin.dm.model.ShoutInfo;
import com.melnolin.dm.model.TagInfo;
import com.melnolin.dm.model.VenueInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.DataModelBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VclistDM extends DataModelBase {
	public static String TAG = "VclistDM";
	/**
	 * Each list only grows here: replies are appended, and the list's size is the offset of the
	 * next page that loadList asks for.
	 */
	public List	songs			= new ArrayList();
	public List	albums			= new ArrayList();
	public List	singers			= new ArrayList();
	public List	playlists		= new ArrayList();
	// per type: [0] = loaded before, [1] = all content shown
	public Map	zones			= new HashMap() {
									{
										put("351", new Boolean[] { false, false });
										put("353", new Boolean[] { false, false });
										put("352", new Boolean[] { false, false });
										put("355", new Boolean[] { false, false });
									}
								};

	private String currentType;

	/**
	 * Closes the progress dialog and posts -2, so a missing or broken reply ends with the "all
	 * content shown" toast from dispatchMessage; errorCode only reaches the log.
	 */
	private void onDataError(int errorCode) {
		Tool_Dialog.getInstance().dismissProgressDialog();		
		handler.sendEmptyMessage(-2);
		AppLog.logInfo(TAG, "JS数据不合格>>>" + "errcode >>>>>>> " + errorCode);
	}

	// cached data is shown only if the type was loaded before and its list is not empty
	private boolean canShowData(String type) {
		// type must be one of the four keys of zones, since the flag array is read without a null
		// check.
		boolean ret = ((Boolean[]) zones.get(type))[0];
		boolean hasData = false;

		if ("351".equals(type) && songs.size() > 0) hasData = true;

		if ("353".equals(type) && albums.size() > 0) hasData = true;

		if ("352".equals(type) && singers.size() > 0) hasData = true;

		if ("355".equals(type) && playlists.size() > 0) hasData = true;

		return ret && hasData;
	}

	private void markLoaded(String type) {
		((Boolean[]) zones.get(type))[0] = true;
	}

	/**
	 * Pairs entry i of the "104" array with entry i of the "355" array, with the first array's
	 * length driving the loop; only pairs whose gedanid values are equal become a VenueInfo.
	 */
	private void parsePlaylists(HashMap data) {

		DbRecord[] rds_1 = (DbRecord[]) data.get("104");
		DbRecord[] rds_2 = (DbRecord[]) data.get("355");
		if (rds_1 == null || rds_2 == null) {
			onDataError(0);
			return;
		}
		for (int i = 0; i < rds_1.length; i++) {
			// A null entry stops the loop and reports code 4, but pairs already added stay in the
			// list.
			if (rds_1[i] == null || rds_2[i] == null) {

				onDataError(4);
				break;
			}
			if (rds_1[i].getValue("gedanid").equals(rds_2[i].getValue("gedanid"))) {
				VenueInfo vi = new VenueInfo();
				vi.artist = rds_1[i].getValue("gedanname");
				vi.title = rds_2[i].getValue("reason");
				vi.details = rds_1[i].copy();
				playlists.add(vi);
			}
		}
	}

	/**
	 * Same pairing as parsePlaylists, here for "103" and "353" by albumid.
	 */
	private void parseAlbums(HashMap data) {

		DbRecord[] rds_1 = (DbRecord[]) data.get("103");
		DbRecord[] rds_2 = (DbRecord[]) data.get("353");

		if (rds_1 == null || rds_2 == null) {
			onDataError(0);
			return;
		}
		for (int i = 0; i < rds_1.length; i++) {
			if (rds_1[i] == null || rds_2[i] == null) {

				onDataError(3);
				break;
			}
			if (rds_2[i].getValue("albumid").equals(rds_1[i].getValue("albumid"))) {
				TagInfo vi = new TagInfo();
				vi.artist = rds_1[i].getValue("albumname");
				vi.title = rds_2[i].getValue("reason");
				vi.details = rds_1[i].copy();
				albums.add(vi);
			}
		}
	}

	/**
	 * Here the name goes to title and the reason to artist, the reverse of the album and playlist
	 * fields.
	 */
	private void parseSingers(HashMap data) {

		DbRecord[] rds_1 = (DbRecord[]) data.get("102");
		DbRecord[] rds_2 = (DbRecord[]) data.get("352");

		if (rds_1 == null || rds_2 == null) {
			onDataError(0);
			return;
		}
		for (int i = 0; i < rds_1.length; i++) {
			if (rds_1[i] == null || rds_2[i] == null) {

				onDataError(2);
				break;
			}
			if (rds_2[i].getValue("singerid").equals(rds_1[i].getValue("singerid"))) {
				EventInfo vi = new EventInfo();
				vi.title = rds_1[i].getValue("singername");
				vi.artist = rds_2[i].getValue("reason");
				vi.details = rds_1[i].copy();
				singers.add(vi);
			}
		}
	}

	/**
	 * Song name, singer and details come from the "101" record; the "351" record adds only its
	 * reason, kept in album.
	 */
	private void parseSongs(HashMap data) {
		DbRecord[] rds_1 = (DbRecord[]) data.get("101");
		DbRecord[] rds_2 = (DbRecord[]) data.get("351");

		if (rds_1 == null || rds_2 == null) {
			onDataError(0);
			return;
		}

		for (int i = 0; i < rds_1.length; i++) {
			if (rds_1[i] == null || rds_2[i] == null) {

				onDataError(1);
				break;
			}
			if (rds_2[i].getValue("songid").equals(rds_1[i].getValue("songid"))) {
				ShoutInfo si = new ShoutInfo();
				si.artist = rds_1[i].getValue("singername");
				si.title = rds_1[i].getValue("songname");
				si.details = rds_1[i].copy();
				si.album = rds_2[i].getValue("reason");
				songs.add(si);
			}
		}
	}

	/**
	 * type goes to TaskExecutor as the task id, while sortType picks the list, the request code
	 * rtf and the paging offset; down 1 opens a type and down 2 asks for the next page.
	 */
	public void loadList(int type, String sortType, int startPos, int num, int down) {
		this.currentType = sortType;
		String rtf = null;

		int startpos = 0;

		// startpos is the size of the chosen list, so with 20 songs loaded the next request starts
		// at 20; an unknown sortType leaves rtf null and startpos 0.
		if ("351".equals(sortType)) {
			rtf = "01";
			startpos = songs.size();

		}
		if ("353".equals(sortType)) {
			rtf = "02";
			startpos = albums.size();
		}
		if ("352".equals(sortType)) {
			rtf = "03";
			startpos = singers.size();
		}
		if ("355".equals(sortType)) {
			rtf = "04";
			startpos = playlists.size();
		}

		AppLog.logInfo(TAG, "startpos >>" + startpos + " num >>>>> " + num);
		if (1 == down) {
			// With cached entries, the handler message for the type is posted at once and no
			// request is made.
			if (canShowData(sortType)) {
				AppLog.logInfo(TAG, "zone.get(type)[1]>>>" + sortType + ">>>> " + ((Boolean[]) zones.get(sortType))[1]);
				markLoaded(sortType);
				if ("351".equals(sortType)) handler.sendEmptyMessage(1);

				if ("353".equals(sortType)) handler.sendEmptyMessage(2);

				if ("352".equals(sortType)) handler.sendEmptyMessage(3);

				if ("355".equals(sortType)) handler.sendEmptyMessage(4);
			} else {
				Tool_Dialog.getInstance().scheduleProgressDialog("正在获取数据请稍候...");
				TaskExecutor.getInstance().loadInfo(type, "flist", sortType, rtf, startpos, num, this);
				// The loaded flag is set as soon as the request is sent, but canShowData also
				// needs a non-empty list, so a repeat call before the reply requests again.
				markLoaded(sortType);
			}
		} else if (2 == down) {
			if (((Boolean[]) this.zones.get(this.currentType))[1])	Tool_Dialog.getInstance().showToast("已经显示全部内容 ");
			else {
				Tool_Dialog.getInstance().scheduleProgressDialog("正在获取数据请稍候...");
				TaskExecutor.getInstance().loadInfo(type, "flist", sortType, rtf, startpos, num, this);
			}
		}

	}

	@Override
	protected void dispatchMessage(Message msg) {
		Tool_Dialog.getInstance().dismissProgressDialog();
		// -1 comes from onResult and -2 from onDataError; the progress dialog is closed for every
		// message first.
		if (msg.what == -1) Tool_Dialog.getInstance().showToast("网络状态不稳定,无法获取数据");
		else if (msg.what == -2) Tool_Dialog.getInstance().showToast("已经显示全部内容 ");
		else super.dispatchMessage(msg);
	}

	@Override
	public void onResult(HashMap data) {
		AppLog.logInfo(TAG, "VclistDM is callback ");
		Tool_Dialog.getInstance().dismissProgressDialog();
		String result = (String) data.get("result");
		// A result of "0" posts -1, and the data is still passed to the base class.
		if (result.equals("0")) handler.sendEmptyMessage(-1);
		super.onResult(data);
	}

	@Override
	public void onDataReady(HashMap data) {
		HashMap mp = (HashMap) data.get("data");
		if (mp == null) {
			onDataError(1);
			return;
		}

		int id = ((Integer) data.get("taskid")).intValue();
		// The reply is parsed by the list it holds, so a late reply for a type no longer shown
		// does not land in the current list.
		if (mp.containsKey("351")) {
			parseSongs(mp);
			handler.sendEmptyMessage(1);
		}
		if (mp.containsKey("353")) {
			parseAlbums(mp);
			handler.sendEmptyMessage(2);
		}
		if (mp.containsKey("352")) {
			parseSingers(mp);
			handler.sendEmptyMessage(3);
		}
		if (mp.containsKey("355")) {
			parsePlaylists(mp);
			handler.sendEmptyMessage(4);
		}
	}
}
