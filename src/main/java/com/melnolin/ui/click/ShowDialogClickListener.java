package com.melnolin.ui.click;

import android.os.Bundle;
import android.view.View;

import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;

/**
 * 显示对话框点击事件
 * @ClassName ShowDialogClickListener
 */
public class ShowDialogClickListener implements View.OnClickListener{
    private EventControlManager eventManager = EventControlManager.getInstance();
    private DbRecord item;
    public ShowDialogClickListener(DbRecord item) {
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        if("1".equals(item.getValue("status"))) {
            MelnolinMessage msg = new MelnolinMessage();
            msg.type = "dialog";
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            Bundle b = new Bundle();
            // The screen y of the view's top and its height (bottom 160 minus top 100 gives 60)
            // let the dialog place itself next to the clicked row.
            b.putInt("y", location[1]);
            b.putInt("hight", v.getBottom()- v.getTop());
            DmCache.currentSong = item;
            // The dialog reads its record from DmCache.currentSong, not from the bundle. It is
            // set before posting because the message is delivered later, on another pass through
            // the queue.
            b.putIntArray("dstyle", new int[] {1,1,1,0});
            msg.bundle = b;
            eventManager.postMessage(msg);
        } else {
            Tool_Dialog.getInstance().showToast("暂无版权");
        }
    }
}
