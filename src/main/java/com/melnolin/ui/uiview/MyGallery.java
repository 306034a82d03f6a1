/*
 * A Gallery that halves horizontal fling velocity before passing it on, so flings travel a shorter
 * distance; vertical velocity and all other behavior are Gallery's own.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 应用
 * 操作
 * 	<li>滑动速度调节</li>
 */
public class MyGallery extends Gallery{

    public MyGallery(Context context, AttributeSet attrs ) {
        super(context, attrs);

    }

    /**
     * 加速度  
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        velocityX = velocityX /2;
        // 水平滑动速度取半
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
