/*
 * Handler that turns numeric player messages into RadioPlaybackController actions. Message 1 sends
 * and notifies CODE_PLAYING, sets urlChanged and starts the progress timer, and 10 is the timer
 * tick. Message 11 shows a network toast, while -1 and 2 send CODE_INVALID and CODE_PAUSE.
 */
package com.melnolin.tool;

import android.os.Handler;
import android.os.Message;

class Tool_PlayerRadio$1 extends Handler{
	
	final RadioPlaybackController controller;
	
	Tool_PlayerRadio$1(RadioPlaybackController playbackController) {
		super();
		controller = playbackController;
		
	}
	
	 public void handleMessage(Message msg) {
	  switch(msg.what) {
	  case 1:
			AppLog.logInfo(RadioPlaybackController.TAG, "OMPlayer.PREPARE_END >>1");
		this.controller.sendStateEvent(RadioPlaybackController.CODE_PLAYING);
		this.controller.notifyListeners(RadioPlaybackController.CODE_PLAYING);
		this.controller.urlChanged = true;
		this.controller.startTimer();
	  break;
	  // On a timer tick, progress updates only after a prepare and while the service reports the
	  // stream playing.
	  case 10:
	  	/* 监听是否播放 */
	  	if(this.controller.urlChanged )
	  	{
	  		if(RadioPlaybackController.service.isPlayingRemote()){
	  			this.controller.updateProgress();
	  		}
	  	}
	  
	  break;
	  case 11:
	  	{
		  Tool_Dialog.getInstance().showToast("网络状态不稳定,暂时无法播放");
		  break;
	  	}
	  case -1 :
	  	{
		  // 发生错误提示
		  this.controller.sendStateEvent(RadioPlaybackController.CODE_INVALID);
		  break;
	  	}
	  case 2:
	  	{
		  
		  this.controller.sendStateEvent(RadioPlaybackController.CODE_PAUSE);
		  break;
	  	}
	  // Any other message code is ignored.
	  default :   
	  break;
	 }
	}
}
