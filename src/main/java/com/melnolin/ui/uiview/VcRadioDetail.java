/*
 * Runs a detail panel with two selectable tabs and two description texts below them. Each tab is a
 * row layout, a label and a marker image. A message carrying an "infoitem" record asks
 * DescriptionDM for two descriptions keyed by the record's singer and album ids, blanks both texts
 * and selects the first tab. Tab clicks go through Tool_MonkeyClick with this controller as
 * listener, and onItemEvent updates the highlight. DescriptionDM replies come back through
 * onHandleMessage, which fills the texts. initView must run first, since it builds every view
 * array and the DescriptionDM.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DescriptionDM;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

public class VcRadioDetail extends ViewController implements View.OnClickListener, ItemEventListener{
	private LinearLayout[] layouts; 
	private int[] layoutIds;
	private int[] imageIds;
	private ImageView[] imageViews;
	private int[] textIds;
	private Handler handler;
	private DescriptionDM description;
	public VcRadioDetail(Context context) {
		super(context);
	}

	public VcRadioDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	TextView[] textViews;
	
	DbRecord artistRecord;
	DbRecord albumRecord;
	/**
	 * The clicked id is compared with the row, label and image ids at each index, so a click on
	 * any of the three selects that tab. textViews[i+2] is the description paired with tab i; for
	 * example, tab 1 shows or hides textViews[3].
	 */
	private void updateSelection(View selected){
		for (int i = 0; i < layouts.length; i++) {
			if(selected.getId() != layoutIds[i] && selected.getId() != textIds[i] && selected.getId() != imageIds[i]){
				textViews[i].setTextColor(this.getResources().getColor(R.color.radio_text));
				imageViews[i].setVisibility(View.GONE);
				textViews[i+2].setVisibility(View.GONE);
			}else{
				textViews[i].setTextColor(this.getResources().getColor(R.color.radio_selected_text));
				imageViews[i].setVisibility(View.VISIBLE);
				textViews[i+2].setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Builds a Handler that, for codes 1 and 2, copies the "description" value of artistRecord or
	 * albumRecord into the first or second description text. Any other code is ignored.
	 */
	private void initHandler(){
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 1:
					textViews[2].setText(artistRecord.getValue("description"));
					break;
				case 2:
					textViews[3].setText(albumRecord.getValue("description"));
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	public void onShow() {
		super.onShow();
	}
	@Override
	public void onItemEvent(int event, String action, String code,
			AdapterView<?> av, View view, int index) {
		updateSelection(view);
	}

	@Override
	public void onHandleMessage(android.os.Message msg) {
		// Code 1 puts the album description into the second text (textViews[3]), and code 2 puts
		// the artist description into the first (textViews[2]). Other codes change nothing.
		if(msg.what == 1){
			textViews[3].setText(description.albumDescription);
		}else if(msg.what == 2){
			textViews[2].setText(description.artistDescription);
		}
	}

	@Override
	public void onMessage(MelnolinMessage message) {
		DbRecord info = (DbRecord) message.bundle.getSerializable("infoitem");
		// A missing "infoitem" leaves the panel as it was.
		if(info != null){
			description.requestDescription("102", info.getValue("singerid"));
			description.requestDescription("103", info.getValue("albumid"));
			// Both texts are blanked now, so the previous item's descriptions are cleared before
			// any reply arrives.
			textViews[2].setText("");
			textViews[3].setText("");
			// Every new item resets the selection to the first tab.
			updateSelection(layouts[0]);
		}
	}
	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_radio_detail, this);
		layoutIds = new int[]{R.id.album_layout, R.id.a_description_layout};
		// The last two ids are the description texts, which updateSelection reaches as
		// textViews[i+2].
		textIds = new int[]{R.id.album_text, R.id.a_description_text, R.id.text_version_description, R.id.text_directory_description};
		imageIds = new int[]{R.id.album_img, R.id.a_description_img};
		
		layouts = new LinearLayout[layoutIds.length];
		textViews = new TextView[textIds.length];
		imageViews = new ImageView[imageIds.length];
		for (int i = 0; i < layoutIds.length; i++) {
			layouts[i] = (LinearLayout) findViewById(layoutIds[i]);
			layouts[i].setOnClickListener(this);
		}
		
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) findViewById(textIds[i]);
			textViews[i].setOnClickListener(this);
		}
		
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = (ImageView) findViewById(imageIds[i]);
			imageViews[i].setOnClickListener(this);
		}
		// Subscribes to "radiodetail" messages, which arrive in onMessage.
		eventManager.addListener(this, "radiodetail", null);
		
		description = new DescriptionDM();
		// The loader gets this controller so its results can reach onHandleMessage.
		description.setViewController(this);
		initHandler();
	}

	@Override
	public void onClick(View v) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
	}
	
}
