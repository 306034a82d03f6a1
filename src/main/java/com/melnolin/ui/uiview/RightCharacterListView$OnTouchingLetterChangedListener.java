/*
 * Callback that receives the list position mapped to the touched index cell.
 */
package com.melnolin.ui.uiview;

public interface RightCharacterListView$OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(int position);
}
