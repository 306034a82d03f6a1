/*
 * Shows the description of the current song, album, artist or playlist under a detail header. It
 * listens to "recommenddettop", "artistdetailtop" and "albumdetailtop" messages. param1 1 makes it
 * visible and fills the text from the DmHolder object chosen by param3; any other param1 hides it.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.download.DmHolder;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

/*
 * 介绍
 */
public class VcDescription extends ViewController {
	private TextView descriptionView;
	private String currentId;

	public VcDescription(Context context) {
		super(context);
	}

	public VcDescription(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_description, this, true);
		descriptionView = (TextView) findViewById(R.id.vc_description);
		// 切换通知
		eventManager.addListener(this, "recommenddettop", null);
		eventManager.addListener(this, "artistdetailtop", null);
		eventManager.addListener(this, "albumdetailtop", null);

	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		currentId = msg.param3;
		if (msg.param1 == 1) {
			setVisibility(VISIBLE);
			String temp = "暂无介绍";
			// The id sets do not overlap, so at most one branch matches, and an unknown id keeps
			// the default text. Example: "302" reads DmHolder.artistInfo.
			if ("351".equals(currentId)) {
				temp = DmHolder.songInfo.details.getValue("description");
			}
			if ("353".equals(currentId)
					|| "303".equals(currentId)
					|| "312".equals(currentId)) {
				temp = DmHolder.albumInfo.details.getValue("description");
			}
			if ("352".equals(currentId)
					|| "302".equals(currentId)) {
				temp = DmHolder.artistInfo.details.getValue("description");
			}
			if ("304".equals(currentId)) {
				temp = DmHolder.playlistInfo.details.getValue("description");
			}
			// A null value shows the default text.
			if (temp == null) {
				temp = "暂无介绍";
			}
			descriptionView.setText(temp);
		} else {
			setVisibility(GONE);
		}
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onHide() {
		super.onHide();
	}

}
