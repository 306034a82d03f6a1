package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melnolin.R;
import com.melnolin.tool.AppLog;

/**
 * 应用
 * 	刷新列表头
 * 操作
 * 	滚动
 */
public class HeadListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Static, so it is shared by all instances. It holds the metrics of the context of the most
     * recently built list.
     */
    private static DisplayMetrics displayMetrics;
    private static final String TAG = HeadListView.class.getSimpleName();
    private LayoutInflater inflater;
    private View headerView;

    private int headerHeight;
    private int headerWidth;
    private int touchStartY; // pressed down point's y
    private int pullDistance;// pull down the list's distance, to refresh the data
    private int firstVisibleItem;
    private boolean recorded; // used to record the point ,only record once
    /**
     * onTouchEvent moves between numbered states. changeHeaderViewByState2 gives padding only to
     * 2, 3, 4 and 10.
     */
    private int refreshState; // pull state of the header, 0 when idle

    public HeadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Converts a given dp value to the necessary px value.
     *
     * @param dp The dp value
     * @return The px value
     */
    private int dipToPx(float dp) {
        // Rounds to the nearest pixel. For example, 25 dp at density 1.5 gives 37.5 + 0.5, which
        // is 38 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Top padding 0 shows the whole header, and -headerHeight hides it above the list. State 3
     * hides the header and drops back to 0, so a released pull ends idle.
     */
    private void changeHeaderViewByState2() {
        AppLog.logInfo(TAG, "changeHeaderViewByState() mState:" + refreshState);
        switch (refreshState) {
            case 2:
            case 4:
                headerView.setPadding(0, headerHeight * 0, 0, 0);
                break;
            case 3:
                headerView.setPadding(0, headerHeight * -1, 0, 0);
                refreshState = 0;
                break;
            case 10:
                headerView.setPadding(0, headerHeight * 0, 0, 0);
                break;
        }
    }
    
    private void initView(Context context) {
    	// Sets the color of the cache hint (Usually the color of the background of your Views).
        setCacheColorHint(context.getResources().getColor(R.color.transparent));

        inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();

        // firstVisibleItem is kept current only through this listener. Replacing the scroll
        // listener stops pull detection from seeing the list top.
        setOnScrollListener(this);
        refreshState = 0;
    }

    /**
     * Measures a view that has not been laid out, so its height can be read right after inflation.
     * Width uses a zero-size parent spec. Height is exact when positive, otherwise unspecified, so
     * wrap_content yields the natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        int heightSpec;
        if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        view.measure(widthSpec, heightSpec);
    }
    
    /**
	 * 加载head view
	 * 
	 * @param layoutId layout resource of the header
	 * @param dragDistance pull distance in dp, the header height when not positive
	 * @return the header view
	 */
	public View inflateHeader(int layoutId, int dragDistance) {
		headerView = inflater.inflate(layoutId, null);
		
		// The header carries no data and cannot be selected.
		addHeaderView(headerView, null, false);

		// Must run before reading the size, because an unlaid-out view reports 0.
		measureView(headerView);
		// 获取HeaderView高和宽
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		
		// A non-positive dragDistance makes the header's own height the threshold for a full pull.
		if (dragDistance <= 0) {
			pullDistance = headerHeight;
		} else {
			pullDistance = this.dipToPx(dragDistance);
		}

		// A negative top padding equal to its height hides the header until the list is pulled.
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.invalidate();

		return headerView;
	}

    /**
	 * Specifies the first visible item shown in the HeadListView.
	 *
	 * @param firstVisibleItem The index of the first visible item
	 */
    public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Sets the data behind this HeadListView.
     *
     * @param baseAdapter The BaseAdapter which is responsible for maintaining the
     *                    data backing this list and for producing a view to represent an
     *                    item in that data set.
     */
    public void setBaseAdapter(BaseAdapter baseAdapter) {
        super.setAdapter(baseAdapter);
    }

    /**
     * Callback invoked while the list is being scrolled; remembers the
     * first visible item.
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore
     *                         if visibleItemCount == 0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the adapter
     */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	this.firstVisibleItem = firstVisibleItem;
	}

    /**
     * Callback invoked when the list's scroll state changed.
     *
     * @param view        the ListView
     * @param scrollState one of the OnScrollListener SCROLL states
     */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	/**
	 * Tracks the pull-down gesture and moves the header accordingly.
	 *
	 * @param event The MotionEvent object.
	 * @return the result of the ListView's own handling
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AppLog.logInfo(
						TAG, 
						String.format(
								"MotionEvent.ACTION_DOWN mFirstItemIndex:%s,isRecored:%s,mState:%s",
								firstVisibleItem, 
								recorded,
								refreshState)
					);
				
				// The start point is recorded once per gesture, and only when the list is at its
				// top. UP clears it.
				if (firstVisibleItem == 0 && !recorded) {
					recorded = true;
					touchStartY = (int) event.getY();
				}

				break;
	
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				AppLog.logInfo(
						TAG, 
						String.format(
								"MotionEvent.ACTION_UP mFirstItemIndex:%s,isRecored:%s,mState:%s",
								firstVisibleItem, 
								recorded,
								refreshState)
					);
				
	            if (refreshState == 10) {
	            }
	            if (refreshState == 1) {
	            	refreshState = 3;
	                changeHeaderViewByState2();
	            }
	            
	            // The order matters. Releasing from 1 sets 3, which changeHeaderViewByState2 turns
	            // into 0, so the later checks do not fire. Releasing from 4, 5 or 8 shows the
	            // header (2); releasing from 7, 6 or 9 hides it.
	            if (refreshState == 4 || refreshState == 5
						|| refreshState == 8) {
	            	refreshState = 2;
	                changeHeaderViewByState2();
	            }
	            
	            if (refreshState == 7 || refreshState == 6
						|| refreshState == 9) {
	            	refreshState = 3;
	                changeHeaderViewByState2();
	            }
	            
	            recorded = false;
				
				break;
	
			case MotionEvent.ACTION_MOVE:
				AppLog.logInfo(
						TAG, 
						String.format(
								"MotionEvent.ACTION_MOVE mFirstItemIndex:%s,isRecored:%s,mState:%s",
								firstVisibleItem, 
								recorded,
								refreshState)
					);

	            int tempY = (int) event.getY();
	            // If the press began away from the top, the pull is measured from the first MOVE
	            // at the top.
	            if (!recorded && firstVisibleItem == 0) {
	                // 在当前情况下记录当前
	            	recorded = true;
	            	touchStartY = tempY;
	            }

	            if (refreshState == 4) {
	                AppLog.logInfo(TAG, "setSelection(0)");

	                // The pull is divided by 3 for resistance. For example, pullDistance 60 needs
	                // 180 px of finger travel. Falling back under that while still below the start
	                // moves 4 to 7.
	                if (((tempY - touchStartY) / 3 < pullDistance) && (tempY - touchStartY > 0)) {
	                	refreshState = 7;
	                    changeHeaderViewByState2();
	                } else if (tempY - touchStartY <= -20) {
	                	refreshState = 7;
	                    changeHeaderViewByState2();
	                } else {
	                    changeHeaderViewByState2();
	                }
	            } else if (refreshState == 1) {
	                AppLog.logInfo(TAG, "setSelection(0)");
	                if ((tempY - touchStartY) / 3 >= pullDistance) {
	                	refreshState = 4;
	                    changeHeaderViewByState2();
	                } else if (tempY - touchStartY <= -20) {
	                	refreshState = 7;
	                    changeHeaderViewByState2();
	                }
	            } else if (refreshState == 2
	            		|| refreshState == 5) {
	                AppLog.logInfo(TAG, "setSelection(0)");

	                if (tempY - touchStartY > 0) {
	                	refreshState = 5;
	                } else if (tempY - touchStartY < -20) {
	                	refreshState = 6;
	                }
	            } else if (refreshState == 7) {
	                if ((tempY - touchStartY) / 3 >= pullDistance) {
	                	refreshState = 4;
	                    changeHeaderViewByState2();
	                } else if (tempY - touchStartY <= -20) {
	                	refreshState = 7;
	                    changeHeaderViewByState2();
	                }
	            } else if (refreshState == 6
						|| refreshState == 8) {
	                if ((tempY - touchStartY) / 3 >= 0) {
	                	refreshState = 8;
	                } else if (tempY - touchStartY <= -20) {
	                	refreshState = 6;
	                }
	            } else if (refreshState == 0
					|| refreshState == 10) {
	                // Any downward movement from a recorded start point while idle starts a pull (state 1).
	                if (recorded && tempY - touchStartY > 0) {
	                	refreshState = 1;
	                    changeHeaderViewByState2();
	                }
	            }
	
	            if (refreshState == 1) {
	                // For example, header 90 and a 150 px pull give a top padding of -90 + 50 =
	                // -40.
	                headerView.setPadding(0, -1 * headerHeight + ((tempY - touchStartY) / 3), 0, 0);
	            }
	            if (refreshState == 4 || refreshState == 7
						|| refreshState == 9) {
	                headerView.setPadding(0, (tempY - touchStartY) / 3 - headerHeight, 0, 0);
	            } else if (refreshState == 5
						|| refreshState == 6
						|| refreshState == 8) {
	                // In these states the header is already fully shown, so the pull is added on
	                // top of padding 0.
	                headerView.setPadding(0, (tempY - touchStartY) / 3, 0, 0);
	            }
	            
				break;
		}

		// Always passes the event on, so the list keeps scrolling normally.
		return super.onTouchEvent(event);
	}
	
	public interface OnRefreshListener {
		
	}
}
