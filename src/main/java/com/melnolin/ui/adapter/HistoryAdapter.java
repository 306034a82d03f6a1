/*
 * Lists history entries from a DbRecord array, showing each record's "content" and "time" values
 * in a reused two-text row. setItems swaps the array and refreshes the list.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.db.DbRecord;

public class HistoryAdapter extends BaseAdapter {
	private DbRecord[]  items;
	private Context context = null;

	public HistoryAdapter(Context cxt) {
		super();
		context = cxt;
	}

	public void setItems(DbRecord[] ds) {
		items = ds;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows no rows before setItems is first called.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int arg0) {
		return items == null ? null : items[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryAdapter$Viewholder holder = null;
		if (convertView == null) {
			holder = new HistoryAdapter$Viewholder();
			convertView = View.inflate(context, R.layout.history_item, null);
			holder.contentText = (TextView)convertView.findViewById(R.id.history_content_text);
			holder.timeText = (TextView)convertView.findViewById(R.id.history_time_text);
			convertView.setTag(holder);
		} else {
			holder = (HistoryAdapter$Viewholder) convertView.getTag();
		}
		
		// Both texts are reset on every bind, since reused rows still hold the previous item's
		// values.
		holder.contentText.setText(items[position].getValue("content"));
		holder.timeText.setText(items[position].getValue("time"));
		return convertView;
	}
}
