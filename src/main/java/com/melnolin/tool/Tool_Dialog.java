package com.melnolin.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, the progress dialog and the wait dialog of the main screen. Calls may come from any
 * thread; the work runs on the main looper. Nothing shows before init or while disabled (the
 * screen is stopped).
 */
public class Tool_Dialog {
	/** A progress dialog shows only if the work takes longer than this. */
	private static final long PROGRESS_DELAY = 500;
	private static Tool_Dialog instance = new Tool_Dialog();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private boolean enabled;
	private ProgressDialog progressDialog;
	private ProgressDialog waitDialog;
	private Runnable pendingProgress;

	public static Tool_Dialog getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		this.enabled = true;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
		dismissProgressDialog();
		dismissWaitDialog();
	}

	private boolean ready() {
		return context != null && enabled;
	}

	public void showToast(final String text) {
		handler.post(new Runnable() {
			public void run() {
				if (ready()) {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void scheduleProgressDialog(final String text) {
		handler.post(new Runnable() {
			public void run() {
				handler.removeCallbacks(pendingProgress);
				pendingProgress = new Runnable() {
					public void run() {
						if (ready() && progressDialog == null) {
							progressDialog = ProgressDialog.show(context, null, text, true, true);
						}
					}
				};
				handler.postDelayed(pendingProgress, PROGRESS_DELAY);
			}
		});
	}

	public void dismissProgressDialog() {
		handler.post(new Runnable() {
			public void run() {
				handler.removeCallbacks(pendingProgress);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	public void showWaitDialog(final String text) {
		handler.post(new Runnable() {
			public void run() {
				if (ready() && waitDialog == null) {
					waitDialog = ProgressDialog.show(context, null, text, true, false);
				}
			}
		});
	}

	public void dismissWaitDialog() {
		handler.post(new Runnable() {
			public void run() {
				if (waitDialog != null) {
					waitDialog.dismiss();
					waitDialog = null;
				}
			}
		});
	}
}
