/*
 * Feeds a horizontal tab strip that lists either ranking lists (PlaylistInfo, titled by rankname)
 * or radios (AlbumInfo, titled by radioname). currentType is set to "106" by setRankList and to
 * "107" by setRadioList. It picks the list that getCount, getItem and getView read, so the last
 * setter called wins. getView styles the tab at selectedPosition with blue_dark, the v3_text_size
 * dimension and a visible indicator. All other tabs get back the styles captured at inflation.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.dm.model.AlbumInfo;
import com.melnolin.dm.model.PlaylistInfo;

import java.util.List;

/**
 * 上方标签的排行榜电台切换列表
 */
public class ScrollBarGalleryAdapterDM extends BaseAdapter {

	/**
	 * 排行榜列表
	 */
	private List rankList ;
	
	/**
	 * 电台列表
	 */
	private List radioList ;

	/**
	 * 上下文
	 */
	private Context context ;
	
	/**
	 * 排行或管理类型（排行：106；电台：107）
	 */
	private String currentType ;
	
	/**
	 * 当前选项的索引
	 */
	private int selectedPosition ;
	
	/**
	 * ViewHolder绑定控件
	 */
	public static class ViewHolder {

		/**
		 * 栏目标题
		 */
		public TextView title ;

		/**
		 * 指示按钮
		 */
		public ImageView indicator ;

		/**
		 * 未选中时的默认样式
		 */
		public ColorStateList defaultColors ;
		/**
		 * Text size in pixels as read by getTextSize, restored with COMPLEX_UNIT_PX.
		 */
		public float defaultSize ;
		/**
		 * Visibility the indicator had in the layout, restored on unselected tabs.
		 */
		public int defaultIndicator ;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ScrollBarGalleryAdapterDM(Context context) {
		this.context = context ;
	}
	
	/**
	 * 设置选项
	 * 
	 * @param which
	 */
	public void setSelectedPosition(int which) {
		// Defaults to 0, so the first tab is highlighted until this is called; an index past the
		// end highlights none.
		this.selectedPosition = which ;
		this.notifyDataSetChanged() ;
	}
	
	/**
	 * 设置排行榜数据源
	 * 
	 * @param ranks
	 */
	public void setRankList(List ranks) {
		this.rankList = ranks ;
		this.currentType = "106" ;
		this.notifyDataSetChanged() ;
	}
	
	/**
	 * 设置电台数据源
	 * 
	 * @param radios
	 */
	public void setRadioList(List radios) {
		this.radioList = radios ;
		this.currentType = "107" ;
		this.notifyDataSetChanged() ;
	}

	@Override
	public int getCount() {
		// Before either setter runs, currentType is null and the count is 0.
		int count = 0 ;
		if("106".equals(currentType)) {
			if(rankList != null) {
				count = rankList.size() ;
			}
		}else if("107".equals(currentType)) {
			if(radioList != null) {
				count = radioList.size() ;
			}
		}
		return count ;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null ;
		
		if("106".equals(currentType)) {
			if(rankList != null) {
				obj = (PlaylistInfo)rankList.get(position) ;
			}
		}else if("107".equals(currentType)) {
			if(radioList != null) {
				obj = (AlbumInfo)radioList.get(position) ;
			}
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null ;
		
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.horizontal_gallery_item, null) ;
			
			view = new ViewHolder() ;
			
			view.indicator = (ImageView) convertView.findViewById(R.id.gallery_indicatior) ;
			view.title = (TextView)convertView.findViewById(R.id.gallery_text) ;
			// Captured once per inflated view, before any selected styling, so the defaults are
			// the layout's own.
			view.defaultColors = view.title.getTextColors() ;
			view.defaultSize = view.title.getTextSize() ;
			view.defaultIndicator = view.indicator.getVisibility() ;
			
			convertView.setTag(view) ;
		}else{
			view = (ViewHolder)convertView.getTag() ;
		}
		
		//排行榜显示处理
		if("106".equals(currentType)) {
			PlaylistInfo rank = (PlaylistInfo)rankList.get(position) ;
			view.title.setText(rank.details.getValue("rankname")) ;
		}
		
		//电台显示处理
		if("107".equals(currentType)) {
			AlbumInfo radio = (AlbumInfo)radioList.get(position) ;
			view.title.setText(radio.details.getValue("radioname")) ;
		}
		
		//选项标签显示
		if(position == selectedPosition) {
			// getDimension returns pixels, hence COMPLEX_UNIT_PX below; e.g. with selectedPosition
			// 2, only the third tab gets these styles.
			view.title.setTextColor(context.getResources().getColor(R.color.blue_dark)) ;
			view.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.v3_text_size)) ;
			view.indicator.setVisibility(View.VISIBLE) ;
		}else{
			// Restoring all three values is needed because a recycled view may have been the
			// selected tab.
			view.title.setTextColor(view.defaultColors) ;
			view.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.defaultSize) ;
			view.indicator.setVisibility(view.defaultIndicator) ;
		}

		return convertView ;
	}
}
