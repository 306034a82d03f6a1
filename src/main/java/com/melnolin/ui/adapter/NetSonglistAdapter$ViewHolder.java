/*
 * Caches one folder row's icon, name text, right, left and action layouts, and selection check
 * icon.
 */
package com.melnolin.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NetSonglistAdapter$ViewHolder{
	ImageView iconImage;
	TextView nameText;
	LinearLayout rightLayout;
	LinearLayout leftLayout;
	RelativeLayout actionLayout;
	ImageView checkIcon;
}
