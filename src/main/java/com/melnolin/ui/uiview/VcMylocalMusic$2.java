package com.melnolin.ui.uiview;

import android.widget.AbsListView;

class VcMylocalMusic$2 implements AbsListView.OnScrollListener {
  final VcMylocalMusic owner;

  VcMylocalMusic$2(VcMylocalMusic owner) {
    this.owner = owner;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Highlights the letter for the first visible row, less one for the header row, matching the
    // +1 used for letter touches.
    owner.rightCharacterListView.selectByPosition(Math.max(0, firstVisibleItem - 1));
    // This listener replaces the list's own, which tracks the first row for its pull header.
    owner.headListView.setFirstVisibleItem(firstVisibleItem);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }
}
