package com.melnolin.ui.uiview;

import com.melnolin.ui.local.LocalMusicCenter;

class VcMylocalMusic$DataChangedListener implements Runnable {
  final VcMylocalMusic owner;

  VcMylocalMusic$DataChangedListener(VcMylocalMusic owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Runs on each LocalMusicCenter change. Dismissing the dialog here ends the scan dialog opened
    // from the scan button. Synced folder songs (mode 1) and their sync dialog are left as they are.
    if (owner.mode != 0) {
      return;
    }
    owner.songs = LocalMusicCenter.getSongs();
    owner.adapter.setItems(owner.songs);
    owner.rightCharacterListView.setEntries(LocalMusicCenter.getSongIndex());
    if (owner.progressDialog != null) {
      owner.progressDialog.dismiss();
    }
  }
}
