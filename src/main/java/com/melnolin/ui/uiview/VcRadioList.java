/*
 * Shows a grid of radios filled by RadioListAdapterDM from data held by RadioListDM. A "vc1type"
 * message calls refreshRadios. When the loader reports code -1 to onHandleMessage, its radios list
 * is handed to the adapter. A grid tap goes through Tool_MonkeyClick to onItemEvent, which stores
 * the tapped radio's key under "RADIOID" and posts a "radio_type" message, then a "switch_type"
 * message. Hiding the view recycles the adapter's items.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.RadioListDM;
import com.melnolin.dm.model.AlbumInfo;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.adapter.RadioListAdapterDM;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

public class VcRadioList extends ViewController implements AdapterView.OnItemClickListener, ItemEventListener{
	private RadioListAdapterDM adapter;
	private GridView radioListView;
	
	public VcRadioList(Context context) {
		super(context);
	}

	public VcRadioList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private RadioListDM radioListDM;
	/**
	 * Only calls onDestroy on the loader; no request is issued here.
	 */
	private void refreshRadios(){
		radioListDM.onDestroy();
	}
	@Override
	public void onShow() {
		super.onShow();
	}
	@Override
	public void onItemEvent(int event, String action, String code,
			AdapterView<?> av, View view, int index) {
		MelnolinMessage message = new MelnolinMessage();
		message.type = "radio_type";
		// param1 carries the tapped grid position.
		message.param1 = index;
		// The adapter item at this position must be an AlbumInfo, or the cast throws.
		DbRecord selected=((AlbumInfo)av.getAdapter().getItem(index)).details.copy();
		ConfigManager.getInstance().setValue("RADIOID", selected.key); //选中的radio ID存入配置
		eventManager.postMessage(message);
		
		MelnolinMessage message1 = new MelnolinMessage();
		message1.type = "switch_type";
		message1.param1 = 2;
		message1.param2 = 0x42;
		eventManager.postMessage(message1);
	}


	@Override
	public void onHandleMessage(Message msg) {
		// Only code -1 is handled; other loader codes are ignored.
		if(msg.what == -1){
			adapter.setRadioList(radioListDM.radios);
		}
	}

	@Override
	public void onMessage(MelnolinMessage message) {
		refreshRadios();
	}

	@Override
	public void onHide() {
		super.onHide();
		// Adapter items are recycled every time the view is hidden.
		adapter.recycleAll();
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_radio_list, this);
		radioListView = (GridView) findViewById(R.id.radio_list_view);
		// Subscribes to "vc1type" messages with a fixed code string; they reach onMessage.
		eventManager.addListener(this, "vc1type", "2131427884");
		
		radioListView.setOnItemClickListener(this);
		adapter = new RadioListAdapterDM(context);
		
		radioListView.setAdapter(adapter);
		// The adapter also keeps a reference to the grid it fills.
		adapter.setListView(radioListView);
		
		radioListDM = new RadioListDM();
		// The loader gets this controller so its results can come back to onHandleMessage.
		radioListDM.setViewController(this);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long l) {
		// Forwards the tap with action "item", the grid and the tapped position, with this
		// controller as the listener.
		Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, adapterView, view, index, this);
	}
}
