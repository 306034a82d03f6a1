/*
 * Lists UserInfo songs as numbered rows from listviewgallery_songlist, each with a song name,
 * singer name, menu button and playing marker. setSongs copies a non-null list and refreshes.
 * getView reads songname, singername and songid from each item's details record. It compares
 * songid with Tool_PLC's current song to swap the number for the playing icon.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.BitmapRecycleAdapter;
import com.melnolin.dm.model.UserInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.click.ShowDialogClickListener;
import com.melnolin.ui.core.EventControlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表明细Adapter
 */
public class RecommendListdetailAdapterDM extends BitmapRecycleAdapter{
	/**
	 * 事件管理器
	 */
	private EventControlManager eventManager = EventControlManager.getInstance() ;

	/**
	 * 上下文
	 */
	private Context context6 ;
	
	/**
	 * 歌曲集合
	 */
	private List songs = new ArrayList() ;
	
	/**
	 * 推荐列表明细Adapter
	 * 
	 * @param context
	 */
	public RecommendListdetailAdapterDM(Context context) {
		super(context);
		context6 = context ;
	}

	@Override
	protected void bindView(View v, String url) {
		
	}

	/**
	 * 设置歌曲集合
	 * 
	 * @param data
	 */
	public void setSongs(List data) {
		// A null argument is ignored: the previous songs stay and no refresh happens.
		if(data != null) {
			List tempSongList = new ArrayList();
			// Copies element by element into a new list, so later changes to the caller's list are
			// not seen.
			for(int i = 0 ; i < data.size() ; i++) {
				tempSongList.add(data.get(i)) ;
			}
			songs = tempSongList ;
			this.notifyDataSetChanged() ;
		}
	}

	//获取数据长度
	public int getCount() {
		if(songs == null) {
			return 0 ;
		}else{
			return songs.size();
		}
	}

	//获得具体数据项
	public Object getItem(int position) {
		if(songs == null) {
			return null ;
		}else{
			// Casts to UserInfo, so a non-UserInfo element throws ClassCastException here.
			return (UserInfo) songs.get(position);
		}
	}

	//获得数据项的ID
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLog.logInfo("sssssss", "getView"+position);
		
		UserInfo song = (UserInfo)songs.get(position) ;
		DetHolder holder ;

		if(convertView == null) {
			holder = new DetHolder() ;

			convertView = View.inflate(context6, R.layout.listviewgallery_songlist, null) ;
			holder.indexText = (TextView)convertView.findViewById(R.id.songlist_index) ;
			holder.songName = (TextView)convertView.findViewById(R.id.songlist_artist) ;
			holder.singerName = (TextView)convertView.findViewById(R.id.songlist_song) ;
			holder.menuButton = (ImageButton)convertView.findViewById(R.id.songlist_menu) ;
			holder.playingIcon = (ImageView)convertView.findViewById(R.id.img_playing) ;
			convertView.setTag(holder) ;
		}else{
			holder = (DetHolder) convertView.getTag() ;
		}
		
		// The number is position + 1, padded to two digits: position 0 shows "01", position 9
		// shows "10", and position 99 shows "100".
		String indexStr = String.valueOf(position + 1) ;
	
		if(position + 1 < 10) {
			indexStr = "0" + indexStr ;
		}
		
		// songname goes to the view with id songlist_artist and singername to songlist_song,
		// matching the holder's field names rather than the ids.
		holder.songName.setText(song.details.getValue("songname")) ;
		holder.indexText.setText(indexStr) ;
		holder.singerName.setText(song.details.getValue("singername")) ;
		
		// 判断当前对象是否在播放
		if(song.details.getValue("songid") != null && Tool_PLC.getInstance().getCurrentSong() != null && song.details.getValue("songid").equals(Tool_PLC.getInstance().getCurrentSong().getValue("songid"))) {
			// Reached when the item's songid is non-null and equals the current song's songid; the
			// icon hides the number, and the else branch restores both views for recycled rows.
			holder.playingIcon.setVisibility(View.VISIBLE) ;
			holder.indexText.setVisibility(View.INVISIBLE) ;
		}else{
			holder.playingIcon.setVisibility(View.INVISIBLE) ;
			holder.indexText.setVisibility(View.VISIBLE) ;
		}
		
		// A fresh listener per bind ties the menu to the song now shown in a recycled row.
		ShowDialogClickListener listener = new ShowDialogClickListener(song.details);
		holder.menuButton.setOnClickListener(listener) ;

		return convertView ;
	}

	/**
	 *	推荐列表 的管理器<br>
	 * 主要用于控件<br>
	 * DetHolder用于管理或控制视图 <br>
	 * TextView ：歌曲编号<br>
	 * TextView ：歌曲名<br>    
	 * TextView ：歌手名<br>
	 * ImageButton ：功能按钮<br>
	 * ImageView ：播放状态标识<br>
	 */
	static class DetHolder {
		/**
		 * 歌曲编号
		 */
		TextView indexText ;
		
		/**
		 * 歌曲名
		 */
		TextView songName ;
		
		/**
		 * 歌手名
		 */
		TextView singerName ;
		
		/**
		 * 功能按钮
		 */
		ImageButton menuButton ;
		
		/**
		 * 播放状态标识
		 */
		ImageView playingIcon ;
	}
}
