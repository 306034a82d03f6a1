package com.melnolin.ui.uiview;

import android.graphics.drawable.Drawable;
import android.widget.AbsListView;

import com.melnolin.R;

class VcSearchBar$MyScrollListener implements AbsListView.OnScrollListener {
    final VcSearchBar searchBar;
    private int index;
    private boolean scrolled;
    private Drawable defaultImage;
	public VcSearchBar$MyScrollListener(VcSearchBar bar, int i) {
		searchBar = bar;
		index=i;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {	
		// Once scrolled past the first item the indicator image changes, and it is switched
		// back when the list returns to the top.
		if (firstVisibleItem > 0) {
			if (!scrolled) {
				defaultImage = searchBar.scrollImages[index].getDrawable();
				scrolled = true;
			}
			searchBar.scrollImages[index].setImageResource(R.drawable.list_more_top_bottom_bg);
		} else if (scrolled) {
			searchBar.scrollImages[index].setImageDrawable(defaultImage);
			scrolled = false;
		} 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
