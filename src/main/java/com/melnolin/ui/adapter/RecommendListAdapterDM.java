/*
 * Backs one list that shows one of four data sets at a time, chosen by contentType: ShoutInfo
 * recommendations (1), TagInfo albums (2), EventInfo singers (3) or VenueInfo playlists (4). Each
 * setter copies its input into a new list, stores it in its own field and switches contentType to
 * match. The last setter called therefore decides what getCount, getItem and getView read. getView
 * fills a shared rec_item row from the selected item's details record and asks Tool_ImageAsync for
 * the cover. bindView decodes a given file path into a row's cover.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.BitmapRecycleAdapter;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.db.DbRecord;
import com.melnolin.dm.model.EventInfo;
import com.melnolin.dm.model.ShoutInfo;
import com.melnolin.dm.model.TagInfo;
import com.melnolin.dm.model.VenueInfo;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.ui.click.PlcClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表Adapter
 */
public class RecommendListAdapterDM extends BitmapRecycleAdapter {
	/**
	 * 上下文
	 */
	private Context context5 ;
	
	/**
	 * 推荐列表
	 */
	private List recommendList ;
	
	/**
	 * 专辑列表集合 
	 */
	private List albumList ;
	
	/**
	 * 歌手列表集合 
	 */
	private List singerList ;
	
	/**
	 * 歌单列表集合 
	 */
	private List playlistList ;
	
	/**
	 * 选项内容：1-推荐；2-专辑；3-歌手；4-歌单
	 */
	private int contentType = 0 ;
	
	/**
	 * 推荐列表Adapter
	 * 
	 * @param context
	 */
	public RecommendListAdapterDM(Context context) {
		super(context);
		this.context5 = context ;
	}
	
	/**
	 * 设置选项内容
	 * 
	 * @param type 选项内容：1-推荐；2-专辑；3-歌手；4-歌单
	 */
	public void setContentType(int type) {
		// Switches which stored list is shown without replacing any; a list never set gives a
		// count of 0, and so does a value outside 1 to 4.
		contentType = type ;
		this.notifyDataSetChanged() ;
	}
	
	@Override
	protected void bindView(View v, String url) {
		ImageView cover = (ImageView)v.findViewById(R.id.rec_item_left_img) ;

		// Nothing is decoded when v has no rec_item_left_img view, since findViewById then returns
		// null.
		if(cover != null) {
			Bitmap bmp = BitmapFactory.decodeFile(url) ;
			setImage(cover, bmp) ;
		}
	}
	
	/**
	 * 设置推荐列表集合
	 * 
	 * @param shouts
	 */
	public void setRecommendList(List shouts) {
		// Copies into a new ArrayList, as the three setters below also do, so later changes to the
		// caller's list do not reach the adapter; null yields an empty list rather than null.
		List tempShoutList = new ArrayList() ;
		
		if(shouts != null) {
			tempShoutList.addAll(shouts) ;
		}
		
		this.recommendList = tempShoutList ;
	
		// Setting a list and showing it happen together, so a list set earlier for another type
		// stays stored but hidden.
		contentType = 1 ;
		
		this.notifyDataSetChanged() ;
	}
	
	/**
	 * 设置专辑列表数据
	 * 
	 * @param tags
	 */
	public void setAlbumList(List tags) {
		List list = new ArrayList() ;
		
		if(tags != null) {
			list.addAll(tags) ;
		}
		
		this.albumList = list ;
	
		contentType = 2 ;
		
		this.notifyDataSetChanged() ;
	}
	
	/**
	 * 设置歌手列表数据
	 * 
	 * @param events
	 */
	public void setSingerList(List events) {
		List list = new ArrayList() ;
		
		if(events != null) {
			list.addAll(events) ;
		}
		
		this.singerList = list ;
	
		contentType = 3 ;
		
		this.notifyDataSetChanged() ;
	}
	
