/*
 * Holds one artist or album row's cover, type icon, title, subtitle and count views for reuse.
 */
package com.melnolin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MyMusicArtistAlbumAdapter$ViewHolder {
	public ImageView coverImage, typeIcon;
	public TextView titleText, subtitleText, countText;

	public MyMusicArtistAlbumAdapter$ViewHolder() {
	}
}
