/*
 * Background task for play-all: it hands the current songs to the player under the default folder
 * id, then sends message 2 so the handler closes the dialog.
 */
package com.melnolin.ui.uiview;

import com.melnolin.tool.AppLog;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_PLC;

class VcMylocalMusic$4 implements Runnable {
  final VcMylocalMusic owner;

  VcMylocalMusic$4(VcMylocalMusic owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (null != owner.songs && 0 < owner.songs.size()) {
      Tool_PLC.getInstance().playFolder(FolderManager.DEF_FOLDER_ID, owner.songs);
      owner.handler.sendEmptyMessage(2);
    } else {
      AppLog.logInfo(VcMylocalMusic.TAG, "songlist  is  null or 0");
    }
  }
}