	/**
	 * 设置歌单列表数据
	 * 
	 * @param venues
	 */
	public void setPlaylistList(List venues) {
		List list = new ArrayList() ;
		
		if(venues != null) {
			list.addAll(venues) ;
		}
		
		this.playlistList = list ;
	
		contentType = 4 ;
		
		this.notifyDataSetChanged() ;
	}

	/**
	 * 获取数据长度
	 * 
	 * @return 列表长度
	 */
	@Override
	public int getCount() {
		// The count follows contentType only: with contentType 2, a list of 5 albums gives 5 even
		// if the recommendations hold 20.
		int count = 0 ;
		
		if(contentType == 1) {
			if(recommendList != null) {
				count = recommendList.size() ;
			}
		}else if(contentType == 2) {
			if(albumList != null) {
				count = albumList.size() ;
			}
		}else if(contentType == 3) {
			if(singerList != null) {
				count = singerList.size() ;
			}
		}else if(contentType == 4) {
			if(playlistList != null) {
				count = playlistList.size() ;
			}
		}
		
		return count ;
	}

	/**
	 * 获得具体数据项
	 * 
	 * @param position
	 * @return 数据项
	 */
	@Override
	public Object getItem(int position) {
		// Returns null for a null list, for a position at or beyond the list size (e.g. 7 in a
		// list of 5), or for an unknown contentType, instead of throwing.
		Object obj = null ;
		
		if(contentType == 1) {
			if(recommendList == null) {
				return null ;
			}else{
				if(recommendList.size() > position) {
					obj = recommendList.get(position) ;
				}
			}
		}
		
		if(contentType == 2) {
			if(albumList == null) {
				return null ;
			}else{
				if(albumList.size() > position) {
					obj = albumList.get(position) ;
				}
			}
		}
		
		if(contentType == 3) {
			if(singerList == null) {
				return null ;
			}else{
				if(singerList.size() > position) {
					obj = singerList.get(position) ;
				}
			}
		}
		
		if(contentType == 4) {
			if(playlistList != null) {
				if(playlistList.size() > position) {
					obj = playlistList.get(position) ;
				}
			}
		}
		
		return obj;
	}

	/**
	 * 获得数据项的ID 
	 * 
	 * @param position
	 * @return Position的index值
	 */
	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecHolder holder ;

		if(convertView == null) {
			holder = new RecHolder() ;
			convertView = View.inflate(context5, R.layout.rec_item, null) ;
			holder.subtitle = (TextView)convertView.findViewById(R.id.rec_item_subtitle) ;
			holder.title = (TextView)convertView.findViewById(R.id.rec_item_title) ;	
			holder.cover = (ImageView)convertView.findViewById(R.id.rec_item_left_img) ;
			holder.typeIcon = (ImageView)convertView.findViewById(R.id.rec_item_right_img) ;
			holder.playButton = (ImageView)convertView.findViewById(R.id.rec_item_play) ;
			convertView.setTag(holder) ;
		}else{
			holder = (RecHolder)convertView.getTag() ;
		}
		
		//推荐页面数据列表处理
		if(1 == contentType) {
			// Unlike getItem, the branches here index the list directly, so position must be below
			// the size that getCount reported.
			ShoutInfo vs = (ShoutInfo)recommendList.get(position) ;
			DbRecord recommendElement = vs.details.copy() ;
			// The placeholder is set before the request, so a recycled row does not keep another
			// item's cover while the request is made.
			holder.cover.setImageResource(R.drawable.v3_photo_article) ;
			// requestImage gets the adapter and position along with "103", the albumid and the
			// prefix "cl_"; a true result is followed by decoding the file that resolveImagePath
			// builds from the same values.
			boolean isLoad = Tool_ImageAsync.getInstance().requestImage(this, position, "103", recommendElement.getValue("albumid"), "cl_") ;
			if(isLoad) {
				setImage(holder.cover, BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("103", recommendElement.getValue("albumid"), "cl_"))) ;
			}else{
				holder.cover.setImageResource(R.drawable.v3_photo_article) ;
			}
			// The type icon and play button are set in every branch because a recycled row may
			// come from another content type.
			holder.typeIcon.setImageResource(R.drawable.v3_round) ;
			holder.playButton.setVisibility(View.VISIBLE) ;
			
