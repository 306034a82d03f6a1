/*
 * Holds the folder name text view of one player menu row.
 */
package com.melnolin.ui.adapter;

import android.widget.TextView;

final class PlayerListAdapter$Viewholder {
	TextView nameText;
}
