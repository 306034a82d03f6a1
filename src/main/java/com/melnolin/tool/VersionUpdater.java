/*
 * Checks a server for a newer app version and prompts the user to update. run fetches version JSON
 * and copies the "update", "version" and "url" entries of array "190" into ConfigManager. If an
 * update is needed and the last dismissal is over a day old, it posts message 0 so the handler
 * shows the dialog on the handler's thread. init must run first, on a thread with a Looper,
 * because it creates the Handler and builds the dialog. getVersionInfo collects the stored values
 * for display.
 */
package com.melnolin.tool;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melnolin.core.Downloader;
import com.melnolin.ui.VersionActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdater implements Runnable {	
	public static final String logTag = VersionUpdater.class.getSimpleName();
	private static VersionUpdater instance;
	/*取消升级后，可以再次提醒的时间间隔，秒单位*/
	private final long cancelIntervalSeconds = 24 * 60 * 60;
	Context context;
	private Handler handler;
	private AlertDialog updateDialog;
	
	static{
		instance = new VersionUpdater();
	}
	
	public static VersionUpdater getInstance(){
		return instance;
	}
	
	/**
	 * A valid name has four "_"-separated parts, and the third starts with V or v. Example:
	 * "OM_android_V1.1.1_QD030005" splits into OM, android, V1.1.1 and QD030005, giving "V1.1.1".
	 * Null or empty input returns null.
	 */
	public static String getSimpleVersion2(String fullVersion){
		String ret = null;
		if ( fullVersion!=null && fullVersion.length()!=0 ){
			String[] fullNameArray = null;
			try {
				fullNameArray = fullVersion.split("_");
			} catch (Exception e) {
				AppLog.logInfo(logTag, "getSimpleVersion() 错误版本名:"+fullVersion);
				return null;
			}
			
			if ( fullNameArray==null || fullNameArray.length!=4 ) {
				AppLog.logInfo(logTag, "getSimpleVersion() 错误版本名:"+fullVersion);
				return null;
			}
			
			ret = fullNameArray[2];
			if ( ret==null || !(ret.startsWith("V") || ret.startsWith("v"))) {
				AppLog.logInfo(logTag, "getSimpleVersion() 错误版本名:"+fullVersion);
				return null;
			}
		}
		
		return ret;
	}
	
	public static HashMap getVersionInfo(){
		HashMap elements = new HashMap();
		ConfigManager cfgMgr = ConfigManager.getInstance();
		
		String needUpdate = cfgMgr.getValue("VERSION_NEED_UPDATE");
		String newVersion = cfgMgr.getValue("VERSION_NEW_VERSION");
		String newUrl = cfgMgr.getValue("VERSION_NEW_URL");
		String downloadVersion = cfgMgr.getValue("VERSION_DOWNLOAD_VERSION");
		String downloadUrl = cfgMgr.getValue("VERSION_DOWNLOAD_PATH");
		
		String currentSimpleVersion = getSimpleVersion2("OM_android_V1.1.1_QD030005");
		
		elements.put("VERSION_CURRENT_VERSION_SIMPLE", currentSimpleVersion);
		// Boolean.valueOf(null) is false, so a missing stored flag becomes "false".
		elements.put("VERSION_NEED_UPDATE", String.valueOf(Boolean.valueOf(needUpdate)));
		elements.put("VERSION_NEW_VERSION", newVersion);
		
		String newSimpleVersion = getSimpleVersion2(newVersion);
		
		elements.put("VERSION_NEW_VERSION_SIMPLE", newSimpleVersion);
		elements.put("VERSION_NEW_URL", newUrl);
		elements.put("VERSION_DOWNLOAD_VERSION", downloadVersion);
		elements.put("VERSION_DOWNLOAD_PATH", downloadUrl);
		
		return elements;
	}
	
	/**
	 * 创建提示升级的dialog
	 */
	private void buildDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新") ;
		builder.setMessage("发现新版本，是否需要更新") ;
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				NotificationManager nManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nManager.cancel(NotiIdManager.VERSION);
				
				// The update screen downloads the package itself when none is stored yet.
				Intent intent = new Intent(context, VersionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
				dialog.cancel();
			}	
		});
		
		builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				/*记录当前时间，下次检查时间(section)内不提醒*/
				recordCancelTime();				
				dialog.cancel();
			}
		});
		updateDialog = builder.create();
	}
	
	private void createHandler(){
		// A Handler made with no arguments binds to the Looper of the thread that calls init.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what){
				case 0:{//弹出升级提示的dialog
					// showDialog skips a dialog that is already showing, so repeated messages
					// don't stack.
					showDialog();
				} break;
				}
			}
		};
	}
	
	/**
	 * 记录dialog被取消的时间
	 */
	final void recordCancelTime(){
		// Saved as epoch seconds in decimal text, the form isReminderDue parses.
		long cancelTime = System.currentTimeMillis()/1000;
		ConfigManager.getInstance().setValue("VERSION_CANCAL_TIME", ""+cancelTime);
	}
	
	final void showDialog(){
		if ( !updateDialog.isShowing() ){
			updateDialog.show();
		}		
	}
	
	/**
	 * 检查更新提醒是否已经过期。
	 * 如果当前时间-上次取消dialog的时间>cancelIntervalSeconds:还是要提醒
	 */
	private boolean isReminderDue(){
		String cancelTimeString = ConfigManager.getInstance().getValue("VERSION_CANCAL_TIME");
		// With no stored time, lastCancelTime stays 0, so the interval is huge and the reminder is
		// due.
		long lastCancelTime = 0;
		if ( cancelTimeString!=null ){
			lastCancelTime = Long.parseLong(cancelTimeString);
		}
		
		long now = System.currentTimeMillis()/1000;
		long cancelInterval = now - lastCancelTime;
		
		// Strictly greater. Example: a cancel at 1000 with now 87400 gives 86400, which is not
		// due, while now 87401 is due.
		if ( cancelInterval > cancelIntervalSeconds ) {
			return true;
		}else {
			return false;
		}
	}

	public void init(Context context){
		this.context = context;
		
		createHandler();
		buildDialog();
	}

	@Override
	public void run() {
		if (NetworkState.isServerReachable(10)){
			Downloader downloader = new Downloader();
			//获取程序的版本号
			String path = "http://api.example/1001/version/OM_android_V1.1.1_QD030005";

			byte [] data = downloader.download(path);
			AppLog.logInfo(logTag, "run() get() url:"+path);
			int retryTimes = 0;
			// The first request uses download(path) and up to three retries use readAll.
			while ( data==null && retryTimes < 3 ) {
				data = downloader.readAll();
				retryTimes++;
			}
			
			if (data!=null){
				JSONObject json = null;
				try {
					json = new JSONObject(new String(data));
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that isn't JSON ends the check with nothing stored.
					return;
				}
				
				AppLog.logInfo(logTag, json.toString());
				
				JSONArray results = null;
				results = json.optJSONArray("190");
				if ( results!=null ){
					ConfigManager cfgMgr = ConfigManager.getInstance();
					for ( int i=0; i<results.length(); i++ ){
						JSONObject jsonObj = results.optJSONObject(i);
						if (jsonObj!=null){
							String pname = jsonObj.optString("pname");
							String pvalue = jsonObj.optString("pvalue");
							
							if ( "update".equals(pname) ) {
								pname = "VERSION_NEED_UPDATE";
								// Only "1" maps to "true", and every other value to "false".
								boolean value = "1".equals(pvalue);								
								pvalue = String.valueOf(value);										
							}else if ( "version".equals(pname) ) {
								pname = "VERSION_NEW_VERSION";
							}else if ( "url".equals(pname) ){
								pname = "VERSION_NEW_URL";
							}else {
								// Unknown pnames are skipped, so only the three known keys are
								// written.
								continue;
							}
							
							cfgMgr.setValue(pname, pvalue);
						}
					}
					
					// The flag is read back from storage, so a true saved earlier still counts
					// when this reply had no "update" entry.
					String needUpdateStr = cfgMgr.getValue("VERSION_NEED_UPDATE");
					boolean needUpdate =  false;
					if ( needUpdateStr!=null ) {
						needUpdate = Boolean.valueOf(needUpdateStr);
					}
					
					if ( !needUpdate ){
						AppLog.logInfo(logTag, "不需要升级");
						return;
					}
					
					if ( isReminderDue() ) { //如果现在距离上次dialog取消的时间>cancelIntervalSeconds时间段
						// run may be off the UI thread, so showing the dialog is handed to the
						// handler.
						handler.sendEmptyMessage(0);
						return;
					}
				}
			}
		}
	}
}
