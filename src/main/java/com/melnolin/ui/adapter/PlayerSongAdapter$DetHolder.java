/*
 * Holds one song row's index, title and singer texts and its playing icon.
 */
package com.melnolin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlayerSongAdapter$DetHolder {
	TextView indexText, titleText, artistText;
	ImageView playingIcon;
}
