/*
 * Renders song DbRecords as checkbox rows for editing, showing the song name with its last dot
 * suffix removed and the singer name. The single checked flag is applied to every row's checkbox,
 * so all rows show the same state.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;

import java.util.ArrayList;

//本地歌曲编辑版
public class MylocalMusicEditAdapter extends BaseAdapter{
	private Context context;
	private boolean checked;
	private ArrayList items;
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MylocalMusicEditAdapter$ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.local_music_edit_item,null);
			viewHolder = new MylocalMusicEditAdapter$ViewHolder();
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.localmusic_edit_item_check_img);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.localmusic_edit_item_text);
			viewHolder.artistText = (TextView)convertView.findViewById(R.id.localmusic_edit_item_desrp_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MylocalMusicEditAdapter$ViewHolder) convertView.getTag();
		}

		viewHolder.checkBox.setChecked(checked);
		// The checkbox is not clickable, so it only displays the checked flag and a tap on it does
		// not toggle it.
		viewHolder.checkBox.setClickable(false);
		String songName = ((DbRecord) items.get(position)).getValue("songname");
		
		// strip the file extension, if there is one
		int dot = songName.lastIndexOf(".");
		// lastIndexOf keeps inner dots: "a.b.mp3" becomes "a.b", and a name with no dot is shown
		// unchanged.
		String title = dot >= 0 ? songName.substring(0, dot) : songName;
		viewHolder.titleText.setText(title);

		viewHolder.artistText.setText(((DbRecord) items.get(position)).getValue("singername"));
		// Logs the row view and its position at info level on every bind.
		AppLog.logInfo("MylocalMusicEditAdapter", "view  >>>>.. "+convertView.toString()+"["+position+"]");

		return convertView;
	}
}
