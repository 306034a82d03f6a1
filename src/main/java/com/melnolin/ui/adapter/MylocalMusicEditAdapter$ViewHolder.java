/*
 * Caches one edit row's checkbox and its song name and singer texts.
 */
package com.melnolin.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public final class MylocalMusicEditAdapter$ViewHolder {
	public CheckBox checkBox;
	public TextView titleText, artistText;

	public MylocalMusicEditAdapter$ViewHolder() {
	}
}
