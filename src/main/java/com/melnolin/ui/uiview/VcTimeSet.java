/*
 * Shows a 24-hour time picker over an overlay. On confirm, it turns the picked hour and minute
 * into the next future moment with that clock time, broadcasts that moment as the "closetime"
 * extra, and toasts the closing time. The messages "timeset" and "timesetclose" open and close the
 * panel. The overlay, cancel and close views also close it, and each open or close keeps
 * GlobalConfig.timerShown in step. Clicks pass through Tool_MonkeyClick back to onItemEvent, which
 * branches on which view was clicked by identity.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sleep-timer panel. On confirm it broadcasts the time at which the app should exit.
 * GlobalConfig.timerShown mirrors whether the panel is shown.
 */
public class VcTimeSet extends ViewController implements View.OnClickListener,
		ItemEventListener {
	/**
	 * panel is the whole sheet that is shown and hidden; the views below are found inside it and
	 * compared by reference in onItemEvent.
	 */
	LinearLayout panel;
	RelativeLayout overlay;
	Button cancelButton;
	Button confirmButton;
	TimePicker timePicker;
	ImageButton closeButton;

	public VcTimeSet(Context context) {
		super(context);
	}

	public VcTimeSet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onItemEvent(int tab, String data_id, String type,
			AdapterView parent, View view, int index) {
		if ((view == this.overlay) || (view == this.cancelButton)
				|| (view == this.closeButton)) {
			this.panel.setVisibility(8);
			GlobalConfig.timerShown = false;
		} else if (view == this.confirmButton) {
			// Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, giving today's date
			// with the picked time and zero seconds.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(11, timePicker.getCurrentHour().intValue());
			calendar.set(12, timePicker.getCurrentMinute().intValue());
			calendar.set(13, 0);
			calendar.set(14, 0);

			long timesetTime = calendar.getTimeInMillis();
			// a time already past today means the same time tomorrow
			if (timesetTime < System.currentTimeMillis()) {
				// 86400000 ms is one day. Example: picking 07:00 at 23:30 gives today's 07:00,
				// which has passed, so the target moves to 07:00 tomorrow. Picking the current
				// minute also lands before now by the elapsed seconds and moves a day ahead.
				timesetTime += 86400000L;
			}

			Intent intent = new Intent();
			// Absolute epoch milliseconds, not a delay.
			intent.putExtra("closetime", timesetTime);
			intent.setAction("com.melnolin.action.set.exit.app");
			context.sendBroadcast(intent);
			Calendar currtime = Calendar.getInstance();
			// Adds the whole minutes left, truncated, plus 1. Example: a target of 22:30:00 at
			// 22:10:40 leaves 1160 s, which is 19 min. currtime then reads 22:30:40 and the prompt
			// shows 22:30 (23:00, not 22:60, on the hour).
			currtime.add(12, 1 + (int) ((timesetTime - System.currentTimeMillis())
					/ 1000L) / 60);

			// Hours print unpadded in 24-hour form and minutes padded, as in 7:05.
			String prompt = "程序将在"
					+ String.format("%d:%02d", currtime.get(11), currtime.get(12))
					+ "关闭！！";

			Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
			this.panel.setVisibility(8);
			GlobalConfig.timerShown = false;
		}
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		if (msg.type.equals("timeset")) {
			this.panel.setVisibility(0);
			GlobalConfig.timerShown = true;
		} else if (msg.type.equals("timesetclose")) {
			this.panel.setVisibility(8);
			GlobalConfig.timerShown = false;
		}

	}

	@Override
	public void initView() {
		LayoutInflater.from(this.context).inflate(R.layout.timeset, this, true);
		this.eventManager.addListener(this, "timeset", null);
		this.eventManager.addListener(this, "timesetclose", null);

		this.panel = ((LinearLayout) findViewById(R.id.timset_panel));
		// swallow touches so they do not reach views below the panel
		this.panel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Starts hidden; only a timeset message shows it.
		this.panel.setVisibility(8);

		this.timePicker = ((TimePicker) findViewById(R.id.time_picker));
		// 24-hour mode matches the HOUR_OF_DAY field set on confirm.
		this.timePicker.setIs24HourView(true);

		// Preset once, when the view is built; reopening the panel later keeps whatever time was
		// last picked.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		int hour = calendar.get(11);
		int minute = calendar.get(12);
		this.timePicker.setCurrentHour(Integer.valueOf(hour));
		this.timePicker.setCurrentMinute(Integer.valueOf(minute));

		this.overlay = ((RelativeLayout) findViewById(R.id.timeset_overlay));
		this.overlay.setOnClickListener(this);

		this.cancelButton = ((Button) findViewById(R.id.timeset_cancel));
		this.confirmButton = ((Button) findViewById(R.id.timeset_confirm));
		this.cancelButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);

		this.closeButton = ((ImageButton) findViewById(R.id.close));
		this.closeButton.setOnClickListener(this);

		super.initView();
	}

	@Override
	public void onClick(View view) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view,
				-1, this);
	}
}
