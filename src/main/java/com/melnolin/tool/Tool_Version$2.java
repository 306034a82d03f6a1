/*
 * Dialog click listener that has the updater record the cancel time and then dismisses the dialog,
 * whatever button was pressed.
 */
package com.melnolin.tool;

import android.content.DialogInterface;

class Tool_Version$2 implements DialogInterface.OnClickListener{
	
	final VersionUpdater updater;
	
	Tool_Version$2(VersionUpdater versionUpdater) {
		super();
		updater = versionUpdater;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.updater.recordCancelTime();
		dialog.dismiss();
	}
}
