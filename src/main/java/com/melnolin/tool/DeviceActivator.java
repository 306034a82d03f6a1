/*
 * Obtains a device id (DID) from a server and stores it in ConfigManager under "DID". run does the
 * work only while no DID is stored and the server is reachable. activateDevice sends five stored
 * values as headers to "did_url" and reads "190" from the JSON reply as the DID. On success it
 * removes this singleton from TaskScheduler, so repeated runs stop.
 */
package com.melnolin.tool;

import com.melnolin.core.Downloader;

import org.json.JSONObject;

public class DeviceActivator implements Runnable{

	private static DeviceActivator instance;
	
	private ConfigManager prefs = ConfigManager.getInstance();


	static {
		instance = new DeviceActivator();
	}

	private DeviceActivator() {
	}


	public static DeviceActivator getInstance() {
		return instance;
	}

	public boolean activateDevice(){
		Downloader downloader = new Downloader();

		downloader.addHeader("UA", 
				prefs.getValue("UA"));
		downloader.addHeader("OS",
				prefs.getValue("OS"));
		downloader.addHeader("CN1", 
				prefs.getValue("CN1"));
		downloader.addHeader("CN2", 
				prefs.getValue("CN2"));
		downloader.addHeader("MAC",
				prefs.getValue("MAC"));

		String url = prefs.getValue("did_url");
		AppLog.logInfo("Tool_activate", "请求DID地址 "+url);
		downloader.url = url;

		// The first attempt uses readAll on the url field and the retries use download(url), so
		// there are at most four requests.
		byte [] raw = downloader.readAll();
		int retryTimes = 3;
		while ( raw==null && retryTimes>0 ){
			retryTimes--;
			raw = downloader.download(url);
		}

		if ( raw == null ){
			/*应用没有激活*/
			return false;
		}

		String jsonString = new String(raw);
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			String did = jsonObj.getString("190");
			prefs.setValue("DID", did);
			AppLog.logInfo("Tool_activate", "应用刚刚激活, DID >> "+prefs.getValue("DID"));

			/*停止定时自己*/
			TaskScheduler scheduler = TaskScheduler.getInstance();
			// This step is reached only after a DID has been stored, so the task stays scheduled
			// whenever parsing fails.
			scheduler.removeTask(instance);

			Tool_Log.getInstance().logAppStart();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Returns true whenever any body arrived, even if the JSON step threw and no DID was
		// saved.
		return true;
	}

	@Override
	public void run() {
		if (prefs.getValue("DID")==null && NetworkState.isServerReachable(10)){
			activateDevice();
		}
	}

}
