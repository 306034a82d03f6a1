/*
 * Abstract base for pages: a RelativeLayout that gets bus messages through onMessage, model
 * messages through onHandleMessage, and show and hide calls from ViewSwitchManager. Both
 * constructors call initView before the subclass's own fields and constructor body are set.
 */
package com.melnolin.ui.core;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class ViewController extends RelativeLayout implements
		EventControlManager.ECMessageHandler {
	public Context context;
	protected ViewSwitchManager viewSwitchManager = ViewSwitchManager.getInstance();
	public EventControlManager eventManager = EventControlManager.getInstance();

	public ViewController(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onHandleMessage(Message msg) {
	}

}
