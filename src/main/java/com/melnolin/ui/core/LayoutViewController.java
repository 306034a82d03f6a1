/*
 * Controller whose content is a layout resource inflated into itself after the base constructor
 * has already run initView. It ignores bus messages.
 */
package com.melnolin.ui.core;

import android.content.Context;
import android.view.LayoutInflater;

public class LayoutViewController extends ViewController {
    private Integer layoutId;

    public LayoutViewController(Context context, Integer layoutId) {
        super(context);
        this.layoutId = layoutId;
        inflateLayout();
    }
    @Override
    public void onMessage(MelnolinMessage oMsg) {
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, this, true);
    }
}
