/*
 * Gathers the selected songs of a VcSongEdit whose status is "1" into DmCache.songsToAdd, skipping
 * null slots, and plays them into the default folder through Tool_PLC. It then reports to the
 * edit's handler: what 2 if the list is non-empty and what 3 if it is empty.
 */
package com.melnolin.ui.uiview;

import com.melnolin.download.DmCache;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_PLC;

class VcSongEditAddRunnable implements Runnable {
    final VcSongEdit songEdit;

    VcSongEditAddRunnable(VcSongEdit songedit) {
        songEdit = songedit;
    }

    @Override
    public void run() {
        for (int i = 0; i < songEdit.selectedSongs.length; i++) {
            if (songEdit.selectedSongs[i] != null && "1".equals(songEdit.selectedSongs[i].getValue("status"))) {
                DmCache.songsToAdd.add(songEdit.selectedSongs[i]);
            }
        }

        if (DmCache.songsToAdd.size() > 0) {
            Tool_PLC.getInstance().playFolder(FolderManager.DEF_FOLDER_ID, DmCache.songsToAdd);
            songEdit.handler.sendEmptyMessage(2);
        } else {
            songEdit.handler.sendEmptyMessage(3);
        }
    }
}
