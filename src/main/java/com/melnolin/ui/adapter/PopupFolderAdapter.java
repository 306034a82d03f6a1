/*
 * Lists folders in a popup menu with each name, a bracketed song count and a check icon; only the
 * row at selectedIndex gets the alternate icon. setFolders takes the folder array and a count
 * array read at the same positions. setSelectedIndex moves the mark and refreshes the list.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.db.DbRecord;

public class PopupFolderAdapter extends BaseAdapter {
	private DbRecord[] folders;
	private Context context;
	/**
	 * The initial value, -1, means no row is selected.
	 */
	private int selectedIndex = -1;
	/**
	 * Parallel to folders: counts[i] is shown for folders[i], so 7 shows as "(7)".
	 */
	private int[] counts;
	
	public PopupFolderAdapter(Context cxt) {
		super();
		context = cxt;
	}

	public void setSelectedIndex(int i) {
		selectedIndex = i;
		notifyDataSetChanged();
	}

	public void setFolders(DbRecord[] folders,int[] counts) {
		this.folders = folders;
		this.counts = counts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return folders == null ? 0 : folders.length;
	}

	@Override
	public Object getItem(int position) {
		return folders == null ? null : folders[position];
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		PopupFolderAdapter$FolderHandler holder = null;
		if (convertView == null) {
			holder = new PopupFolderAdapter$FolderHandler();
			convertView = View.inflate(context, R.layout.player_popup_menu_item,null);
			holder.nameText = (TextView)convertView.findViewById(R.id.popup_music_list_text);
			holder.countText = (TextView)convertView.findViewById(R.id.popup_music_list_num);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.popup_music_item_img);
			convertView.setTag(holder);
		} else {
			holder = (PopupFolderAdapter$FolderHandler) convertView.getTag();
		}

		holder.nameText.setText(""+folders[position].getValue("foldername"));
		holder.countText.setText("("+counts[position]+")");
		// The default icon is set first on every bind, so a reused row that was selected loses its
		// mark.
		holder.checkIcon.setImageResource(R.drawable.sljst_291);
		if(selectedIndex>-1){
			if(selectedIndex == position){
				holder.checkIcon.setImageResource(R.drawable.sljst_287);
			}
		}
		return convertView;
	}
}
