/*
 * Pages through its child views horizontally, one view width per fling, and reports each new page
 * number to a WelcomviewListener. onLayout places the children side by side and sets pageCount.
 * onFling moves currentPage and starts a 500 ms Scroller animation. computeScroll then drives that
 * animation frame by frame and sets scrollFinished when it ends, and onFling ignores flings until
 * then. setListener must be called before the first horizontal fling.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.melnolin.R;
import com.melnolin.tool.AppLog;

public class WelcomViews extends ViewGroup {
    private Context context;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Counts from 0. A left fling on the last page still raises it to pageCount without scrolling.
     */
    int currentPage;
    private int[] pageIds;
    /**
     * Set in onLayout from the child count, so flings before the first layout see 0 and do
     * nothing.
     */
    int pageCount;
    /**
     * Starts false, so flings are ignored until the first computeScroll call finds the scroller
     * idle.
     */
    boolean scrollFinished;

    WelcomviewListener listener;

    public WelcomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        currentPage = 0;

        pageIds = new int[]{R.drawable.welcome_pic_first, R.drawable.welcome_pic_second, R.drawable.welcome_pic_third};

        scroller = new Scroller(context);

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // Acts only when the fling is more horizontal than vertical.
                if (Math.abs(velocityX) - Math.abs(velocityY) > 0) {
                    if (scrollFinished) {
                        // A rightward fling goes back a page. The view scrolls only while
                        // currentPage < pageCount, so going back from pageCount just lowers the
                        // number without moving.
                        if (velocityX > 20 && currentPage > 0) {
                            if (currentPage < pageCount) {
                                scrollToPage(-getWidth());
                            }

                            listener.onPageSelected(--currentPage);
                        } else if (velocityX < -20 && currentPage < pageCount) {
                            if (currentPage < pageCount - 1) {
                                scrollToPage(getWidth());
                            }

                            listener.onPageSelected(++currentPage);
                        }
                    }
                }

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }

    /**
     * Starts from the current scroll offset and moves by distance over 500 ms. invalidate brings
     * on the computeScroll calls that run the animation.
     */
    private void scrollToPage(int distance) {
        scrollFinished = false;
        scroller.startScroll(this.getScrollX(), this.getScrollY(), distance, 0, 500);
        this.invalidate();
    }

    public void setListener(WelcomviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame scrolls to the scroller's position and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            this.invalidate();
        }
        // A new Scroller starts out finished, so the first call also enables flings.
        if (scroller.isFinished()) {
            scrollFinished = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages are the children present at layout time.
        pageCount = this.getChildCount();

        AppLog.logInfo("WelcomViews", "onLayout  is run  masxIndex === "+pageCount+" width >>> "+getWidth());
        for (int i = 0; i < pageCount; i++) {
            View child = this.getChildAt(i);
            // measure(0, 0) passes UNSPECIFIED specs, and the bounds set next ignore the measured
            // size.
            child.measure(0, 0);
            // Children are laid side by side, each offset by i widths. With width 720, child 2
            // starts at 1440.
            child.layout(getWidth() * i, 0, getWidth() * (i + 1), b - t);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view consumes the down event and goes on getting the later
        // events of the gesture, which the fling detector needs.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Receives the new currentPage after every accepted fling, which may be pageCount after the
     * last page.
     */
    public interface WelcomviewListener{
        void onPageSelected(int page);
    }


}
