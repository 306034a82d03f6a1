package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;

import com.melnolin.R;
import com.melnolin.tool.UserManager;

import java.util.HashMap;

/**
 * Register panel, opened by "registtype" from the login panel: the same form, sent to the
 * register endpoint; the new account is signed in at once.
 */
public class VcRegist extends VcLogin {

	public VcRegist(Context context) {
		super(context);
	}

	public VcRegist(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int layoutId() {
		return R.layout.vc_regist;
	}

	@Override
	protected String openType() {
		return "registtype";
	}

	@Override
	protected String otherType() {
		return "logintype";
	}

	@Override
	protected HashMap request(String name, String password, String verify) {
		return UserManager.requestRegister(name, password, verify, imageId);
	}
}
