/*
 * Callback registered with LocalMusicCenter in initView. It reloads only the local modes: mode 0
 * with artists and their letter index, and mode 1 with albums. Synced modes 2 and 3 keep the
 * folder-built lists they already show.
 */
package com.melnolin.ui.uiview;

import com.melnolin.ui.local.LocalMusicCenter;

class VcMymusicAlbumorArtist$DataChangedListener implements Runnable {
  final VcMymusicAlbumorArtist owner;

  VcMymusicAlbumorArtist$DataChangedListener(VcMymusicAlbumorArtist owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    switch (owner.mode) {
      case 0:
        owner.letterListView.setEntries(LocalMusicCenter.getArtistIndex());
        owner.artistList = LocalMusicCenter.getArtists();
        owner.adapter.setItems(owner.artistList, "artist");
        break;
      case 1:
        owner.letterListView.setEntries(LocalMusicCenter.getAlbumIndex());
        owner.albumList = LocalMusicCenter.getAlbums();
        owner.adapter.setItems(owner.albumList, "album");
        break;
      default:
        break;
    }
  }
}
