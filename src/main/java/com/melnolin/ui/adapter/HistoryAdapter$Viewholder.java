/*
 * Holds one history row's content and time text views for reuse.
 */
package com.melnolin.ui.adapter;

import android.widget.TextView;

final class HistoryAdapter$Viewholder {
	TextView contentText,timeText;		
}
