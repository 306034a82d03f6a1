/*
 * Main screen activity that inflates its layout, initialises the ScreenUtil and UIAdapter
 * singletons, and then sizes views in pixels taken from UIAdapter: the height of the title
 * LinearLayout and one common width for three RelativeLayouts. onCreate fixes the order, with
 * layout first, helpers next and resizing last.
 */
package com.melnolin.library;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnolin.library.utils.ScreenUtil;
import com.melnolin.library.utils.UIAdapter;

public class MainActivity extends Activity {
	static final String TAG = MainActivity.class.getSimpleName();
	LinearLayout linearLayout;
	
	/**
	 * Asks UIAdapter for the pixel value of widget 1 and writes it into the title layout's height,
	 * then registers a listener that logs the measured height.
	 */
	private void initTitle(){
		linearLayout = ((LinearLayout) this.findViewById(R.id.linearLayout));
		android.view.ViewGroup.LayoutParams params = linearLayout
				.getLayoutParams();
		params.height = UIAdapter.getInstance().getWidgetPxValue(1);
		
		// The listener is never removed, so it logs on every global layout pass, not just the
		// first.
		linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Log.v(TAG, "48px的linearlayout占用" + linearLayout.getHeight()
								+ "px");
					}
		});
	}
	/**
	 * Gives all three RelativeLayouts the same width, the pixel value UIAdapter returns for widget
	 * 2.
	 */
	private void initRelativeLayouts(){
		int width = UIAdapter.getInstance().getWidgetPxValue(2);
		android.view.ViewGroup.LayoutParams param1 = ((RelativeLayout)findViewById(R.id.relativeLayout1)).getLayoutParams();
		param1.width = width;
		android.view.ViewGroup.LayoutParams param2 = ((RelativeLayout)findViewById(R.id.relativeLayout2)).getLayoutParams();
		param2.width = width;
		android.view.ViewGroup.LayoutParams param3 = ((RelativeLayout)findViewById(R.id.relativeLayout3)).getLayoutParams();
		param3.width = width;
	}
	/**
	 * Initialises ScreenUtil with this activity before UIAdapter, so the adapter is set up after
	 * the screen info is in place.
	 */
	private void stupUtil(){
		ScreenUtil.getInstance().initialScreenInfo(this);
		UIAdapter.getInstance().initAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede the init methods, because findViewById returns null for views that have not
		// been inflated yet.
		setContentView(R.layout.activity_main);
		
		// Runs before initTitle and initRelativeLayouts, which both query UIAdapter for pixel
		// sizes.
		stupUtil();
		initTitle();
		initRelativeLayouts();
	}
}
