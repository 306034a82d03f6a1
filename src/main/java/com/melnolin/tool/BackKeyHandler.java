/*
 * Decides what one back-key press closes by checking global UI flags in a fixed order and acting
 * on the first one that is set. Most branches post a close message through the EventControlManager
 * held by the single instance built in the static initializer. A visible player container is
 * hidden directly instead. handleBackPress returns true when it used the press and false when the
 * caller should handle it.
 */
package com.melnolin.tool;

import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;

public class BackKeyHandler {

	private static BackKeyHandler instance;
	private EventControlManager eventControlManager;

	static {
		instance = new BackKeyHandler();
	}

	private BackKeyHandler() {
		this.eventControlManager = EventControlManager.getInstance();
		return;
	}

	public static BackKeyHandler getInstance() {
		return instance;
	}

	/**
	 * Only the first matching branch runs. With both the radio list and share flags set, this
	 * press posts radio_type with code h and leaves share for a later press. The method clears no
	 * flag except searchShown.
	 */
	public boolean handleBackPress() {
		boolean handled = true;
		if (com.melnolin.ui.state.GlobalConfig.radioListShown) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "radio_type";
			message.code = "h";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.download.PlayerViews.container.getVisibility() == 0) {
			com.melnolin.download.PlayerViews.container.setVisibility(8);
		} else if (com.melnolin.ui.state.GlobalConfig.shareShown) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "closeshared";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.ui.state.GlobalConfig.weixinShareShown) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "closesharedweixin";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.ui.state.GlobalConfig.songEditShown) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "closetype";
			message.code = "3";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.ui.state.GlobalConfig.timerShown) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "timesetclose";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.ui.state.GlobalConfig.autoPlay) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "closetype";
			message.code = "2";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.ui.state.GlobalConfig.wifiOnly) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "closetype";
			message.code = "1";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.ui.state.GlobalConfig.settingsShown) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "closetype";
			message.code = "0";
			this.eventControlManager.postMessage(message);
		} else if (com.melnolin.ui.state.GlobalConfig.freeBarShown) {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "dialog";
			message.param6 = "0";
			this.eventControlManager.postMessage(message);
		} else if ((!com.melnolin.ui.state.GlobalConfig.searchShown)
				|| (!com.melnolin.ui.state.PageRegistry.backStack.isEmpty())) {
			// Reached when no overlay flag is set. The press goes back to the caller if search is
			// hidden or the page back stack still has entries.
			handled = false;
		} else {
			MelnolinMessage message = new MelnolinMessage();
			message.type = "searchclean";
			// searchShown is cleared before posting, so the next press in the same state reaches the
			// false branch.
			com.melnolin.ui.state.GlobalConfig.searchShown = false;
			this.eventControlManager.postMessage(message);
		}
		return handled;
	}
}
