/*
 * Marks a tapped list row as the selection by passing its position to a TimeCloseAdapter.
 */
package com.melnolin.ui.uiview;

import android.view.View;
import android.widget.AdapterView;

import com.melnolin.ui.adapter.TimeCloseAdapter;

class TimeCloseItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Must be assigned by whoever installs this listener before any click arrives, because
     * onItemClick dereferences it.
     */
    TimeCloseAdapter adapter;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedIndex(position);
    }
}
