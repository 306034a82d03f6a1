/*
 * Search header with three tabs whose ids name hot, tracks and albums searches; one tab is
 * highlighted at a time. initView wires the layout, text and icon of each tab to onClick,
 * registers for "vc1type" and picks the first tab's layout as the default selection. selectTab
 * recolours the texts, shows only the chosen tab's icon, stores the tab index in
 * RuntimeState.searchTab and can post a "searchtop" event. onShow reapplies the saved selection
 * without posting. A clicked tab, or any incoming message, reselects and posts.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.RuntimeState;

/**
 * 搜索页面头部
 */
public class VcSearchTop extends ViewController implements View.OnClickListener, ItemEventListener {
	/** 导航按钮布局 */
	private int[] tabLayoutIds;

	/** 导航按钮 */
	private int[] tabTextIds;

	/** 红色勾号IMAGEVIEW */
	private int[] tabIconIds;

	/**
	 * Filled in initView at the same indices as tabLayoutIds.
	 */
	private LinearLayout[] tabLayouts;

	/** 导航文字图标 */
	private TextView[] tabTexts;

	/** 导航勾号 */
	private ImageView[] tabIcons;

	/** 当前点击的导航按钮 */
	private View selectedView;

	public VcSearchTop(Context context) {
		super(context);
	}

	public VcSearchTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Highlights the tab whose layout, text or icon was given and resets the others. Its index is
	 * stored in RuntimeState.searchTab, which VcSearchPage maps to a search type. The "searchtop"
	 * event carries the chosen tab's layout id in param2 and is posted only when selecting is
	 * true.
	 */
	private void selectTab(View view, boolean selecting) {
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "searchtop";
		// The view is remembered even if it matches no tab. In that case every tab is deselected,
		// searchTab keeps its old value and param2 stays unset.
		selectedView = view;

		// The three id arrays have the same length and order, so index i picks the layout, text
		// and icon of one tab.
		final int tabCount = tabLayoutIds.length;
		for (int i = 0; i < tabCount; i++) {
			int viewId = view.getId();
			// A tap on any part of a tab, whether layout, text or icon, selects the whole tab.
			if (viewId == tabLayoutIds[i] || viewId == tabTextIds[i] || viewId == tabIconIds[i]) {
				tabTexts[i].setTextColor(getResources().getColor(R.color.search_type_tv_selected_font));
				tabIcons[i].setVisibility(VISIBLE);
				// For example, tapping tv_tracks_search stores "1", which VcSearchPage maps to
				// search type "102".
				RuntimeState.searchTab = "" + i;
				msg.param2 = tabLayoutIds[i];
			} else {
				tabTexts[i].setTextColor(getResources().getColor(R.color.search_type_tv_deselected_font));
				tabIcons[i].setVisibility(GONE);
			}
		}

		if (selecting) {
			eventManager.postMessage(msg);
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		// Restores the highlight from selectedView without announcing it, so showing the header
		// posts no "searchtop" event.
		selectTab(selectedView, false);

	}

	@Override
	public void onItemEvent(int position, String param1, String param2, AdapterView<?> parent, View view, int itemID) {
		selectTab(view, true);
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		// Every message this controller receives is handled the same way: the current tab is
		// reposted.
		selectTab(selectedView, true);
	}

	@Override
	public void onHide() {

		super.onHide();
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vcsearchtop, this);
		tabLayoutIds = new int[] { R.id.lv_hot_search, R.id.lv_tracks_search, R.id.lv_albums_search };
		tabTextIds = new int[] { R.id.tv_hot_search, R.id.tv_tracks_search, R.id.tv_albums_search };
		tabIconIds = new int[] { R.id.red_crown_iv_hot, R.id.red_crown_iv_tracks, R.id.red_crown_iv_ablums };

		tabLayouts = new LinearLayout[tabLayoutIds.length];
		tabTexts = new TextView[tabTextIds.length];
		tabIcons = new ImageView[tabIconIds.length];

		final int tabCount = tabLayoutIds.length;
		for (int i = 0; i < tabCount; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(tabLayoutIds[i]);
			tabLayouts[i].setOnClickListener(this);
			tabTexts[i] = (TextView) findViewById(tabTextIds[i]);
			tabTexts[i].setOnClickListener(this);
			tabIcons[i] = (ImageView) findViewById(tabIconIds[i]);
			tabIcons[i].setOnClickListener(this);
		}

		// This registration is made in initView rather than onShow, and onHide does not remove it.
		eventManager.addListener(this, "vc1type", "2131427883");

		// Tab 0 is the default selection until a click changes it, so the first onShow highlights
		// it.
		selectedView = tabLayouts[0];
	}

	@Override
	public void onClick(View view) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
	}
}
