/*
 * Shows a ranking of SongInfo items, one row per song with a two-digit rank, a rank-change count
 * with colored text and an arrow icon, a menu button and a playing marker. setSongs and clear feed
 * and empty the list and refresh the view. getView derives every displayed value from the item's
 * fields and parses id and url as integers. It compares the item's title with the songid of
 * Tool_PLC's current song to mark the one playing.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.dm.model.SongInfo;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.click.ShowDialogClickListener;
import com.melnolin.ui.core.EventControlManager;

import java.util.List;

/**
 * 排行榜歌曲列表Adapter
 */
public class RankSongListlAdapterDM extends BaseAdapter {
	/**
	 * 事件管理器
	 */
	private EventControlManager eventManager = EventControlManager.getInstance() ;
	
	/**
	 * 歌曲集合
	 */
	private List songs ;

	/**
	 * 上下文
	 */
	private Context context ;

	/**
	 * 排行榜歌曲列表Adapter
	 * 
	 * @param context
	 */
	public RankSongListlAdapterDM(Context context) {
		this.context = context ;
	}

	/**
	 * 清空Adapter数据
	 */
	public void clear() {
		// Empties the list object in place, so a list passed to setSongs is cleared for its owner
		// too.
		if(songs != null) {
			songs.clear() ;
		}
		this.notifyDataSetChanged() ;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setSongs(List data) {
		this.songs = data ;
		this.notifyDataSetChanged() ;
	}

	/**
	 * 获取数据长度
	 * 
	 * @return songs 列表长度
	 */
	@Override
	public int getCount() {
		if(songs == null) {
			return 0 ;
		}else{
			return songs.size();
		}
	}

	/**
	 * 获得具体数据项 
	 * 
	 * @return SongInfo 歌曲对象
	 */
	@Override
	public Object getItem(int position) {
		if(songs == null) {
			return null ;
		}else{
			return songs.get(position);
		}
	}

	/**
	 * 获得数据项的ID 
	 * 
	 * @return Position的index值
	 */
	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongInfo song = (SongInfo)songs.get(position) ;
		//如果convertView空,说明其没有缓存的,所以getView()从新赋值
		RankHolder holder ;

		if(convertView == null) {
			holder = new RankHolder() ;

			convertView = View.inflate(context, R.layout.listviewgallery_listviewitem, null) ;

			holder.rankText = (TextView)convertView.findViewById(R.id.tv_ranklist_posion) ;
			holder.trendText = (TextView)convertView.findViewById(R.id.rechot_song_num) ;
			holder.artistName = (TextView)convertView.findViewById(R.id.tv_ranklist_singername) ;
			holder.songName = (TextView)convertView.findViewById(R.id.tv_ranklsit_songname) ;
			holder.trendIcon = (ImageView)convertView.findViewById(R.id.rechot_results) ;
			holder.menuButton = (ImageButton)convertView.findViewById(R.id.songlist_menu) ;
			holder.playingIcon = (ImageView)convertView.findViewById(R.id.img_playing) ;
			convertView.setTag(holder) ;
		}else{
			holder = (RankHolder) convertView.getTag() ;
		}
		
		// The song-name view is filled from song.artist, and the artist-name view, further down,
		// from song.album.
		holder.songName.setText(song.artist) ;
		
		String rankIndexStr = song.id ;
		// id holds a zero-based rank: id "0" becomes 1 and shows "01", id "9" becomes 10 and shows
		// "10"; a non-numeric id throws NumberFormatException.
		int rankIndex = Integer.parseInt(rankIndexStr) ;
		rankIndex ++ ;

		if(rankIndex < 10) {
			rankIndexStr = "0" + String.valueOf(rankIndex) ;
		}else{
			rankIndexStr = String.valueOf(rankIndex) ;
		}

		holder.rankText.setText(rankIndexStr) ;

		// 前三名使用不同的颜色
		if(Integer.parseInt(rankIndexStr) < 4) {
			holder.rankText.setTextColor(context.getResources().getColor(R.color.rank_up)) ;
		}else{
			holder.rankText.setTextColor(context.getResources().getColor(R.color.blue_dark)) ;
		}
		
		holder.artistName.setText(song.album) ;
		
		// url carries the rank change as a signed integer: 5 shows a red "5" with the rise icon,
		// -3 shows a green "3" with the descend icon, and 0 hides the number behind the same icon.
		// Each branch sets visibility again because recycled rows keep their last state.
		int trend = Integer.parseInt(song.url) ;
		if(trend > 0) {
			holder.trendText.setTextColor(Color.RED) ;
			holder.trendText.setVisibility(View.VISIBLE) ;
			holder.trendIcon.setImageResource(R.drawable.v3_rise) ;
		}
		if(trend == 0) {
			holder.trendText.setVisibility(View.GONE) ;
			holder.trendIcon.setImageResource(R.drawable.v3_same) ;
			holder.trendText.setTextColor(Color.MAGENTA) ;
		}
		if(trend < 0) {
			holder.trendText.setVisibility(View.VISIBLE) ;
			holder.trendIcon.setImageResource(R.drawable.v3_descend) ;
			holder.trendText.setTextColor(Color.GREEN) ;
		}
		
		// A new listener is attached on each bind, so a recycled row's button acts on the song now
		// shown.
		holder.menuButton.setOnClickListener(new ShowDialogClickListener(song.details)) ;

		holder.trendText.setText(String.valueOf(Math.abs(trend))) ;
		//如果是在播放,显示播放图标,移除各种文本控制
		if(song.title != null && Tool_PLC.getInstance().getCurrentSong() != null && song.title.equals(Tool_PLC.getInstance().getCurrentSong().getValue("songid"))) {
			// Reached only when title is non-null and equals the songid of Tool_PLC's current
			// song; the icon takes the rank's place, and the else branch restores both views for
			// recycled rows.
			holder.playingIcon.setVisibility(View.VISIBLE) ;
			holder.rankText.setVisibility(View.INVISIBLE) ;
		}else{
			holder.playingIcon.setVisibility(View.INVISIBLE) ;
			holder.rankText.setVisibility(View.VISIBLE) ;
		}

		return convertView ;
	}

	/**
	 *	排行榜列表的管理器<br>
	 * 主要用于<br>
	 * RankSongListlAdapterDM用于管理或控制视图 <br>
	 * TextView ：rankText 歌曲排名的显示<br>
	 * TextView ：trendText 歌曲排名的浮动显示<br>
	 * TextView ：artistName 歌手名称显示<br>
	 * TextView ：songName 歌曲名称显示<br>
	 * ImageView ：trendIcon 浮动质量图表显示<br>
	 * ImageButton ：menuButton 方法以显示的菜单<br>
	 * ImageView ：playingIcon 播放状态图标<br>
	 */
	static class RankHolder {
		/**
		 * 歌曲排名的显示
		 */
		TextView rankText ;

		/**
		 * 歌曲排名的浮动显示
		 */
		TextView trendText ;

		/**
		 * 歌手名称显示
		 */
		TextView artistName ;

		/**
		 * 歌曲名称显示
		 */
		TextView songName ;

		/**
		 * 浮动质量图表显示
		 */
		ImageView trendIcon ;

		/**
		 * 方法以显示的菜单
		 */
		ImageButton menuButton ;

		/**
		 * 播放状态图标
		 */
		ImageView playingIcon ;
	}
}
