/*
 * Base for data models that receive asynchronous results through onResult. onResult closes the
 * progress dialog and, on success, posts an empty message to a handler bound to the creating
 * thread's looper, which forwards it to the attached view controller. setViewController must be
 * called before a result arrives.
 */
package com.melnolin.ui.core;

import android.os.Handler;
import android.os.Message;

import com.melnolin.core.ResultListener;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;

import java.util.HashMap;

public class DataModelBase implements ResultListener{
	public String tag = "DataModelBase";
	ViewController viewController = null;
	public String type = "normal";

	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			DataModelBase.this.dispatchMessage(msg);
		}

	};

	protected void dispatchMessage(Message msg) {
		if (isDispatchEnabled()) {
			viewController.onHandleMessage(msg);
		}
	}

	public void setViewController(ViewController viewController) {
		this.viewController = viewController;
	}

	@Override
	public void onResult(HashMap result) {

		String msg = (String) result.get("result");

		AppLog.logInfo(tag, "DataModelBase >>>>> callback");
		Tool_Dialog.getInstance().dismissProgressDialog();

        // A result of "0" counts as failure and is only logged; any other value goes on to
        // onDataReady.
        if (msg.equals("0")) {
            AppLog.logInfo(tag, "get data Fail");
        } else {
			onDataReady(result);
        }

	}

	protected boolean isDispatchEnabled() {
		return true;
	}
	public void onDestroy() {
	}
	public void onDataReady(HashMap result) {
		handler.sendEmptyMessage(0);
	}
}
