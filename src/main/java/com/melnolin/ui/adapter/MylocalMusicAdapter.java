/*
 * Shows local songs as numbered rows of song name and singer taken from DbRecord items, marking
 * the song that Tool_PLC reports as current. setItems swaps the list. getView reuses rows through
 * a view holder and recomputes every visible state on each bind.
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
import com.melnolin.tool.Tool_PLC;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地歌曲
 */
public class MylocalMusicAdapter extends BaseAdapter {
	private Context context;
	private List items = new ArrayList();
	
	public MylocalMusicAdapter(Context cxt) {
		super();
		context = cxt;
	}
	
	public void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
    	return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
    	return items == null ? null : items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
    	return (long)arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MylocalMusicAdapter$ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.local_music_item, null);
			viewHolder = new MylocalMusicAdapter$ViewHolder();
			viewHolder.indexText = (TextView) convertView.findViewById(R.id.indexText);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			viewHolder.artistText = (TextView) convertView.findViewById(R.id.artistText);
			viewHolder.hiddenIcon = (ImageView) convertView.findViewById(R.id.hiddenIcon);
			viewHolder.playingIcon = (ImageView) convertView.findViewById(R.id.playingIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MylocalMusicAdapter$ViewHolder) convertView.getTag();
		}

		// The hidden icon is forced invisible on every bind, whatever the layout's default.
		viewHolder.hiddenIcon.setVisibility(View.INVISIBLE);
		
		// Numbers are 1-based and padded to two digits below 10: position 0 shows "01", position 9
		// shows "10" and position 99 shows "100".
		String indexStr = ((position + 1) + "");
		if((position + 1) < 10){
			indexStr = "0" + indexStr;
		}
		viewHolder.indexText.setText(indexStr);
		DbRecord doc = (DbRecord)items.get(position);
		viewHolder.titleText.setText(doc.getValue("songname"));
		viewHolder.artistText.setText(doc.getValue("singername"));
		
		// A song counts as playing only when both it and the current song exist and their songid
		// values are equal. In that case the playing icon takes the index's place.
		if (doc.getValue("songid") != null && Tool_PLC.getInstance().getCurrentSong() != null) {
			if (doc.getValue("songid").equals(Tool_PLC.getInstance().getCurrentSong().getValue("songid"))) {
				viewHolder.playingIcon.setVisibility(View.VISIBLE);
				viewHolder.indexText.setVisibility(View.INVISIBLE);
			    
		    } else {
		    	viewHolder.playingIcon.setVisibility(View.INVISIBLE);
		    	viewHolder.indexText.setVisibility(View.VISIBLE);
		    }
		}
		else {
			// Both visibility states are set in every branch because a reused row may have been
			// the playing one.
			viewHolder.playingIcon.setVisibility(View.INVISIBLE);
			viewHolder.indexText.setVisibility(View.VISIBLE);
		}
		return convertView;
    }
}
