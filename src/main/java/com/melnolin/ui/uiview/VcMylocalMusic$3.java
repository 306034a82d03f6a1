/*
 * Handler created in the owner's initHandler. Message 0 comes from the local-songs branch of
 * onMessage, and message 2 comes from the play-all runnable, so both view updates run on this
 * handler's thread.
 */
package com.melnolin.ui.uiview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.MelnolinMessage;

class VcMylocalMusic$3 extends Handler {
  final VcMylocalMusic owner;

  VcMylocalMusic$3(VcMylocalMusic owner) {
    this.owner = owner;
  }

  // 0: show the loaded songs; 2: songs have been queued for playback
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 0) {
      owner.adapter.setItems(owner.songs);
      owner.setVisibility(View.VISIBLE);
    } else if (msg.what == 2) {
      // Closes the progress dialog that the play-all click scheduled.
      Tool_Dialog.getInstance().dismissProgressDialog();
      MelnolinMessage inmsg = new MelnolinMessage();
      inmsg.type = "getfolder";
      owner.eventManager.postMessage(inmsg);
    }
  }
}
