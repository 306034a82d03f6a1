/*
 * Static references to a cover ImageView and a LinearLayout, shared across the app and null until
 * set.
 */
package com.melnolin.download;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class PlayerViews {
    public static ImageView coverView;
    public static LinearLayout container;
}
