/*
 * Timer task that, on each run, posts message 10 to the controller's handler, so progress checks
 * run on that handler's thread.
 */
package com.melnolin.tool;

import java.util.TimerTask;

class Tool_Player$2 extends TimerTask{
	

	final PlaybackController controller;
	
	Tool_Player$2(PlaybackController playbackController) {
		super();
		controller = playbackController;
		
	}
	
	public void run()
	{
		/* 监听是否播放 */
		controller.handler.sendEmptyMessage(10);
	}
}
