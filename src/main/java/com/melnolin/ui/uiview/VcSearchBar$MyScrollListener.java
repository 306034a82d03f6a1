package com.melnolin.ui.uiview;

import android.widget.AbsListView;

import com.melnolin.R;

class VcSearchBar$MyScrollListener implements AbsListView.OnScrollListener {
    final VcSearchBar searchBar;
    private int index;
	public VcSearchBar$MyScrollListener(VcSearchBar bar, int i) {
		searchBar = bar;
		index=i;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {	
		// Once scrolled past the first item the indicator image changes, and nothing here switches
		// it back.
		if (firstVisibleItem > 0) {
			searchBar.scrollImages[index].setImageResource(R.drawable.list_more_top_bottom_bg);
		} 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
