/*
 * Search bar controller that combines a keyword field, three sideways-scrolling category grids and
 * a voice button, and turns them into "serach" messages on the event manager. Category records
 * come from ChannelListDM: loadItems asks for them on each show, and refreshCategories sorts them
 * by itemtype once a handler message with what 0 arrives. The grid, scroll and voice listener
 * classes read and write this controller's package-visible arrays and playback flags, and call
 * hasSelection and doSearch. Clicks go through Tool_MonkeyClick with this controller as listener,
 * and onItemEvent branches on the clicked view's id.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ui.RecognizerDialog;
import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.ChannelListDM;
import com.melnolin.dm.model.GenreInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.HistoryManager;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.adapter.CategoryAdapter;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索栏：关键字输入、分类筛选和语音搜索
 */
public class VcSearchBar extends ViewController implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, ItemEventListener {

	private ImageButton toggleButton, voiceButton;
	private LinearLayout filterPanel, resultPanel;
	/**
	 * Indexed like the grids; each category's scroll listener swaps its image as that grid
	 * scrolls.
	 */
	ImageView[] scrollImages;
	private ImageView[] arrowImages;
	/**
	 * True while the result and filter panels are open; flipped by the toggle button and by
	 * resetCategories.
	 */
	private boolean expanded;
	EditText searchInput;
	/**
	 * Set only by a "searchtop" message; until then searches carry a null type.
	 */
	private String searchType;
	private GridView[] categoryGrids;

	/**
	 * Index 0 holds singer, 1 style and 2 location records, matching categoryGrids,
	 * categoryLayouts, categoryTexts and selectedItems.
	 */
	CategoryAdapter[] categoryAdapters;
	private HorizontalScrollView[] categoryScrolls;
	// 为了外层的分类赋值使用
	private ArrayList singerItems, styleItems, locationItems;
	private int[] textIds, buttonIds, layoutIds, scrollIds, imageIds, arrowIds,
			categoryGridIds;
	LinearLayout[] categoryLayouts;
	TextView[] categoryTexts;
	private ImageButton[] categoryButtons;
	/**
	 * One slot per category, null until an item is chosen; an item with itemcode "00" counts as no
	 * selection.
	 */
	DbRecord[] selectedItems;

	private ChannelListDM dataManager;
	/**
	 * Set by the voice dialog's show listener to what was playing before it paused, and read by
	 * the recognizer's onEnd to resume the same players.
	 */
	boolean plcEnabled, plcRadioEnabled;

	public VcSearchBar(Context context) {
		super(context);
	}

	public VcSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when at least one selected record has an itemcode other than "00"; e.g. {null, "00",
	 * "12"} gives true, while all null or all "00" gives false.
	 */
	final boolean hasSelection() {
		boolean has = false;
		for (int count = 0; count < selectedItems.length; count++) {
			if (selectedItems[count] != null) {
				if (!"00".equals(selectedItems[count].getValue("itemcode"))) {
					has = true;
					break;
				}
			}
		}
		return has;

	}

	/**
	 * Each grid gets its own listener class fixed to index 0, 1 or 2; this must run after initView
	 * has built the grids, adapters, labels and layouts.
	 */
	private void setGridListeners() {
		categoryGrids[0].setOnItemClickListener(new VcSearchBar$1(this));
		categoryGrids[1].setOnItemClickListener(new VcSearchBar$2(this));
		categoryGrids[2].setOnItemClickListener(new VcSearchBar$3(this));
	}

	/**
	 * 加载分组数据
	 */
	private void loadItems() {
		// Only requests data; the grids are refilled later by refreshCategories, which
		// onHandleMessage calls.
		dataManager.requestData(0);
	}

