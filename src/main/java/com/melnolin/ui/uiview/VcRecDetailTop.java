/*
 * Runs the header of a recommendation detail page: a title and a cover taken from
 * DmHolder.playlistInfo, plus two selectable info rows. A "recommenddetail" message sets
 * currentId, posts "recommenddettop" for row 0 and reloads the cover. Row clicks go through
 * Tool_MonkeyClick to onItemEvent, which posts "recommenddettop" with the chosen row in param1 and
 * currentId in param3, then updates the highlight. onShow loads the cover only when the image
 * holds no drawable, and onHide releases it.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.EnabledFlag;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.DmHolder;
import com.melnolin.dm.model.VenueInfo;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.util.BitmapUtil;

public class VcRecDetailTop extends ViewController implements View.OnClickListener,ItemEventListener{
	private TextView titleView;
	private ImageView coverImage;
	private ImageView[] imageViews;
	private TextView[] textViews;
	private LinearLayout[] rows;
	private int[] imageIds;
	private int[] textIds;
	private int[] rowIds;
	private String currentId;
	public VcRecDetailTop(Context context) {
		super(context);
	}

	public VcRecDetailTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * A click on a row, its label or its image highlights that row and dims the other one.
	 */
	private void updateSelection(View selected){
		for (int i = 0; i < rowIds.length; i++) {
			if(selected.getId() != rowIds[i] && selected.getId() != textIds[i] && selected.getId() != imageIds[i]){
				textViews[i].setTextColor(this.getResources().getColor(R.color.radio_text));
				imageViews[i].setVisibility(View.GONE);
			}else{
				textViews[i].setTextColor(this.getResources().getColor(R.color.radio_selected_text));
				imageViews[i].setVisibility(View.VISIBLE);
			}
		}
	}
	private EnabledFlag enabledFlag;
	private void releaseCover(){
		BitmapUtil.releaseImage(coverImage);
	}
	/**
	 * Sets the title to the artist and shows the default icon, then asks Tool_ImageAsync for the
	 * "l_" image keyed by the venue's details key. When fetchImage returns true, the file at the
	 * resolved path is decoded. A non-null bitmap replaces the icon at once; otherwise the icon
	 * stays.
	 */
	private void loadCover(){
		// DmHolder.playlistInfo must already be set, or the field reads below throw.
		VenueInfo venueInfo =  DmHolder.playlistInfo;
		titleView.setText(venueInfo.artist);
		coverImage.setImageResource(R.drawable.icon_default);
		if(Tool_ImageAsync.getInstance().fetchImage(coverImage, "104",venueInfo.details.key, "l_", enabledFlag)){
			Bitmap cover = BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("104",venueInfo.details.key, "l_"));
			if(cover != null){
				coverImage.setImageBitmap(cover);
			}
		}
	}
	@Override
	public void onShow() {
		// The check skips reloading a cover that is already showing.
		if(coverImage.getDrawable() == null){
			loadCover();
		}
		super.onShow();
	}
	@Override
	public void onItemEvent(int event, String action, String code,
			AdapterView<?> av, View view, int index) {
		MelnolinMessage message = new MelnolinMessage();
		message.type = "recommenddettop";
		// A view in neither row leaves param1 as the new message has it, yet the message is still
		// posted.
		if(view.getId() == R.id.rec_info_one || view.getId() == R.id.img_rec_info_one || view.getId() == R.id.text_rec_info_one){
			message.param1 = 1;
		}
		if(view.getId() == R.id.rec_info_zero || view.getId() == R.id.img_rec_info_zero || view.getId() == R.id.text_rec_info_zero){
			message.param1 = 0;
		}
		// Carries the id set by the last onMessage; before any message arrives it is null.
		message.param3 = currentId;
		eventManager.postMessage(message);
		updateSelection(view);
	}

	@Override
	public void onMessage(MelnolinMessage message) {
		// Every incoming message sets the id to "304", whatever the message holds.
		currentId = "304";
		MelnolinMessage message1 = new MelnolinMessage();
		message1.type = "recommenddettop";
		// Announces row 0 but does not change the highlight here.
		message1.param1 = 0;
		message1.param3 = currentId;
		eventManager.postMessage(message1);
		
		loadCover();
	}

	@Override
	public void onHide() {
		super.onHide();
		releaseCover();
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_rec_detail_top, this, true);
		// Subscribes to "recommenddetail" messages with a fixed code string.
		eventManager.addListener(this, "recommenddetail", "355".trim());
		titleView = (TextView) findViewById(R.id.title_view);
		
		rowIds = new int[]{R.id.rec_info_zero, R.id.rec_info_one};
		textIds = new int[]{R.id.text_rec_info_zero, R.id.text_rec_info_one};
		imageIds = new int[]{R.id.img_rec_info_zero, R.id.img_rec_info_one};
		
		textViews = new TextView[textIds.length];
		imageViews = new ImageView[imageIds.length];
		rows = new LinearLayout[rowIds.length];
		for (int i = 0; i < textIds.length; i++) {
			textViews[i] = (TextView) findViewById(textIds[i]);
			textViews[i].setOnClickListener(this);
			
			imageViews[i] = (ImageView) findViewById(imageIds[i]);
			imageViews[i].setOnClickListener(this);
			
			rows[i] = (LinearLayout) findViewById(rowIds[i]);
			rows[i].setOnClickListener(this);
		}
		
		// This one flag object goes with every fetchImage call from this controller.
		enabledFlag = new EnabledFlag();
		coverImage = (ImageView) findViewById(R.id.cover_img);
		// Row 0 starts highlighted, matching the row 0 that onMessage announces.
		updateSelection(rows[0]);
	}

	@Override
	public void onClick(View v) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
	}
	
}
