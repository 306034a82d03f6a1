/*
 * Lists records in a list view, showing each record's itemname value in a single text row. The
 * selected position is drawn in red and the rest in white, and both setItems and
 * setSelectedPosition refresh the list.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.db.DbRecord;

import java.util.ArrayList;

/**
 * List item adapter for categories.
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Starts at 0, so the first row is highlighted until a position is set.
	 */
	private int selectedPosition;
	private Context context;
	private ArrayList items;

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	    notifyDataSetChanged();
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return  items == null ? 0 : items.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including any position while no list is set, return null instead
		// of throwing.
		if (position < getCount() && position >= 0 && items != null && items.size() >= 1)
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder{
		TextView label;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		// Every element must be a DbRecord, or this cast fails.
		DbRecord r=(DbRecord)items.get(position);

		View row = convertView;

		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.song_item, null);
			vh = new ViewHolder();
			vh.label = (TextView) row.findViewById(R.id.song_label);
			row.setTag(vh);
		} else {
			vh = (ViewHolder) row.getTag();
		}

		vh.label.setText(r.getValue("itemname"));

		// Both branches set a color because a recycled row keeps whatever color it had for its
		// previous position.
		if (position == selectedPosition) {
			vh.label.setTextColor(context.getResources().getColor(R.color.color_red));
		} else {
			vh.label.setTextColor(context.getResources().getColor(R.color.color_white));
		}

		return row;
	}
}
