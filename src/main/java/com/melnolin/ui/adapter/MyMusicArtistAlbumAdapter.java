/*
 * Binds SongPosition entries into artist or album rows, with listType picking which fields and
 * images every row uses. Each entry supplies a song record for the names and ids, and an int that
 * is shown as the song count. Covers come from Tool_ImageAsync. If the request reports the image
 * present, the resolved file is decoded straight away; if not, a default cover stays. bindView
 * decodes the image at a given path into a row's cover view.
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
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.ui.model.SongPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的音乐 歌手和专辑列表适配器
 */
public class MyMusicArtistAlbumAdapter extends BitmapRecycleAdapter {
	private Context context3;
	private List items = new ArrayList();
	private String listType;
	
	public MyMusicArtistAlbumAdapter(Context context) {
		super(context);
		context3 = context;
	}
	
	@Override
	protected void bindView(View view, String imgPath) {
		ImageView coverImage = (ImageView) view.findViewById(R.id.localmusic_list_img);

		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
		setImage(coverImage, bitmap);
	}
	
	/**
	 * listType is matched exactly against "artist" and "album" in getView; any other value leaves
	 * reused rows' views as they were.
	 */
	public void setItems(List items, String listType) {
		this.items = items;
		this.listType = listType;
		notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
    	return (items == null) ? 0 : items.size();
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
		MyMusicArtistAlbumAdapter$ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context3, R.layout.mymusic_artistalbum_item, null);
			viewHolder = new MyMusicArtistAlbumAdapter$ViewHolder();
			viewHolder.coverImage =  (ImageView) convertView.findViewById(R.id.localmusic_list_img);
			viewHolder.typeIcon =  (ImageView) convertView.findViewById(R.id.localmusic_music);
			viewHolder.titleText =  (TextView) convertView.findViewById(R.id.localmusic_list_title);
			viewHolder.countText =  (TextView) convertView.findViewById(R.id.localmusic_list_countsong);
			// The count text is made visible once, when a row is inflated, and is never hidden
			// afterwards.
			viewHolder.countText.setVisibility(View.VISIBLE);
			viewHolder.subtitleText =  (TextView) convertView.findViewById(R.id.localmusic_list_desrp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyMusicArtistAlbumAdapter$ViewHolder) convertView.getTag();
		}

		SongPosition songPosition = (SongPosition)getItem(position);
		DbRecord doc = songPosition.getSong();
		// The entry's int is used as the number of songs, so 12 shows as "共 12 首歌".
		int count = songPosition.getPosition();	
		
		if (listType.equals("artist")) {
			viewHolder.coverImage.setImageResource(R.drawable.mymusic_artistdefault);
			viewHolder.typeIcon.setImageResource(R.drawable.local_singer);
			viewHolder.titleText.setText(doc.getValue("singername"));
			viewHolder.countText.setText("共 " + count + " 首歌");
			// Subtitle visibility is set on every bind because a row may be reused after listType
			// changes between artist and album.
			viewHolder.subtitleText.setVisibility(View.INVISIBLE);
			
			// Artist covers use image type "102", the singerid value as key and the "cl_" prefix.
			// The same three values must be passed to resolveImagePath to find the file.
			boolean exist = Tool_ImageAsync.getInstance().requestImage(this, position, "102", doc.getValue("singerid"), "cl_");
			if( exist ) {
				String imgPath =  ImageLoadTask.resolveImagePath("102", doc.getValue("singerid"), "cl_");
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				setImage(viewHolder.coverImage, bitmap);
			} else {
				viewHolder.coverImage.setImageResource(R.drawable.mymusic_artistdefault);
			}
		}
		else if(listType.equals("album")){
			viewHolder.coverImage.setImageResource(R.drawable.cover_album);
			viewHolder.typeIcon.setImageResource(R.drawable.hor_album);
			viewHolder.titleText.setText(doc.getValue("albumname"));
			viewHolder.countText.setText("共 " + count + " 首歌");
			viewHolder.subtitleText.setText(doc.getValue("singername"));
			viewHolder.subtitleText.setVisibility(View.VISIBLE);
			
			// Album covers use type "103", the albumid value and the "s_" prefix, matching the
			// call below that resolves the path.
			boolean exist = Tool_ImageAsync.getInstance().requestImage(this, position, "103", doc.getValue("albumid"), "s_");
			if( exist ) {
				String imgPath =  ImageLoadTask.resolveImagePath("103", doc.getValue("albumid"), "s_");
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				setImage(viewHolder.coverImage, bitmap);
			} else {
				viewHolder.coverImage.setImageResource(R.drawable.cover_album);
			}
		}

		return convertView;
	}
}
