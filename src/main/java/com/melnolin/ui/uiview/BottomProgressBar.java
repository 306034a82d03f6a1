/*
 * A thin horizontal seek bar that draws a line from the left edge, with its length set by
 * progress/max, and lets the user set progress by pressing or dragging. Touch handling converts
 * the finger's x position to progress through positionToProgress and redraws on every event. The
 * listener hears only the final value, when the finger lifts after a press that began inside the
 * view. Width and height are cached on the first draw and shared by drawing and hit-testing.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 应用
 * 	进度条
 * 操作
 * 	滚动
 */
public class BottomProgressBar extends View {
    /**
     * Zero until the first onDraw stores the laid-out size.
     */
    private int width = 0;
    private int height = 0;
    private int progress;
    /**
     * Follows progress during a drag and is the value reported on release.
     */
    private int lastProgress;
    private int max;
    /**
     * True only when the current gesture began inside the bounds; MOVE and UP handling depend on
     * it.
     */
    private boolean touching;
    private Paint paint;
    private float strokeWidth = 2;
    private OnSeekBarChangeListener listener;

    public BottomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#00c2ff"));
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Linear map from x pixel to progress: max 100, width 400, x 100 gives 100 * 0.25 = 25. Float
     * math keeps position/width from truncating to 0, and nothing clamps x dragged past the edges.
     */
    private int positionToProgress(int position) {
        return (int) ((float) max * ((float) position / width));
    }

    private boolean isInside(float x, float y) {
        return x >= 0 && x <= width
                && y >= 0 && y <= height;
    }

    public void notifyProgressChanged(int lastProgress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(lastProgress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (width == 0) {
            width = this.getWidth();
            height = this.getHeight();
        }

        // Line at y=3 from x=0: progress 25, max 100, width 400 ends at x=100.
        canvas.drawLine(0, 3, (int) (progress / (float) max * width), 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int position = (int) event.getX();
                // A press outside the bounds leaves the gesture untracked.
                touching = isInside(position, event.getY());
                if (touching) {
                    progress = positionToProgress(position);
                    lastProgress = progress;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    position = (int) event.getX();
                    progress = positionToProgress(position);
                    lastProgress = progress;
                }

                break;

            case MotionEvent.ACTION_UP:
                if (touching) {
                    // The listener is notified only at release, never during the drag.
                    notifyProgressChanged(lastProgress, true);
                    if (listener != null) {
                        listener.onStopTrackingTouch();
                    }
                }

                // Cleared on UP only; other actions such as CANCEL leave it unchanged.
                touching = false;
        }

        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int lastProgress, boolean fromUser);

        void onStopTrackingTouch();
    }
}
