/*
 * Lists a folder's songs in the player with a two-digit index, name and singer, and marks the
 * playing row with an icon and a light title color. setSongs records which folder the songs belong
 * to, and setPlayingIndex records the playing position; both refresh the list.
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
import com.melnolin.tool.ConfigManager;

public class PlayerSongAdapter extends BaseAdapter {
	private DbRecord[] songs;
	private Context context;
	private int playingIndex = -1;
	/**
	 * Folder of the current songs, compared with PLAYFOLDERID so that a playing index applies only
	 * when this folder is the one being played.
	 */
	private String folderId;

	public PlayerSongAdapter(Context cxt) {
		super();
		context = cxt;
	}
	
	public void setPlayingIndex(int index){
		playingIndex = index;
		this.notifyDataSetChanged();
	}

	public void setSongs(DbRecord[] songs, String folderId) {
		this.songs = songs;
		this.folderId = folderId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return songs == null ? 0 : songs.length;
	}

	@Override
	public Object getItem(int arg0) {
		return songs[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return (long) arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerSongAdapter$DetHolder holder = null;
		DbRecord song = songs[position];
		if (convertView == null) {
			holder = new PlayerSongAdapter$DetHolder();
			convertView = View.inflate(context, R.layout.player_song_item, null);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.indexText);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.artistText = (TextView) convertView
					.findViewById(R.id.artistText);
			holder.playingIcon = (ImageView) convertView
					.findViewById(R.id.playingIcon);
			convertView.setTag(holder);
		} else {
			holder = (PlayerSongAdapter$DetHolder) convertView.getTag();
		}
		holder.titleText.setText(song.getValue("songname"));

		// The index is 1-based with a leading zero below 10: position 4 shows "05" and position 10
		// shows "11".
		String indexStr = (position + 1) < 10 ? ("0" + String.valueOf( position+ 1)): String.valueOf( position+ 1);
		holder.indexText.setText(indexStr);
		holder.artistText.setText(song.getValue("singername"));
		// Both checks must pass. For example, playingIndex 2 in a folder other than PLAYFOLDERID
		// marks no row, and a playingIndex of -1 matches no position.
		if (position == playingIndex
				&& folderId.equals(ConfigManager.getInstance().getValue(
						"PLAYFOLDERID"))) {
			holder.playingIcon.setVisibility(View.VISIBLE);
			holder.indexText.setVisibility(View.INVISIBLE);
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.player_text_light));
		} else {
			// Every value set in this branch resets a reused row that may have been the playing
			// one.
			holder.playingIcon.setVisibility(View.INVISIBLE);
			holder.indexText.setVisibility(View.VISIBLE);
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.player_text_white));
		}

		return convertView;
	}

}
