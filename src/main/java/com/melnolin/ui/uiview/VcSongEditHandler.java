/*
 * Handles the results of the song edit runnables on the looper of the thread that created it, and
 * each message first dismisses the wait dialog. What 0 sets the my-music tab and item, posts
 * "mymusictop" and a "switch_type" message for the my navigator, and closes the panel. What 1
 * posts "songlistsongs" with code "22" and DmCache.editFolder in the bundle, then closes. What 2
 * clears DmCache.songsToAdd and closes, and what 3 shows a toast and keeps the panel open.
 */
package com.melnolin.ui.uiview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melnolin.R;
import com.melnolin.download.DmCache;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.state.RuntimeState;

class VcSongEditHandler extends Handler {
    final VcSongEdit songEdit;

    VcSongEditHandler(VcSongEdit songedit) {
        songEdit = songedit;
    }

    @Override
    public void handleMessage(Message message) {
        Tool_Dialog.getInstance().dismissWaitDialog();
        switch (message.what) {
            default:
                break;

            case 0:
                RuntimeState.myMusicTab = 1;
                RuntimeState.myMusicItem = 3;
                MelnolinMessage omusicmessage = new MelnolinMessage();
                omusicmessage.type = "mymusictop";
                songEdit.eventManager.postMessage(omusicmessage);
                MelnolinMessage omusicmessage1 = new MelnolinMessage();
                omusicmessage1.type = "switch_type";
                omusicmessage1.param1 = 1;
                omusicmessage1.param2 = R.id.navigator_my;
                songEdit.eventManager.postMessage(omusicmessage1);
                songEdit.closePanel();
                break;

            case 1:
                MelnolinMessage omusicmessage2 = new MelnolinMessage();
                omusicmessage2.type = "songlistsongs";
                omusicmessage2.code = "22";
                Bundle bundle2 = new Bundle();
                AppLog.logInfo("VcSongEdit", "editFolder >>>   " + DmCache.editFolder.toString());
                bundle2.putSerializable("infobase", DmCache.editFolder);
                omusicmessage2.bundle = bundle2;
                songEdit.eventManager.postMessage(omusicmessage2);
                songEdit.closePanel();
                break;

            case 2:
                // Clearing here empties the list the add runnable fills, so the next add starts
                // from an empty list.
                DmCache.songsToAdd.clear();
                songEdit.closePanel();
                break;

            case 3:
                Tool_Dialog.getInstance().showToast("\u9009\u4E2D\u6B4C\u66F2\u6CA1\u6709\u7248\u6743");
                break;
        }
    }
}
