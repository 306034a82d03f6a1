/*
 * Base list adapter that remembers which bitmap it last put into each ImageView, so that a
 * replaced bitmap, and every tracked bitmap at teardown, can be recycled. Subclasses implement
 * bindView. setImage records the view and bitmap pair in a shared list and recycles that view's
 * earlier bitmap. recycleAll clears each tracked view and recycles all tracked bitmaps.
 * updateImage rebinds a row only while it is on screen, and it needs setListView to have been
 * called first.
 */
package com.melnolin.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnolin.tool.AppLog;

import java.util.ArrayList;

public abstract class BitmapRecycleAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {
	private static final String TAG = BitmapRecycleAdapter.class
			.getSimpleName();
	public Context context = null;
	protected AbsListView listView = null;
	/**
	 * Each entry is a two-element Object array: the ImageView at index 0 and the Bitmap last set
	 * on it at index 1. Views are matched by reference.
	 */
	private ArrayList images = new ArrayList();

	public BitmapRecycleAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Scans the list in order and returns the bitmap of the first entry whose view is this same
	 * object. It returns null when the view is not tracked.
	 */
	private Object findBitmap(ImageView iv) {
		Object ret = null;
		for (int i = 0; i < this.images.size(); ++i) {
			Object[] iiArr = (Object[]) this.images.get(i);
			ImageView iii = (ImageView) iiArr[0];
			if (iii == iv) {
				ret = iiArr[1];
				break;
			}
		}
		return ret;
	}

	public void recycleAll() {
		AppLog.logInfo(getClass().getSimpleName(), "start>>>reCycle now size:"
				+ this.images.size());
		if (this.images.size() > 0) {
			int imageCount = this.images.size();
			Bitmap bm;
			// Every tracked pair is recycled before clear() below drops them. A failure on one
			// pair is caught and logged.
			for (int i = 0; i < imageCount; ++i) {
				try {
					Object[] iiArr = (Object[]) this.images.get(i);
					bm = (Bitmap) iiArr[1];
					ImageView iv = (ImageView) iiArr[0];
					iv.setImageBitmap(null);
					bm.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.images.clear();
		}
		AppLog.logInfo(getClass().getSimpleName(), "end>>>reCycle now size:"
				+ this.images.size());
	}

	protected abstract void bindView(View paramView, String paramString);

	public void updateImage(int position, String url) {
		AppLog.logInfo(TAG, "updateImage postion=" + position);
		AppLog.logInfo("adapger ", "" + this.listView);
		int firstVisiblePosition = this.listView.getFirstVisiblePosition();
		int lastVisiblePosition = this.listView.getLastVisiblePosition();
		// Rows outside the visible range have no child view. The child index is relative to the
		// first visible row: position 12 with first visible 10 maps to getChildAt(2).
		if ((position < firstVisiblePosition)
				|| (position > lastVisiblePosition))
			return;
		bindView(this.listView.getChildAt(position - firstVisiblePosition), url);
	}

	public void setListView(AbsListView lv) {
		this.listView = lv;
	}

	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		switch (arg1) {
		case 0:
			break;
		case 1:
			break;
		case 2:
		}
	}

	protected void setImage(ImageView iv, Bitmap bm) {
		Object oBm = findBitmap(iv);
		// A null result means the view has no entry yet, so a new pair is added.
		if (oBm == null)
			this.images.add(new Object[] { iv, bm });
		else {
			// The old bitmap is recycled only when it differs from the new one. Recycling the
			// bitmap about to be shown would leave the view drawing a recycled bitmap.
			if (oBm != bm)
				((Bitmap) oBm).recycle();
			for (int i = 0; i < this.images.size(); ++i) {
				Object[] iiArr = (Object[]) this.images.get(i);
				if (iiArr[0] == iv)
					iiArr[1] = bm;
			}
			AppLog.logInfo(getClass().getSimpleName(), "Recyled ImageView "
					+ iv + "  now size:" + this.images.size());
		}
		AppLog.logInfo(TAG, "iv is >>>>>>> " + iv + " bm is >>>>> " + bm);
		iv.setImageBitmap(bm);
	}
}
