/*
 * Runs a bar of four recommendation tabs: physical, mood, movement and meal. Each tab is a
 * container, a label and a marker image at the same index of the parallel id arrays. A container
 * click goes through Tool_MonkeyClick to onItemEvent, which ignores the tab already selected and
 * otherwise logs the index and calls selectItem. selectItem recolours the labels, shows only the
 * selected marker and posts a "recommendList" message whose param2 is the selected container id. A
 * "recommend" message selects the tab whose area id matches its param2.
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
import com.melnolin.tool.Tool_Log;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

public class VcRecBar extends ViewController implements View.OnClickListener, ItemEventListener{
	private int[] containerIds; 
	private LinearLayout[] containers;
	private int[] textIds;
	private TextView[] textViews;
	private int[] imageIds;
	private ImageView[] imageViews;
	private static String TAG = "VcRecBar";
	private int[] recommendIds;
	/**
	 * Starts at 0, so a first click on the physical tab counts as a repeat and is ignored.
	 */
	int selectedIndex = 0;
	public VcRecBar(Context context) {
		super(context);
	}

	public VcRecBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A view that matches no tab dims every tab and leaves param2 unset. When isClick is false,
	 * the message is built but never posted.
	 */
	private void selectItem(View selected, boolean isClick){
		MelnolinMessage message = new MelnolinMessage();
		message.type = "recommendList";
		for (int i = 0; i < containers.length; i++) {
			if(selected.getId() != containerIds[i] && selected.getId() != textIds[i] && selected.getId() != imageIds[i]){
				textViews[i].setTextColor(this.getResources().getColor(R.color.radio_text));
				imageViews[i].setVisibility(View.GONE);
			}else{
				this.textViews[i].setTextColor(this.getResources().getColor(R.color.radio_selected_text));
				imageViews[i].setVisibility(View.VISIBLE);
				message.param2 = containerIds[i];
			}
		}
		if(isClick){
			eventManager.postMessage(message);
		}
	}
	
	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onItemEvent(int event, String action, String code,
			AdapterView<?> av, View view, int index) {
		for (int i = 0; i < containerIds.length; i++) {
			// The container, label or image id can each identify tab i.
			if(view.getId() == containerIds[i] || view.getId() == textIds[i] || view.getId() == imageIds[i]){
				if(selectedIndex != i){ //避免多次操作同一按钮
					selectedIndex = i;
					// Logs the tab index as a string, for example "2" for movement.
					Tool_Log.getInstance().logPage(""+i);
					selectItem(view, true);
				}
			}
		}
	}

	@Override
	public void onMessage(MelnolinMessage message) {
		// recommendIds are the area ids that VcRecommends sends as param2. For example,
		// R.id.area_mood selects index 1. isClick is always true here, so even the tab already
		// selected posts "recommendList" again.
		for (int i = 0; i < recommendIds.length; i++) {
			if(recommendIds[i] == message.param2){
				selectedIndex = i;
				selectItem(containers[i], true);
			}
		}
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void initView() {
		super.initView();
		// Inflated with attachToRoot true, so the lookups below find the views as children of this
		// controller.
		LayoutInflater.from(context).inflate(R.layout.vc_rec_bar, this, true);
		
		recommendIds = new int[]{R.id.area_physical, R.id.area_mood, R.id.area_movement, R.id.area_meal};
		containerIds = new int[]{R.id.container_physical, R.id.container_mood, R.id.container_movement, R.id.container_meal};
		containers = new LinearLayout[containerIds.length];
		for (int i = 0; i < containerIds.length; i++) {
			containers[i] = (LinearLayout) findViewById(containerIds[i]);
			containers[i].setOnClickListener(this);
		}
		
		textIds = new int[]{R.id.text_physical, R.id.text_mood, R.id.text_movement, R.id.text_meal};
		imageIds = new int[]{R.id.img_physical, R.id.img_mood, R.id.img_movement, R.id.img_meal};
		textViews = new TextView[textIds.length];
		imageViews = new ImageView[imageIds.length];
		// Labels and images get no click listener; only the containers forward clicks.
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) findViewById(textIds[i]);
		}
		
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = (ImageView) findViewById(imageIds[i]);
		}
		// Subscribes to "recommend" messages for onMessage.
		eventManager.addListener(this, "recommend", null);
	}

	@Override
	public void onClick(View v) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
	}
}
