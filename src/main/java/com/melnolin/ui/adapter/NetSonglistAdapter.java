/*
 * Lists song folders as rows reading "name(count)", where the count comes from a separate map of
 * song arrays keyed by row position. setFolders replaces both collections together. setAllSelected
 * switches every row between a normal layout and a selection layout. The normal layout's
 * visibilities are captured from the first inflated row and reapplied to reused rows, so leaving
 * selection mode restores the layout's own defaults.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.db.DbRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class NetSonglistAdapter extends BaseAdapter{
	private Context context;
	ArrayList folders  = new ArrayList();
	/**
	 * Keys are looked up with the row position as an Integer, and values are cast to DbRecord[]. A
	 * missing key means a count of 0.
	 */
	HashMap songsByFolder = new HashMap();
	boolean allSelected;
	/**
	 * Visibility of the right, action, left and check views, in that order, as inflated from the
	 * layout. It is filled once, on the first row created.
	 */
	private int[] defaultVisibility;

	public NetSonglistAdapter(Context cxt) {
		super();
		context = cxt;
	}
	
	public void setFolders( ArrayList folders,HashMap songsByFolder){
		this.folders =  folders;
		this.songsByFolder = songsByFolder;
		this.notifyDataSetChanged();
		}
	
	public void setAllSelected(boolean selected) {
		this.allSelected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return  folders==null? 0 : folders.size() ; 
	}

	@Override
	public Object getItem(int arg0) {
		return folders.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return (long) arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		DbRecord doc = (DbRecord) folders.get(position);
		NetSonglistAdapter$ViewHolder holder=null;
		if(convertView==null){
			holder = new NetSonglistAdapter$ViewHolder();
			convertView = View.inflate(context, R.layout.netsonglist_item, null);
			holder.iconImage = (ImageView)convertView.findViewById(R.id.star_icon_img0);
			holder.nameText = (TextView)convertView.findViewById(R.id.star_name_text0);
			holder.rightLayout = (LinearLayout)convertView.findViewById(R.id.horizon_text_view);
			holder.leftLayout = (LinearLayout)convertView.findViewById(R.id.left_star_textview);
			holder.actionLayout = (RelativeLayout)convertView.findViewById(R.id.netsonglist_delete_layout);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.netsonglist_pop_img);
			convertView.setTag(holder);
			if(defaultVisibility == null) {
				defaultVisibility = new int[]{holder.rightLayout.getVisibility(), holder.actionLayout.getVisibility(),
						holder.leftLayout.getVisibility(), holder.checkIcon.getVisibility()};
			}
		}else{
			holder = (NetSonglistAdapter$ViewHolder) convertView.getTag();
		}
		
		holder.iconImage.setImageResource(R.drawable.net_fav);
		if(position == 0) {
			holder.iconImage.setImageResource(R.drawable.net_fav);
		}
		// In selection mode the right and action areas are removed from the layout, and the left
		// area and check icon are shown.
		if( allSelected) {
			holder.rightLayout.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.rightLayout.setVisibility(defaultVisibility[0]);
			holder.actionLayout.setVisibility(defaultVisibility[1]);
			holder.leftLayout.setVisibility(defaultVisibility[2]);
			holder.checkIcon.setVisibility(defaultVisibility[3]);
		}
		
		
		String count ="0";
		// Example: a folder named "Fav" whose map entry holds 3 songs shows "Fav(3)"; with no
		// entry it shows "Fav(0)".
		if(songsByFolder.get(position)!=null){
			DbRecord[] d = (DbRecord[]) songsByFolder.get(position);
			count=d.length+"";
		}
		holder.nameText.setText(""+doc.getValue("foldername")+"("+count+")");
		return convertView;
	}

}
