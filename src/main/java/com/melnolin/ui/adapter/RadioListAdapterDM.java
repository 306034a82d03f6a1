/*
 * Lists radio entries (AlbumInfo items) in rows inflated from listviewgallery_allrank, each
 * showing a cover image and the record's radioname value. setRadioList swaps the list and
 * refreshes. getView reads each item's details record and asks Tool_ImageAsync for the cover under
 * "107" with the prefix "s_". It shows the stored file at once when that call returns true, or a
 * loading drawable otherwise. bindView decodes a file path into a given row's cover through the
 * base class's setImage.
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
import com.melnolin.dm.model.AlbumInfo;
import com.melnolin.tool.Tool_ImageAsync;

import java.util.List;

/**
 * 电台列表Adapter
 */
public class RadioListAdapterDM extends BitmapRecycleAdapter {
	/**
	 *  上下文
	 */
	private Context context4 ;
	
	/**
	 * 列表电台集合
	 */
	private List radios ;
	
	/**
	 * 电台列表Adapter
	 * 
	 * @param context
	 */
	public RadioListAdapterDM(Context context) {
		super(context);
		this.context4 = context ;
	}
	
	/**
	 * Keeps the caller's list by reference; null makes getCount return 0 and getItem return null.
	 */
	public void setRadioList(List radioList) {
		radios = radioList ;
		this.notifyDataSetChanged() ;
	}
	
	@Override
	public int getCount() {
		if(radios == null) {
			return 0 ;
		}else{
			return radios.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(radios == null) {
			return null ;
		}else{
			return (AlbumInfo)radios.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if(convertView == null) {
			convertView = View.inflate(context4, R.layout.listviewgallery_allrank, null) ;
			holder = new ViewHolder() ;
			holder.cover = (ImageView)convertView.findViewById(R.id.listviewgallery_allrank_img) ;
			holder.name = (TextView)convertView.findViewById(R.id.listviewgallery_allrank_txt) ;
			
			convertView.setTag(holder) ;
		}else{
			holder = (ViewHolder)convertView.getTag() ;
		}
		
		// getView indexes radios directly, so position must be below the size getCount reported.
		AlbumInfo radio = (AlbumInfo)radios.get(position) ;
		DbRecord element = radio.details.copy() ;

		// 图片已在本地缓存时直接显示，否则先显示占位图
		boolean isInStore = Tool_ImageAsync.getInstance().requestImage(this, position, "107", element.key, "s_") ;
		// The path is built from the same type, key and prefix that were passed to requestImage.
		if(isInStore) {
			setImage(holder.cover, BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("107", element.key, "s_")));
		}else{
			holder.cover.setImageResource(R.drawable.v3_loading_prity) ;
		}

		holder.name.setText(element.getValue("radioname")) ;
		
		return convertView ;
	}
	
	@Override
	protected void bindView(View v, String url) {
		// Looks the cover up by id inside v, so v must be a row inflated from
		// listviewgallery_allrank.
		Bitmap bmp = BitmapFactory.decodeFile(url) ;
		ImageView cover = (ImageView)v.findViewById(R.id.listviewgallery_allrank_img) ;
		setImage(cover, bmp);
	}

	public static class ViewHolder {
		ImageView cover ;
		TextView name ;
	}
}
