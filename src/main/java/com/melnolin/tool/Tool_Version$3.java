/*
 * Handler that overrides dispatchMessage, so every message, whatever its code, shows the updater's
 * dialog and bypasses handleMessage.
 */
package com.melnolin.tool;

import android.os.Handler;
import android.os.Message;

class Tool_Version$3 extends Handler{
	
	final VersionUpdater updater;
	
	Tool_Version$3(VersionUpdater versionUpdater) {
		super();
		updater = versionUpdater;
		
	}
	
	public void dispatchMessage(Message message) {
		this.updater.showDialog();
	}
}
