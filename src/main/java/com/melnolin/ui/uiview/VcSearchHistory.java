/*
 * Shows saved search keywords from HistoryManager in a list and reruns a search when one is
 * tapped. A tap posts a "serach" message whose type comes from RuntimeState.searchTab, then a
 * "setsearchText" message so the search bar's input shows the same keyword. Visibility follows the
 * event stream: the list appears on "vc1type" and "searchclean", and on "serach" it stays visible
 * only when param4 equals GlobalConfig.cleanCode. The clear button asks for confirmation before
 * emptying the history, and any touch posts "clearfocus".
 */
package com.melnolin.ui.uiview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.HistoryManager;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.adapter.HistoryAdapter;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.RuntimeState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VcSearchHistory extends ViewController implements View.OnClickListener,  AdapterView.OnItemClickListener,
        ItemEventListener {
    private ListView historyList;
    private HistoryAdapter historyAdapter;
    private ImageButton clearButton;

    public VcSearchHistory(Context context) {
        super(context);
    }

    public VcSearchHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 数据搜索
     * @param keyword
     * 搜索参数
     */
    private void performSearch(String keyword) {
        MelnolinMessage searchMessage = new MelnolinMessage();
        searchMessage.type = "serach";
        // The type follows RuntimeState.searchTab; a label other than "0", "1" or "2" leaves param3
        // null.
        searchMessage.param3 = currentSearchType();
        AppLog.logInfo("VcSearchHistory", "SearchBar searchType " + searchMessage.param3);
        // This view also listens for "serach", so its own message reaches onMessage and sets its
        // visibility there.
        searchMessage.param4="00";
        try {
			searchMessage.param5 = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // Saved whatever the keyword is, unlike the search bar, which skips blank keywords.
        HistoryManager.getInstance().saveHistory(keyword);
        eventManager.postMessage(searchMessage);// eventManager发送事件
        
        GlobalConfig.searchShown=true;
 
        MelnolinMessage setTextMessage = new MelnolinMessage();
        setTextMessage.type = "setsearchText";
        setTextMessage.param3=keyword;
        eventManager.postMessage(setTextMessage);// 设置搜索文字
    }
    /**
     * 
     * 显示搜索历史信息
     */
    private void showHistory() {
        historyAdapter.setItems(HistoryManager.getInstance().getHistory());
       
    }
    /**
     * 获取搜索类型
     */
    private String currentSearchType() {
        // Tab labels "0", "1" and "2" give the same types "101", "102" and "103" that the search
        // bar assigns for its tab ids.
        String str = null;
        if ("0".equals(RuntimeState.searchTab))
            str = "101";
        else if ("1".equals(RuntimeState.searchTab))
            str = "102";
        else if ("2".equals(RuntimeState.searchTab))
            str = "103";
        return str;
    }

    /**
     * 历史清除方法
     */
    final void clearHistory() {
        // Reached from the confirm button of the delete dialog; the adapter is reloaded so the
        // list shows the emptied history.
        HistoryManager.getInstance().clearHistory();
        historyAdapter.setItems(HistoryManager.getInstance().getHistory());
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * 点击事件
     * @param eventId
     * @param event
     * @param type
     * @param parent
     * @param v
     * @param pos
     */
    @Override
    public void onItemEvent(int eventId, String event, String type, AdapterView parent,
            View v, int pos) {
        // onItemClick passes the event "item"; the clear button passes a null event and lands in
        // the else branch.
        if ("item".equals(event)) {
            // Each history row is a DbRecord whose "content" field holds the keyword.
            DbRecord dbRecord = (DbRecord) parent.getAdapter().getItem(pos);
            performSearch(dbRecord.getValue("content"));
        } else {
            // 清除历史
            if (HistoryManager.getInstance().getHistory() == null) {
                return;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("删除搜索历史").setMessage("您确定要删除搜索历史记录吗？")
                        .setPositiveButton("确定", new VcSearchHistory$2(this))
                        .setNegativeButton("取消", new VcSearchHistory$1(this)).create().show();
            }
        }
    }

    @Override
    public void onMessage(MelnolinMessage message) {

      // Entering the search page or cleaning the search shows the list with freshly loaded
      // history.
      if (message.type.equals("vc1type") || message.type.equals("searchclean")) {
          setVisibility(View.VISIBLE);
          showHistory();
      }

      if (message.type.equals("serach")) {
    	  // A search posted with the clean code shows the history; any other search hides it.
    	  if (GlobalConfig.cleanCode.equals(message.param4)) {
    		  setVisibility(View.VISIBLE);
    		  showHistory();
    	  } else {
    		  setVisibility(View.GONE);
    	  }
      }

    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void initView() {
        super.initView();
        LayoutInflater.from(context).inflate(R.layout.searchhistory, this, true);

        eventManager.addListener(this, "serach", null);
        eventManager.addListener(this, "searchclean", null);
        eventManager.addListener(this, "vc1type", "2131427883");// 添加进入界面监听事件
        historyList = ((ListView) findViewById(R.id.sh_list));
        historyAdapter = new HistoryAdapter(context);
        historyList.setAdapter(historyAdapter);
        // Row taps go through onItemClick and the clear button through onClick; both call
        // Tool_MonkeyClick with this view as listener.
        historyList.setOnItemClickListener(this);
        clearButton = ((ImageButton)findViewById(R.id.search_history_clear));
        clearButton.setOnClickListener(this);
    }
    /**
     * 清除历史按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent, view, position, this);
    }
    /**
     * 触屏事件响应
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // clear edittext focus
        MelnolinMessage clearFocusMsg =new MelnolinMessage();
        // Posted on any touch so that the search bar's input loses focus and hides the keyboard;
        // the touch is still passed to the superclass.
        clearFocusMsg.type = "clearfocus";
        eventManager.postMessage(clearFocusMsg);
        return super.onTouchEvent(motionEvent);
    }

}
