/*
 * When the voice dialog appears, records in the search bar whether music and radio were playing
 * and pauses whichever was. The recognizer's onEnd later resumes only those, so both flags must be
 * set here first.
 */
package com.melnolin.ui.uiview;

import android.content.DialogInterface;

import com.melnolin.tool.PlaybackController;
import com.melnolin.tool.RadioPlaybackController;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.tool.Tool_PLCRadio;

class VcSearchBar$4 implements DialogInterface.OnShowListener{
	
	final VcSearchBar searchBar;
	VcSearchBar$4(VcSearchBar bar){
		searchBar = bar;
	}
	@Override
	public void onShow(DialogInterface dialog){
		searchBar.plcEnabled = PlaybackController.getInstance().isPlaying();
		searchBar.plcRadioEnabled = RadioPlaybackController.getInstance()
				.isPlaying();
		if (searchBar.plcEnabled) {
			Tool_PLC.getInstance().pausePlayback(true);
		}

		if (searchBar.plcRadioEnabled) {
			Tool_PLCRadio.getInstance().pauseRadio(true);
		}		
	}


}
