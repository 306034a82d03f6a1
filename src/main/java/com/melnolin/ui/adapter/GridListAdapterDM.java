/*
 * Feeds a grid of album or artist cells from one of two lists, chosen by a mode string that
 * setAlbums or setArtists sets. getCount, getItem and getView all branch on that mode, so only the
 * list named by the last setter call is shown. getView reuses cell views through a view holder and
 * fills in the title and type icon. It then asks Tool_ImageAsync for a cover keyed by the item's
 * record key and the "s_" prefix. When that request reports true, the cached file is decoded at
 * once; otherwise a placeholder cover is shown. bindView decodes the image at a given path into a
 * cell's cover view.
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
import com.melnolin.dm.model.ChartInfo;
import com.melnolin.dm.model.ImageInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_ImageAsync;

import java.util.List;

public class GridListAdapterDM extends BitmapRecycleAdapter {
	private List albums = null;
	private List artists = null;
	/**
	 * Mode string: "103" selects albums and "102" selects artists. While it is null, getCount
	 * returns 0 and getItem returns null.
	 */
	private String dataType = null;
	private Context context2;
	
	public GridListAdapterDM(Context context) {
		super(context);
		this.context2 = context;
	}

	@Override
	protected void bindView(View view, String imgPath) {
		ImageView coverImage = (ImageView) view.findViewById(R.id.horizon_img);
		
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
		setImage(coverImage, bitmap);
	}
	
	/**
	 * Stores the caller's list reference rather than a copy, so later changes made by the caller,
	 * and clearData, act on the same list.
	 */
	public void setAlbums (List albums) {
		this.albums = (List)albums;
		dataType = "103";
		notifyDataSetChanged();		
	}
	
	/**
	 * Empties both lists in place without changing the mode, so the current list reads as size 0
	 * afterwards.
	 */
	public void clearData () {
		if (albums != null) albums.clear();
		if (artists != null) artists.clear();
		
		notifyDataSetChanged();		
	}
	
	public void setArtists (List as) {
		artists =  as;
		dataType = "102";	
		notifyDataSetChanged();		
	}

	@Override
	public int getCount() {
		if("103".equals(dataType)){	
			if (albums!= null) {
				return albums.size();
			}	
		}else if("102".equals(dataType)){		
			if(artists != null) return artists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if("103".equals(dataType)){	
			if (albums!= null) {
				return albums.get(position);
			}	
		}else if("102".equals(dataType)){		
			if(artists != null) return artists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLog.logDebug("GridListAdapterDM","getView on "+position);
		GridListAdapterDM$ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new GridListAdapterDM$ViewHolder();
			convertView = View.inflate(context2,R.layout.album_item_gallery, null);
			viewHolder.coverImage = (ImageView)convertView.findViewById(R.id.horizon_img);
			viewHolder.titleText = (TextView)convertView.findViewById(R.id.horizon_title);
			viewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.horizon_music);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GridListAdapterDM$ViewHolder) convertView.getTag();
		}
		
		// The size check skips binding when position is past the end of the list, which leaves a
		// reused cell's old content in place.
		if("103".equals(dataType)){
			if(position < albums.size()){
				ImageInfo albumInfo = (ImageInfo) albums.get(position);
				// Only the copied record's key is used, as the image key passed to both
				// requestImage and resolveImagePath.
				DbRecord record = albumInfo.details.copy();
				
				viewHolder.typeIcon.setImageResource(R.drawable.hor_album);
				viewHolder.titleText.setText(albumInfo.name);
				boolean exist = Tool_ImageAsync.getInstance().requestImage(this, position, "103", record.key, "s_");
				if( exist ) {
					String imgPath =  ImageLoadTask.resolveImagePath("103", record.key, "s_");
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					setImage(viewHolder.coverImage, bitmap);
				}
				else {
					viewHolder.coverImage.setImageResource(R.drawable.cover_album);
				}
			}
		}
		
		if("102".equals(dataType)){
			if(position < artists.size()){
				ChartInfo chartInfo = (ChartInfo) artists.get(position);
				DbRecord record = chartInfo.details.copy();
				
				viewHolder.typeIcon.setImageResource(R.drawable.hor_album);
				viewHolder.titleText.setText(chartInfo.name);
				boolean exist = Tool_ImageAsync.getInstance().requestImage(this, position, "102", record.key, "s_");
				if( exist ) {
					String imgPath =  ImageLoadTask.resolveImagePath("102", record.key, "s_");
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					setImage(viewHolder.coverImage, bitmap);
				}
				else {
					viewHolder.coverImage.setImageResource(R.drawable.cover_album);
				}
			}			
		}	
		return convertView;
	}
}