			holder.title.setText(vs.title) ;
			holder.subtitle.setText(vs.artist + " - " +vs.album) ;
			// Only recommendations get a play action, built from the copied details record; the
			// other branches hide the button.
			holder.playButton.setOnClickListener(new PlcClickListener(recommendElement)) ;
		}
		
		//专辑管理数据列表处理
		if(2 == contentType) {
			TagInfo tag = (TagInfo)albumList.get(position) ;
			DbRecord tagElement = tag.details.copy() ;
			// Albums use the "s_" prefix with "103", while recommendations use "cl_" with the same
			// type and the same albumid field.
			boolean isLoad = Tool_ImageAsync.getInstance().requestImage(this, position, "103", tagElement.getValue("albumid"), "s_") ;
			if(isLoad) {
				setImage(holder.cover, BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("103", tagElement.getValue("albumid"), "s_"))) ;
			}else{
				holder.cover.setImageResource(R.drawable.v3_list) ;
			}
			holder.typeIcon.setImageResource(R.drawable.album_back) ;
			holder.playButton.setVisibility(View.GONE) ;
			
			holder.title.setText(tag.title) ;
			holder.subtitle.setText(tag.artist) ;
		}
		
		//歌手管理数据列表处理
		if(3 == contentType) {
			EventInfo event = (EventInfo)singerList.get(position) ;
			DbRecord singerElement = event.details.copy() ;
			// Singers are keyed by singerid under "102" and fall back to v3_star.
			boolean isLoad = Tool_ImageAsync.getInstance().requestImage(this, position, "102", singerElement.getValue("singerid"), "cl_") ;
			if(isLoad) {
				setImage(holder.cover, BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("102", singerElement.getValue("singerid"), "cl_"))) ;
			}else{
				holder.cover.setImageResource(R.drawable.v3_star) ;
			}
			holder.typeIcon.setImageResource(R.drawable.artist_back) ;
			holder.playButton.setVisibility(View.GONE) ;
			holder.title.setText(event.title) ;
			holder.subtitle.setText(event.artist) ;
		}
		
		//歌单管理数据列表处理
		if(4 == contentType) {
			VenueInfo venue = (VenueInfo)playlistList.get(position) ;
			DbRecord venueElement = venue.details.copy() ;
			// Playlists are keyed by gedanid under "104"; the title view gets venue.artist and the
			// subtitle gets venue.title.
			boolean isLoad = Tool_ImageAsync.getInstance().requestImage(this, position, "104", venueElement.getValue("gedanid"), "s_") ;
			if(isLoad) {
				setImage(holder.cover, BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("104", venueElement.getValue("gedanid"), "s_"))) ;
			}else{
				holder.cover.setImageResource(R.drawable.v3_play);
			}
			holder.typeIcon.setImageResource(R.drawable.v3_record) ;
			holder.playButton.setVisibility(View.GONE) ;
			holder.title.setText(venue.artist) ;
			holder.subtitle.setText(venue.title) ;
		}
		
		return convertView ;
		
	}
	
	/**
	 *	推荐列表的管理器<br>
	 * 主要用于控件<br>
	 * RecHolder用于管理或控制视图 <br>
	 * TextView ：标题和子文字<br>
	 * ImageView ：封面图片，显示缩略图<br>
	 * ImageView ：数据项右边的图像，随当前选项内容而不同<br>
	 * ImageView ：播放<br>
	 */
	static class RecHolder {
		/**
		 * 标题
		 */
		TextView title ;
		
		/**
		 * 子文字
		 */
		TextView subtitle ;
		
		/**
		 * 封面图片，显示缩略图
		 */
		ImageView cover ;
		
		/**
		 * 数据项右边的图像，随当前选项内容而不同
		 */
		ImageView typeIcon ;
		
		/**
		 * 播放
		 */
		ImageView playButton ;
	}
}
