package com.melnolin.ui.uiview;

import android.widget.AbsListView;

class VcMymusicAlbumorArtist$3 implements AbsListView.OnScrollListener {
  final VcMymusicAlbumorArtist owner;

  VcMymusicAlbumorArtist$3(VcMymusicAlbumorArtist owner) {
    this.owner = owner;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Highlights the first visible position unshifted. Letter touches in this view select rows with
    // no shift.
    owner.letterListView.selectByPosition(firstVisibleItem);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }
}
