/*
 * Lists DbRecord songs from listviewgallery_songlist with a two-digit number, song name and singer
 * name, and hides the action icon on every row. Two setters supply the list: setSongsAndFolder
 * also records a folder id, and setSongsAndMode records folderMode and clears the folder id.
 * getView marks a song as playing when its songid equals Tool_PLC's current song. With a folder id
 * set, it also requires that id to match ConfigManager's PLAYFOLDERID value.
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
import com.melnolin.tool.Tool_PLC;

import java.util.ArrayList;

/**
 * 歌单列表Adapter
 */
public class SonglistSongsAdapter extends BaseAdapter{
	
	/**
	 * ViewHolder绑定控件
	 */
	public final class ViewHolder {
		
		/*
		 * 0-R.id.songlist_index
		 */
		public TextView indexText;

		/*
		 	1-R.id.songlist_artist
		 */
		public TextView songName;
		
		/*
		 	2-R.id.songlist_song
		 */
		public TextView singerName;

		/*
		 	3-R.id.songlist_menu
		 */
		public ImageView actionIcon;
		
		/*
		 	4-R.id.img_playing
		 */
		public ImageView playingIcon;
	}
	
	/**
	 * 歌曲列表
	 */
	private ArrayList songs = new ArrayList();

	/**
	 * 上下文
	 */
	private Context context ;
	
	/**
	 * 是否是在本地歌单播放
	 */
	private boolean folderMode = false;
	
	/**
	 * 歌单ID
	 */
	private String folderId ;
	
	/**
	 * 歌单列表Adapter
	 * 
	 * @param context
	 */
	public SonglistSongsAdapter(Context context) {
		this.context = context ;
	}
	
	/**
	 * 设置歌单信息
	 * 
	 * @param songs 歌单列表
	 * @param folderId 歌单ID
	 */
	public void setSongsAndFolder(ArrayList songs, String folderId) {
		// Kept by reference and may be null, which gives an empty list. This setter leaves
		// folderMode unchanged; setSongsAndMode clears folderId, its lists are no folder's.
		this.songs = songs;
		this.folderId = folderId;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置歌单信息
	 * 
	 * @param songs 歌单列表
	 * @param isFolder 是否是在本地歌单播放
	 */
	public void setSongsAndMode(ArrayList songs, boolean isFolder) {
		// With folderId cleared, getView marks the playing song by songid alone.
		this.songs = songs;
		this.folderMode = isFolder;
		this.folderId = null;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return songs == null ? 0 : songs.size();
	}
	
	@Override
	public Object getItem(int position) {
		if(songs == null){return null;}
		// The element type is not checked here; getView casts it to DbRecord.
		return songs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listviewgallery_songlist,null);
			holder = new ViewHolder();
			holder.indexText = (TextView) convertView.findViewById(R.id.songlist_index);
			holder.songName = (TextView) convertView.findViewById(R.id.songlist_artist);
			holder.singerName = (TextView) convertView.findViewById(R.id.songlist_song);
			holder.actionIcon = (ImageView) convertView.findViewById(R.id.songlist_menu);
			holder.playingIcon = (ImageView) convertView.findViewById(R.id.img_playing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//歌单歌曲总是移除动作按钮
		holder.actionIcon.setVisibility(View.INVISIBLE) ;
		
		int indexNum = position + 1;
		String index = "" ;
		// Pads by digit count: indexNum 7 gives "07", 12 gives "12", and 100 gives "100".
		if(String.valueOf(indexNum).length() < 2) {
			index = "0"+indexNum ;
		}else{
			index = indexNum + "" ;
		}
		holder.indexText.setText(index) ;
		
		// Each element must be a DbRecord, otherwise the cast throws ClassCastException.
		DbRecord r = (DbRecord)songs.get(position);
		holder.songName.setText(r.getValue("songname")) ;
		holder.singerName.setText(r.getValue("singername")) ;
		
		//播放的状态判断，区分本地播放的和普通播放的图表
		if(folderId != null) {
			// Same song check as the else branch; the folder test below is added so that the same
			// song playing from another folder is not marked in this one.
			boolean condition1 = (r.getValue("songid") != null && Tool_PLC.getInstance().getCurrentSong() != null && r.getValue("songid").equals(Tool_PLC.getInstance().getCurrentSong().getValue("songid"))) ;
			
			//如果条件1符合且当前播放的是该歌单，则显示播放图标，移除文字显示
			if(condition1 && this.folderId.equals(ConfigManager.getInstance().getValue("PLAYFOLDERID"))) {
				// Both conditions hold, e.g. folderId "a" with PLAYFOLDERID "a" and a matching
				// songid; the number is hidden in favour of the icon.
				holder.playingIcon.setVisibility(View.VISIBLE) ;
				holder.indexText.setVisibility(View.INVISIBLE) ;
			}else{
				// Both views are reset in this branch since recycled rows keep their previous
				// state.
				holder.playingIcon.setVisibility(View.INVISIBLE) ;
				holder.indexText.setVisibility(View.VISIBLE) ;
			}
		}else{
			// Used when folderId is null, which is the case after setSongsAndMode or after a
			// setSongsAndFolder call with null.
			boolean condition = r.getValue("songid") != null && Tool_PLC.getInstance().getCurrentSong() != null && r.getValue("songid").equals(Tool_PLC.getInstance().getCurrentSong().getValue("songid")) ;
			//如果播放，则显示播放图标，移除文字显示
			if(condition) {
				holder.playingIcon.setVisibility(View.VISIBLE) ;
				holder.indexText.setVisibility(View.INVISIBLE) ;
			}else{
				holder.playingIcon.setVisibility(View.INVISIBLE) ;
				holder.indexText.setVisibility(View.VISIBLE) ;
			}
		}
		return convertView;
	}
}
