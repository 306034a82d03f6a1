/*
 * Runs a bar of five tab buttons. A tap goes through Tool_MonkeyClick back to onItemEvent, which
 * marks that button selected. If the tapped tab differs from the one last switched to, onItemEvent
 * also posts messages telling other controllers to switch content. lastTabId decides when the back
 * stack and progress dialog are cleared, and selectedTabId decides when switch messages go out.
 * The radio tab takes its own message path when a RADIOID setting exists.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.PageRegistry;

import java.util.ArrayList;
import java.util.List;

public class VcTitalBar extends ViewController implements View.OnClickListener,
		ItemEventListener {
	/**
	 * Buttons in tabIds order; selectTab walks this list.
	 */
	private List tabButtons;
	private Button tabButton;
	private int[] tabIds;

	/**
	 * 0 until the first tap, so at start no tab counts as switched to.
	 */
	private int selectedTabId;
	private int lastTabId;

	public VcTitalBar(Context context) {
		super(context);
	}

	public VcTitalBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The button whose id matches ends up selected and all others unselected; an id not in the
	 * list unselects every button.
	 */
	private void selectTab(int id) {
		for (int i = 0; i < this.tabButtons.size(); i++) {
			if (id == ((Button) this.tabButtons.get(i)).getId())
				((Button) this.tabButtons.get(i)).setSelected(true);
			else {
				((Button) this.tabButtons.get(i)).setSelected(false);
			}
		}
	}

	/**
	 * Unlike the other tabs' path, this path posts no searchclean or vc1type message.
	 */
	private void sendRadioSwitch() {
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "switch_type";
		msg.param1 = 2;
		msg.param2 = Integer.valueOf(66);
		this.eventManager.postMessage(msg);

		MelnolinMessage msg2 = new MelnolinMessage();
		msg2.type = "radio_type";
		this.eventManager.postMessage(msg2);
	}

	@Override
	public void onShow() {
		super.onShow();
		AppLog.logInfo("VcTitalBar", "VC1 ONCOME is running");
		NetworkState.getInstance();
		AppLog.logInfo("VcTitalBar", "on come net type >>>>>> " + NetworkState.networkType);
	}

	@Override
	public void onItemEvent(int tab1, String data_id, String type,
			AdapterView parent, View view, int position) {
		// Leaving the tab last tapped dismisses any progress dialog and empties the back stack.
		// lastTabId starts at navigator_recommend, so a first tap there keeps the stack.
		if (view.getId() != lastTabId) {
			Tool_Dialog.getInstance().dismissProgressDialog();
			PageRegistry.backStack.clear();
			lastTabId = view.getId();
		}
		selectTab(Integer.valueOf(view.getId()).intValue());
		// selectedTabId starts at 0, so the first tap on any tab, navigator_recommend included, still
		// posts the switch. Later taps on the same tab do nothing more.
		if (view.getId() == selectedTabId) {
			return;
		}
		selectedTabId = view.getId();
		if ((selectedTabId == R.id.navigator_radio)
				&& (ConfigManager.getInstance().getValue("RADIOID") != null)) {
			sendRadioSwitch();
		} else {
			// searchclean goes first, then switch_type naming the tab by view id, then vc1type
			// carrying the same id as a decimal string.
			MelnolinMessage msgClean = new MelnolinMessage();
			msgClean.type = "searchclean";
			this.eventManager.postMessage(msgClean);

			MelnolinMessage msg = new MelnolinMessage();
			msg.type = "switch_type";
			msg.param1 = 1;
			msg.param2 = Integer.valueOf(view.getId());
			this.eventManager.postMessage(msg);

			MelnolinMessage msg2 = new MelnolinMessage();
			msg2.type = "vc1type";
			msg2.code = ("" + view.getId());
			this.eventManager.postMessage(msg2);
		}
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void initView() {
		super.initView();
		
		// Reset on each initView, so the next tap posts a switch even for the tab already shown.
		this.selectedTabId = 0;
        this.tabIds = new int[] { R.id.navigator_recommend, R.id.navigator_my,
				R.id.navigator_search, R.id.navigator_radio, R.id.navigator_rank };
		LayoutInflater.from(this.context).inflate(R.layout.vc1, this, true);
		this.tabButtons = new ArrayList();
		for (int i = 0; i < this.tabIds.length; i++) {
			this.tabButton = ((Button) findViewById(this.tabIds[i]));
			this.tabButton.setOnClickListener(this);
			this.tabButtons.add(this.tabButton);
		}
		// Only the button's look changes here; no switch message is sent at init.
		selectTab(this.tabIds[0]);
		this.lastTabId = R.id.navigator_recommend;
	}

	@Override
	public void onClick(View view) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view,
				-1, this);
	}
}
