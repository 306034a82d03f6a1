package com.melnolin.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melnolin.ui.local.LocalMusicCenter;

/**
 * A mounted or newly scanned card (the scan button broadcasts "mounted") reloads the local
 * library, whose listeners then refresh and close the scan dialog. Nothing is reloaded while the
 * pinyin dictionary, which sorts the library, failed to load.
 */
public class ExternalStorageReceiver extends BroadcastReceiver {
	private static ExternalStorageReceiver receiver;
	private static volatile boolean loadState = false;

	public static void setLoadState(boolean loaded) {
		loadState = loaded;
	}

	public static void register(Activity activity) {
		receiver = new ExternalStorageReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addDataScheme("file");
		activity.registerReceiver(receiver, filter);
	}

	public static void unregister(Activity activity) {
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (!loadState) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				LocalMusicCenter.update(appContext, true);
			}
		}).start();
	}
}