	/**
	 * 按照不同的组合大小设置不同的列数
	 */
	private void refreshCategories() {
		// Cleared first so that reloading on each onShow does not append duplicates.
		styleItems.clear();
		singerItems.clear();
		locationItems.clear();

		int opts = dataManager.groups.size();
		// With no groups the method stops after clearing, and setItems is not called again.
		if (opts < 1) {
			return;
		}
		DbRecord[] dataRecord = new DbRecord[opts];
		for (int i = 0; i < opts; i++) {
			dataRecord[i] = ((GenreInfo) dataManager.groups
					.get(i)).details.copy();
		}
		// Records are sorted into the three lists by itemtype; any other itemtype is dropped.
		for (int i = 0; i < dataRecord.length; i++) {

			if ("style".equals(dataRecord[i].getValue("itemtype"))) {
				styleItems.add(dataRecord[i]);

			} else if ("singer".equals(dataRecord[i].getValue("itemtype"))) {
				singerItems.add(dataRecord[i]);
			}

			else if ("location".equals(dataRecord[i].getValue("itemtype"))) {

				locationItems.add(dataRecord[i]);
			}

		}

		categoryAdapters[0].setItems(singerItems);
		// One column per item keeps each category on a single row, and the grid is widened to item
		// count times category_width; e.g. 6 items at 90 px give 540 px, so the row can scroll
		// sideways.
		categoryGrids[0].setNumColumns(singerItems.size());
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) categoryGrids[0]
				.getLayoutParams();
		int width = (int) getResources().getDimension(R.dimen.category_width);
		lp.width = singerItems.size() * width;

		categoryGrids[0].setLayoutParams(lp);

