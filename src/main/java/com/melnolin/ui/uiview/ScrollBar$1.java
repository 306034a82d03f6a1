/*
 * Item-click listener for the ScrollBar gallery. It forwards each click, with the parent, view and
 * position, to Tool_MonkeyClick.dispatchClick, passing the ScrollBar as the last argument.
 */
package com.melnolin.ui.uiview;

import android.view.View;
import android.widget.AdapterView;

import com.melnolin.tool.Tool_MonkeyClick;

class ScrollBar$1 implements AdapterView.OnItemClickListener {
    final ScrollBar scrollBar;

    ScrollBar$1(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, parent, view, position, this.scrollBar);
    }
}
