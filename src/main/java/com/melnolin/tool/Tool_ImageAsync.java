package com.melnolin.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melnolin.core.BitmapRecycleAdapter;
import com.melnolin.core.EnabledFlag;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ResultListener;
import com.melnolin.core.TaskExecutor;

import java.util.HashMap;

/**
 * Images by type, id and size: true when the image is already in the cache (the caller shows it);
 * otherwise it is loaded in the background and shown when it arrives, on the UI thread.
 */
public class Tool_ImageAsync {
	private static Tool_ImageAsync instance = new Tool_ImageAsync();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Tool_ImageAsync getInstance() {
		return instance;
	}

	/**
	 * Runs onLoaded on the UI thread once the image is saved.
	 */
	private void load(int taskId, String type, String id, String size, final Runnable onLoaded) {
		TaskExecutor.getInstance().loadImageById(taskId, type, id, size, new ResultListener() {
			public void onResult(HashMap result) {
				if ("1".equals(result.get("result"))) {
					handler.post(onLoaded);
				}
			}
		});
	}

	/**
	 * A view's image. It is set when loaded unless the flag was cleared meanwhile.
	 */
	public boolean fetchImage(final ImageView view, String type, String id, String size,
			final EnabledFlag flag) {
		if (ImageLoadTask.imageExists(type, id, size)) {
			return true;
		}
		final String path = ImageLoadTask.resolveImagePath(type, id, size);
		load(0, type, id, size, new Runnable() {
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (flag.enabled && bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		});
		return false;
	}

	/**
	 * A list row's image: when loaded, the adapter rebinds that row if it is still visible.
	 */
	public boolean requestImage(final BitmapRecycleAdapter adapter, final int position,
			String type, String id, String size) {
		if (ImageLoadTask.imageExists(type, id, size)) {
			return true;
		}
		final String path = ImageLoadTask.resolveImagePath(type, id, size);
		load(position, type, id, size, new Runnable() {
			public void run() {
				adapter.updateImage(position, path);
			}
		});
		return false;
	}
}
