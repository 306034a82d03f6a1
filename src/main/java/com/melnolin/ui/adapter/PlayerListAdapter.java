/*
 * Lists playlist folders by name in the player menu. The folder whose folderid equals the
 * PLAYFOLDERID config value gets the light text color, and all others get white.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.ConfigManager;

public class PlayerListAdapter extends BaseAdapter {
	private DbRecord[] folders;
	private Context context;
	private int playingIndex = -1;

	public PlayerListAdapter(Context cxt) {
		super();
		context = cxt;
	}

	public void setFolders(DbRecord[] items) {
		folders = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return folders == null ? 0 : folders.length;
	}

	@Override
	public Object getItem(int arg0) {
		return folders == null ? null : folders[arg0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerListAdapter$Viewholder holder = null;
		if (convertView == null) {
			holder = new PlayerListAdapter$Viewholder();
			convertView = View.inflate(context, R.layout.player_menu2_item,
					null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.player_menu_2_item_text);
			convertView.setTag(holder);
		} else {
			holder = (PlayerListAdapter$Viewholder) convertView.getTag();
		}

		// The folder id is compared with the config value only when a row is bound. The highlight
		// therefore moves only when rows are rebound, for example after setFolders.
		holder.nameText.setText(folders[position].getValue("foldername"));
		if (folders[position].getValue("folderid").equals(
				ConfigManager.getInstance().getValue("PLAYFOLDERID"))) {
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.player_text_light));
		} else {
			// Setting the white color in this branch resets reused rows that were highlighted
			// before.
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.player_text_white));
		}
		return convertView;
	}
}
