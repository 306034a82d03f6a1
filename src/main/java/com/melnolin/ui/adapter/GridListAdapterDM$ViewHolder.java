/*
 * Holds one grid cell's cover image, type icon and title views.
 */
package com.melnolin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridListAdapterDM$ViewHolder {
	ImageView coverImage, typeIcon;
	TextView titleText;
}
