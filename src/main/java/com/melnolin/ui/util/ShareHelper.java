/*
 * Shares the current song to WeChat as a friend message or a Moments post once two asynchronous
 * results are in: the share page URL and the album cover. startShare resets the per-share state
 * and requestShareData starts both loads. onResult records each result in the urlReady and
 * coverCached flags, and whichever arrives second calls shareToWeixin. Task id 1 is the URL
 * request and task id 2 the cover download; song details come from DmCache.currentSong.
 */
package com.melnolin.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melnolin.core.Downloader;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.core.ResultListener;
import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.library.weibo.utils.WeixinManagerImpl;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.HashUtil;
import com.melnolin.tool.Tool_Log;
import com.melnolin.ui.state.GlobalConfig;

import java.util.HashMap;

public class ShareHelper implements ResultListener {

	private final static String TAG = ShareHelper.class.getSimpleName();

	private static ShareHelper instance = null;
	private String shareUrl;
	private int shareType; // 1:微信好友 2: 朋友圈
	private boolean urlReady;
	private boolean coverCached;
	private Bitmap cover;
	private Bitmap albumBitmap;
	WeixinManagerImpl weixinManager = WeixinManagerImpl.getInstance();

	private ShareHelper() {

	}
	/**
	 * Lazily creates the single shared instance; later calls return the same object with its
	 * state.
	 */
	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	private void requestShareData(String songid) {
		boolean cacheFound = false;
			// A cover already on disk is decoded at once and sets coverCached, so the URL result
			// alone triggers the share; otherwise a download with task id 2 reports back through
			// onResult.
			if (ImageLoadTask.imageExists("103",
					DmCache.currentSong.getValue("albumid"), "s_")) {
				cacheFound = true;
			}

			if(cacheFound){
				coverCached = true;
				albumBitmap = BitmapFactory.decodeFile(
						ImageLoadTask.resolveImagePath("103",
								DmCache.currentSong.getValue("albumid"),
								"s_"));
				cover = albumBitmap;
				
			}
			else{
				TaskExecutor.getInstance().loadImageById(2,
						"103",
						DmCache.currentSong.getValue("albumid"),
						"s_", this);
			}
			
			 String type=ConfigManager.getInstance().getValue(
					 "audio_type");
			 String rate=ConfigManager.getInstance().getValue(
					 "audio_effects_middle");
			 AppLog.logInfo(TAG, "rate >>>>>> "+rate);
			 String audio_c=ConfigManager.getInstance().getValue("audio_c");
			 
			 String timestamp=System.currentTimeMillis()+"";
			 // The request carries an MD5 of the song id, audio settings, current time and the
			 // audio_c setting, and the same timestamp value is sent alongside it.
			 String code=songid+type+rate+timestamp+audio_c;
			 String cid=HashUtil.md5(code);
			 AppLog.logInfo(TAG, "MD5 code >>>>>>>"+cid);
			 Downloader d = new Downloader();
		
			d.addPostParam("timestamp", timestamp);
			d.addPostParam("cid", cid);
			 d.addHeader("COUNTRY", ConfigManager.getInstance().getValue("LOCATION_COUNTRY"));
			 d.addHeader("PROVINCE", ConfigManager.getInstance().getValue("LOCATION_PROVINCE"));
			 d.addHeader("CITY", ConfigManager.getInstance().getValue("LOCATION_CITY"));
			 d.addHeader("ISP", ConfigManager.getInstance().getValue("LOCATION_ISP"));
			 d.requestMethod = 2;
			 
			 d.url = InfoLoadTask.buildUrl(songid,type,rate);
			 AppLog.logInfo(TAG, ">>>>>>>>>>>请求地址 ：：： "+d.url );
			 TaskExecutor.getInstance().submitInfoTask(1, d, this);
	}


	private void shareToWeixin() {
		if (shareUrl == null) {
			shareUrl = "http://www.share-home.example";
		}
		String songid=DmCache.currentSong.getValue("songid");
		// The redirect link uses the song id without a leading '+', while the URL request sends it
		// unchanged.
		if(songid.startsWith("+")){
			songid=songid.substring(1);//去掉开头的 +
		}
	
		// A shareType other than 1 or 2 shares nothing; each branch first logs the share with its
		// type code.
		if(shareType==1){
			//分享类型（04=微信分享给好友 05= 微信分享朋友圈）
			 Tool_Log.getInstance().logSearchClick(DmCache.currentSong, "04");
			weixinManager.shareMusic2Friend(DmCache.currentSong.getValue("songname"), DmCache.currentSong.getValue("singername"),
					cover, shareUrl, GlobalConfig.redirectUrl+songid);
		}
		else if (shareType==2) {
			//分享类型（04=微信分享给好友 05= 微信分享朋友圈）
			 Tool_Log.getInstance().logSearchClick(DmCache.currentSong, "05");
			
			weixinManager.shareMusic2Friends(DmCache.currentSong.getValue("songname"), DmCache.currentSong.getValue("singername"),
					cover, shareUrl, GlobalConfig.redirectUrl+songid);
		}
	}


	public void startShare(Bitmap image, int shareType) {
		urlReady = false;
		coverCached = false;
		shareUrl = null;
		albumBitmap = null;
		// cover starts as the caller's image and stays so unless a cached or downloaded album
		// image replaces it.
		cover = image;
		this.shareType = shareType;
		requestShareData(
				DmCache.currentSong.getValue("songid"));
	}
	@Override
	public void onResult(HashMap params) {
		int id = ((Integer) params.get("taskid")).intValue();
		if (id == 1) {
			HashMap data = (HashMap) params.get("data");
			// The URL is the pvalue of the first record under key '190' whose pname is 'url'.
			DbRecord[] controls = data == null ? null : (DbRecord[]) data.get("190");
			// A failed request shares the fixed page.
			for(int i=0;controls != null && i<controls.length;i++){
				DbRecord control =controls[i];
				if("url".equals(control.getValue("pname"))){
					shareUrl=control.getValue("pvalue");
					AppLog.logDebug(TAG, "olurl >>> " +shareUrl);
					break;
				}
			}
			
			urlReady = true;
			if (coverCached) {
				shareToWeixin();
			}
		} else {
			// A cover result counts only while no cover is cached; only result '1' loads the
			// downloaded file, otherwise cover keeps the caller's image.
			if (!coverCached && id == 2) {
				String error = (String) params.get("result");
				if (error.equals("1")) {
					albumBitmap = BitmapFactory.decodeFile(ImageLoadTask.imageRoot+(String) params.get("data"));
					cover = albumBitmap;
				}
				coverCached = true;
				// Shares only if the URL result has already arrived; otherwise the URL result does.
				if (urlReady) {
					shareToWeixin();
				}
			}
		}
	}
}
