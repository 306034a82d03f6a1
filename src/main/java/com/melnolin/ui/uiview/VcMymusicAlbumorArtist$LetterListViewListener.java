/*
 * Scrolls the list to the touched letter's row with no offset, since the shown code adds no header
 * row to this list.
 */
package com.melnolin.ui.uiview;

public class VcMymusicAlbumorArtist$LetterListViewListener implements RightCharacterListView$OnTouchingLetterChangedListener {
  final VcMymusicAlbumorArtist owner;

  public VcMymusicAlbumorArtist$LetterListViewListener(VcMymusicAlbumorArtist owner) {
    this.owner = owner;
  }

  @Override
  public void onTouchingLetterChanged(int s) {
    owner.listView.setSelection(s);
  }
}
