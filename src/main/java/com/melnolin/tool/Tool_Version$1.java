/*
 * Dialog click listener that opens VersionActivity with the updater's context and then dismisses
 * the dialog. It ignores which button was pressed, so every button bound to it behaves the same.
 */
package com.melnolin.tool;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnolin.ui.VersionActivity;

class Tool_Version$1 implements DialogInterface.OnClickListener{
	
	final VersionUpdater updater;
	
	Tool_Version$1(VersionUpdater versionUpdater) {
		super();
		updater = versionUpdater;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.updater.context, VersionActivity.class);
		this.updater.context.startActivity(intent);
		dialog.dismiss();
	}
}
