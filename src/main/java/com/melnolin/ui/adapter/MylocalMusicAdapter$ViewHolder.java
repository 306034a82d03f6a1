/*
 * Caches one local-song row's index, title and singer texts and its hidden and playing icons.
 */
package com.melnolin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MylocalMusicAdapter$ViewHolder {
	public TextView indexText, titleText, artistText;
	public ImageView hiddenIcon, playingIcon;

	public MylocalMusicAdapter$ViewHolder() {
	}
}
