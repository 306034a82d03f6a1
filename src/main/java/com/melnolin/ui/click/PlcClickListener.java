/*
 * Click handler for one record: if its status is "1", it asks the playback tool to play the record
 * at once; any other status only shows a toast.
 */
package com.melnolin.ui.click;

import android.view.View;

import com.melnolin.db.DbRecord;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_PLC;

/**
 * @ClassName PlcClickListener
 */
public class PlcClickListener implements View.OnClickListener {
    private DbRecord item;
    public PlcClickListener(DbRecord item){
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        if("1".equals(item.getValue("status"))) {
            Tool_PLC.getInstance().playSongNow(item);
        } else {
            Tool_Dialog.getInstance().showToast("暂无版权");
        }
    }
}