		categoryAdapters[1].setItems(styleItems);
		categoryGrids[1].setNumColumns(styleItems.size());
		LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) categoryGrids[1]
				.getLayoutParams();
		int width1 = (int) getResources().getDimension(R.dimen.category_width);
		lp1.width = styleItems.size() * width1;
		categoryGrids[1].setLayoutParams(lp1);

		categoryAdapters[2].setItems(locationItems);
		categoryGrids[2].setNumColumns(locationItems.size());
		LinearLayout.LayoutParams lp2 = (android.widget.LinearLayout.LayoutParams) categoryGrids[2]
				.getLayoutParams();
		int width2 = (int) getResources().getDimension(R.dimen.category_width);
		lp2.width = locationItems.size() * width2;
		categoryGrids[2].setLayoutParams(lp2);

	}

	/**
	 * 导航条的热区搜索
	 */
	final void doSearch() {

		// clear edittext focus
		MelnolinMessage clearFocusMsg = new MelnolinMessage();
		// Posted first and also received by this controller, so the input loses focus and, if it
		// had focus, onFocusChange hides the soft keyboard.
		clearFocusMsg.type = "clearfocus";
		eventManager.postMessage(clearFocusMsg);
		// Without a reachable server only a toast is shown; no search message is posted and
		// history is not saved.
		if(!NetworkState.isServerReachable(5)){
			Tool_Dialog.getInstance().showToast("没有网络无法搜索！");
		}
		else{
		
		MelnolinMessage om = new MelnolinMessage();
		om.type = "serach";
		om.param3 = searchType;
		AppLog.logInfo("VcSearchBar", "SearchBar searchType " + om.param3);
		// VcSearchHistory shows itself only when param4 equals GlobalConfig.cleanCode, so a
		// search carrying "00" normally hides it.
		om.param4 = "00";
		GlobalConfig.searchShown = true;
		Bundle b = new Bundle();
		// The whole three-slot array is sent as it is, including null slots and "00" items.
		b.putSerializable("selectitems", selectedItems);
		String content = searchInput.getText().toString().trim();
		
	    try {
			// UTF-8 is always available in Java, so param5 is set; e.g. the keyword "a b" becomes
			// "a+b".
			om.param5 = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 测试是否有值
		for (int count = 0; count < selectedItems.length; count++) {
			if (selectedItems[count] != null) {
				AppLog.logInfo("VcSearchBar", selectedItems[count].toString());
			}
		}
		om.bundle = b;
		// Only a non-blank keyword is saved to history; a search driven by categories alone leaves
		// history unchanged.
		if (content != null && !"".equals(content)) {
			HistoryManager.getInstance().saveHistory(content);
		}
		eventManager.postMessage(om);
		}
	}

	/**
	 * 初始化设置
	 */
	private void resetCategories() {
		// Acts only while the panels are expanded; when they are collapsed nothing is reset.
		if (expanded) {
			for (int i = 0; i < layoutIds.length; i++) {
				toggleButton.setImageResource(R.drawable.list_btn_slide);
				categoryGrids[i].setSelection(0);
				categoryAdapters[i].setSelectedPosition(0);
				categoryScrolls[i].fullScroll(View.FOCUS_LEFT);
				// Position 0 is taken as each category's default item, and its label is then
				// hidden.
				selectedItems[i] = (DbRecord) categoryAdapters[i].getItem(0);
				if (expanded) {
					categoryLayouts[i].setVisibility(View.GONE);
				}

				// Once no selection is left, a search carrying GlobalConfig.cleanCode is posted
				// and the loop stops; the remaining slots are already null or "00" at that point,
				// since hasSelection returned false.
				if (hasSelection()) {
					continue;
				} else {
					MelnolinMessage om = new MelnolinMessage();
					om.type = "serach";
					om.param3 = searchType;
					om.param4=GlobalConfig.cleanCode;
					GlobalConfig.searchShown = false;
					eventManager.postMessage(om);
					break;
				}
			}
			resultPanel.setVisibility(View.GONE);
			filterPanel.setVisibility(View.GONE);
			// Always ends collapsed, because this block only runs when expanded was true.
			expanded = !expanded;
		}
	}

	/**
	 * edittext 清除焦点
	 */
	private void clearInputFocus() {

		if (searchInput != null) {
			searchInput.clearFocus();
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		// Category data is requested on every show, not only the first.
		loadItems();

		// Focus is switched back on here because onHide turns it off.
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		String inputText = searchInput.getText().toString();
		// The search reruns on show only for a non-blank keyword or a category selection, each
		// time after posting "searchcheckVisible"; otherwise nothing is posted.
		if (inputText == null || "".equals(inputText.trim())) {
			// if has selected item then do search
			if (hasSelection()) {
				MelnolinMessage searchcheckV =new MelnolinMessage();
				searchcheckV.type="searchcheckVisible";			
				eventManager.postMessage(searchcheckV);
				doSearch();
			} else {
				return;
			}
		} else {
			MelnolinMessage searchcheckV =new MelnolinMessage();
			searchcheckV.type="searchcheckVisible";			
			eventManager.postMessage(searchcheckV);
			doSearch();
		}
	}

	@Override
	public void onItemEvent(int eventId, String event, String type,
			AdapterView parent, View view, int position) {
		// The voice button opens a recognizer dialog; its show listener pauses playback and its
		// result listener writes the text and searches.
		if (view.getId() == R.id.iv_speech) {
			RecognizerDialog dialog = new RecognizerDialog(context,
					"appid=YOUR_APP_ID");
			dialog.setOnShowListener(new VcSearchBar$4(this));
			// 设置识别引擎
			dialog.setEngine("sms", null, null);
			// 注册识别回调
			dialog.setListener(new VcSearchBar$5(this));
			dialog.show();
		} else if (view.getId() == R.id.iv_toggle) {
			// hide or show resultPanel
			if (expanded) {
				toggleButton.setImageResource(R.drawable.list_btn_slide);
				resultPanel.setVisibility(View.GONE);
				filterPanel.setVisibility(View.GONE);
				for (int i = 0; i < layoutIds.length; i++) {
					if (categoryLayouts[i].isShown()) {
						continue;
					} else {
						AppLog.logInfo("VcSearchBar", i + " is show ");
						filterPanel.setVisibility(View.GONE);
						break;
					}
				}
			} else {
				toggleButton.setImageResource(R.drawable.list_btn_up);
				resultPanel.setVisibility(View.VISIBLE);
				filterPanel.setVisibility(View.VISIBLE);

			}
			// Flipped after either branch, so each press alternates between the two states.
			expanded = !expanded;
		} else {

			// A click on category i's layout, label or button resets that category to its first
			// item and hides its label if the panels are open.
			for (int i = 0; i < layoutIds.length; i++) {
				if (view.getId() == layoutIds[i]
						|| view.getId() == textIds[i]
						|| view.getId() == buttonIds[i]) {
					categoryGrids[i].setSelection(0);
					categoryAdapters[i].setSelectedPosition(0);
					categoryScrolls[i].fullScroll(View.FOCUS_LEFT);
					selectedItems[i] = (DbRecord) categoryAdapters[i]
							.getItem(0);
					for (int count = 0; count < selectedItems.length; count++) {
						if (selectedItems[count] != null) {
							AppLog.logInfo("VcSearchBar", ">>>>> "
									+ selectedItems[count].toString()
									+ ">>>>>> " + expanded);
						}
					}
					if (expanded) {
						categoryLayouts[i].setVisibility(View.GONE);
					}

				}
				// This check runs for every index, clicked or not: as soon as no selection
				// remains, the clean search message is posted once and the loop ends. While any
				// selection remains nothing is posted, so a reset alone starts no new search.
				if (hasSelection()) {
					continue;
				} else {
					MelnolinMessage om = new MelnolinMessage();
					om.type = "serach";
					om.param3 = searchType;
					om.param4=GlobalConfig.cleanCode;
					GlobalConfig.searchShown = false;
					eventManager.postMessage(om);
					break;
				}
			}

		}

	}

	@Override
	public void onHandleMessage(Message msg) {
		// Only what 0 rebuilds the category grids from dataManager.groups; other codes are
		// ignored.
		if (msg.what == 0) {
			refreshCategories();

		}
		return;
	}

	@Override
	public void onMessage(MelnolinMessage message) {
		// searchclean empties the keyword and, if the panels are open, resets every category and
		// collapses them.
		if ("searchclean".equals(message.type)) {
			searchInput.setText(null);
			resetCategories();
		} else {
			if ("setsearchText".equals(message.type)) {
				// Sent by the history view so that the tapped keyword appears in the input.
				searchInput.setText(message.param3);
			}
			if ("vc1type".equals(message.type)) {
				searchInput.setText("");
				// A fresh empty array replaces the selections; only the grid scroll positions are
				// reset here, while adapter highlights and category labels stay as they were.
				selectedItems = new DbRecord[3];
				for (int i = 0; i < 3; i++) {
					categoryGrids[i].setSelection(0);
				}

			}
			// The search tabs map to search types "101"–"103", as the hot words page maps them;
			// any other id keeps the previous type. The search then reruns under the same rule as
			// onShow.
			if (message.type.equals("searchtop")) {
				if (message.param2 == R.id.lv_hot_search) {
					searchType = "101";
				}
				if (message.param2 == R.id.lv_tracks_search) {
					searchType = "102";
				}
				if (message.param2 == R.id.lv_albums_search) {
					searchType = "103";
				}
				AppLog.logInfo("VcSearchBar", "SearchBar set searchType"
						+ searchType);
				String inputText = searchInput.getText().toString();
				// 测试是否有值
				for (int count = 0; count < selectedItems.length; count++) {
					if (selectedItems[count] != null) {
						AppLog.logInfo("VcSearchBar",
								selectedItems[count].toString());
					}
				}
				if (inputText == null || "".equals(inputText.trim())) {
					// if has selected item then do search
					if (hasSelection()) {
						doSearch();
					} else {
						return;
					}
				} else {
					doSearch();
				}

			}
			// Reached from this controller's own doSearch and from touches on the history view.
			if (message.type.equals("clearfocus")) {
				clearInputFocus();
			}
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		// Paired with onShow, which makes the input focusable again.
		searchInput.setFocusable(false);
		searchInput.setFocusableInTouchMode(false);
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.searchbarview, this);
		// Created before the listeners that write into it; three slots, one per category grid.
		selectedItems = new DbRecord[3];
		// add toggle button
		toggleButton = (ImageButton) findViewById(R.id.iv_toggle);
		toggleButton.setOnClickListener(this);
		expanded = false;
		resultPanel = (LinearLayout) findViewById(R.id.child);
		searchInput = (EditText) findViewById(R.id.searchInput);
		searchInput.setOnKeyListener(this);
		searchInput.setOnFocusChangeListener(this);
		// The id arrays are parallel: index i of each names a view of category i, and every
		// per-category array below is built from them in that order.
		categoryGridIds = new int[] { R.id.gv_category1, R.id.gv_category2,
				R.id.gv_category3 };

		textIds = new int[] { R.id.tv_category1, R.id.tv_category2,
				R.id.tv_category3 };
		buttonIds = new int[] { R.id.btn_category1, R.id.btn_category2,
				R.id.btn_category3 };
		layoutIds = new int[] { R.id.layout_category1, R.id.layout_category2,
				R.id.layout_category3 };
		imageIds = new int[] { R.id.iv_topDown_search_title1,
				R.id.iv_topDown_search_title2, R.id.iv_topDown_search_title3 };
		arrowIds = new int[] { R.id.arrow1, R.id.arrow2, R.id.arrow3 };

		categoryLayouts = new LinearLayout[layoutIds.length];

		for (int i = 0; i < layoutIds.length; i++) {
			categoryLayouts[i] = (LinearLayout) findViewById(layoutIds[i]);
			categoryLayouts[i].setOnClickListener(this);
		}

		scrollIds = new int[] { R.id.sv_category1, R.id.sv_category2,
				R.id.sv_category3 };
		categoryScrolls = new HorizontalScrollView[scrollIds.length];
		for (int i = 0; i < scrollIds.length; i++) {
			categoryScrolls[i] = (HorizontalScrollView) findViewById(scrollIds[i]);
		}
		categoryTexts = new TextView[textIds.length];
		for (int i = 0; i < textIds.length; i++) {
			categoryTexts[i] = (TextView) findViewById(textIds[i]);
			categoryTexts[i].setOnClickListener(this);
		}
		categoryButtons = new ImageButton[buttonIds.length];
		for (int i = 0; i < buttonIds.length; i++) {
			categoryButtons[i] = (ImageButton) findViewById(buttonIds[i]);
			categoryButtons[i].setOnClickListener(this);
		}

		scrollImages = new ImageView[imageIds.length];
		for (int i = 0; i < imageIds.length; i++) {
			scrollImages[i] = (ImageView) findViewById(imageIds[i]);
		}
		arrowImages = new ImageView[arrowIds.length];
		for (int i = 0; i < arrowIds.length; i++) {
			arrowImages[i] = (ImageView) findViewById(arrowIds[i]);
		}

		// Adapters are built before the grids so that each grid gets its adapter as it is looked
		// up.
		categoryAdapters = new CategoryAdapter[categoryGridIds.length];
		for (int i = 0; i < categoryGridIds.length; i++) {
			categoryAdapters[i] = new CategoryAdapter(context);
		}
		categoryGrids = new GridView[categoryGridIds.length];
		for (int i = 0; i < categoryGridIds.length; i++) {
			categoryGrids[i] = (GridView) findViewById(categoryGridIds[i]);
			categoryGrids[i].setAdapter(categoryAdapters[i]);
			// Each scroll listener is bound to its grid index so it picks the matching image in
			// scrollImages.
			categoryGrids[i].setOnScrollListener(new VcSearchBar$MyScrollListener(this, i));
		}
		singerItems = new ArrayList();
		styleItems = new ArrayList();
		locationItems = new ArrayList();
		filterPanel = (LinearLayout) findViewById(R.id.footer);
		// Called only once grids, adapters, labels and layouts exist, because the listeners index
		// those arrays.
		setGridListeners();
		// if click top label then refresh the search bar
		eventManager.addListener(this, "searchtop", null);
		eventManager.addListener(this, "vc1type", "2131427883");
		eventManager.addListener(this, "setsearchText", null);
		eventManager.addListener(this, "searchclean", null);
		eventManager.addListener(this, "clearfocus", null);
		// dataManager must exist before onShow calls loadItems, so initView has to run first.
		dataManager = new ChannelListDM();
		dataManager.setViewController(this);
		voiceButton = (ImageButton) findViewById(R.id.iv_speech);
		voiceButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Every click, whatever the view, goes to Tool_MonkeyClick with a null event and this
		// controller as listener, and onItemEvent then branches on the view id.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v,
				-1, this);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		AppLog.logInfo("VcSearchBar", "onFocusChange hasFocus:" + hasFocus);
		// Hides the soft keyboard only when the search input loses focus, e.g. after a clearfocus
		// message.
		if (v.getId() == R.id.searchInput) {
			if (!hasFocus) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}

	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down of Enter searches, so one press gives one search; returning false
		// leaves the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			resultPanel.setVisibility(View.GONE);
			doSearch();
		}
		return false;
	}
}
