/*
 * Adds the selected songs to a folder, then counts the non-null selections. If the count equals
 * DmCache.editSongs.size() the handler gets what 0, otherwise what 1; with 5 edit songs, 5
 * selections give 0 and 3 give 1.
 */
package com.melnolin.ui.uiview;

import com.melnolin.download.DmCache;

class VcSongEditLoadRunnable implements Runnable {

    final VcSongEdit songEdit;

    VcSongEditLoadRunnable(VcSongEdit songedit) {
        songEdit = songedit;
    }

    @Override
    public void run() {
        songEdit.addSelectedToFolder();
        int i = 0;
        for (int j = 0; j < songEdit.selectedSongs.length; j++) {
            if (songEdit.selectedSongs[j] != null) {
                i++;
            }
        }

        if (i == DmCache.editSongs.size()) {
            songEdit.handler.sendEmptyMessage(0);
        } else {
            songEdit.handler.sendEmptyMessage(1);
        }
    }
}
