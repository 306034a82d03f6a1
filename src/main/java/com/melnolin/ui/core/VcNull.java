/*
 * Placeholder controller that takes its content from PageRegistry.viewsById, keyed by its own view
 * id. On show it adopts that controller as a child, gives it the same id and shows it. On hide it
 * hides it and removes all children.
 */
package com.melnolin.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melnolin.ui.state.PageRegistry;

public class VcNull extends ViewController {

	public VcNull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMessage(MelnolinMessage oMsg) {

	}

	@Override
	public void onShow() {

		View bindView = (View) PageRegistry.viewsById.get(getId());
		addView(bindView);
		ViewController vc = (ViewController) PageRegistry.viewsById.get(getId());
		vc.setId(getId());
		vc.onShow();

		super.onShow();
	}

	@Override
	public void onHide() {
		super.onHide();
		((ViewController) PageRegistry.viewsById.get(getId())).onHide();
		removeAllViews();
	}
}
