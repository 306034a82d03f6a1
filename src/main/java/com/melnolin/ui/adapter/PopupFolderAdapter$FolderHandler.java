/*
 * Holds one popup folder row's name, count and check icon views.
 */
package com.melnolin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PopupFolderAdapter$FolderHandler {
	TextView nameText;
	TextView countText;
	ImageView checkIcon;
}
