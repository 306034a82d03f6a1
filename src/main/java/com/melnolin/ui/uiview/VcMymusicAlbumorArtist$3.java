package com.melnolin.ui.uiview;

import android.widget.AbsListView;

class VcMymusicAlbumorArtist$3 implements AbsListView.OnScrollListener {
  final VcMymusicAlbumorArtist owner;

  VcMymusicAlbumorArtist$3(VcMymusicAlbumorArtist owner) {
    this.owner = owner;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Shifts the position by one before highlighting. Letter touches in this view select rows with
    // no shift.
    owner.letterListView.selectByPosition(firstVisibleItem + 1);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }
}
