/*
 * Runnable that dismisses the popup window shared by every RightCharacterListView; showPopup posts
 * it with a delay.
 */
package com.melnolin.ui.uiview;

public class RightCharacterListView$CancelRunnable implements Runnable {
    final RightCharacterListView listView;

    protected RightCharacterListView$CancelRunnable(RightCharacterListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        RightCharacterListView.popupWindow.dismiss();
    }
}
