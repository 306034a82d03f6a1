/*
 * Shows the labels array as a single-choice list in downfolder_item rows, each with a title and a
 * check icon. setSelectedIndex records which row is checked and refreshes. getView checks only the
 * row whose position equals that index.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolin.R;

/**
 * 定时关闭列表Adapter
 */
public class TimeCloseAdapter extends BaseAdapter{
	
	/**
	 * 所有定时关闭时间列表
	 */
	private String[] labels;
	
	/**
	 * 上下文
	 */
	private Context context ;
	
	/**
	 * 选中的索引
	 */
	private int selectedIndex ;
	
	/**
	 * 设置选中的索引
	 * 
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index ;
		this.notifyDataSetChanged() ;
	}
	
	@Override
	public int getCount() {
		// While labels is null, the list is empty and getView is not asked for rows.
		if(labels == null) {
			return 0 ;
		}else{
			return labels.length;
		}
	}
	
	@Override
	public Object getItem(int position) {
		if(labels == null) {
			return null ;
		}else{
			return labels[position] ;
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderHandler hdr;
		
		if(convertView == null){
			hdr = new FolderHandler();
			convertView = View.inflate(context, R.layout.downfolder_item, null) ;
			hdr.label = (TextView) convertView.findViewById(R.id.downfolder_item_title);
			hdr.checkIcon = (ImageView) convertView.findViewById(R.id.downfolder_item_checked);
			convertView.setTag(hdr);
		}else{
			hdr = (FolderHandler) convertView.getTag();
		}
		
		hdr.label.setText(labels[position]) ;
		// The icon is reset to blank first because a recycled row may still show the check from
		// another position.
		hdr.checkIcon.setImageResource(R.drawable.v3_blank_check) ;
		
		//选中取消时的显示
		if(selectedIndex == position) {
			// selectedIndex starts at 0, so the first row is checked until setSelectedIndex is
			// called; -1 checks none.
			hdr.checkIcon.setImageResource(R.drawable.v3_check) ;
		}
		return convertView ;
	}
	
	/**
	 * 定时关闭时间列表视图管理
	 */
	static class FolderHandler {
		
		/**
		 * 时间
		 */
		TextView label ;
		
		/**
		 * 选中图标
		 */
		ImageView checkIcon ;
	}
}
