/*
 * Scrolls the list to the touched letter's row, adding one to step past the header row inflated at
 * the top.
 */
package com.melnolin.ui.uiview;

public class VcMylocalMusic$LetterListViewListener implements RightCharacterListView$OnTouchingLetterChangedListener {
  final VcMylocalMusic owner;

  public VcMylocalMusic$LetterListViewListener(VcMylocalMusic owner) {
    this.owner = owner;
  }

  @Override
  public void onTouchingLetterChanged(int s) {
    owner.headListView.setSelection(s + 1);
  }
}
