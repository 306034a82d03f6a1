/*
 * Vertical letter index bar. It draws each IndexEntry's text in an equal-height cell and turns
 * touches into a cell index. It then highlights that cell, flashes its text in a centred popup and
 * passes the entry's position to the listener. In the other direction, selectByPosition maps a
 * scrolled list position back to a cell. needRedraw is set by selectIndex and setEntries and
 * cleared in onDraw; while it is set, selectByPosition ignores updates. The paints, popup, handler
 * and popup geometry are static, so every instance shares them.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.melnolin.R;
import com.melnolin.tool.AppLog;
import com.melnolin.ui.model.IndexEntry;
import com.melnolin.ui.state.GlobalConfig;

public class RightCharacterListView extends View {
	protected static Paint normalPaint = new Paint();
	protected static Paint selectedPaint;
	protected static float textSize = 0;

	/**
	 * Cells in display order. selectByPosition treats consecutive entry positions as half-open
	 * ranges, so the positions need to ascend.
	 */
	protected IndexEntry[] entries;
	protected int chosenIndex = -1;
	/**
	 * Cached half-open range [rangeStart, rangeEnd) of the last matched cell. A value of -1 for
	 * both means nothing is cached, and any position inside a cached range returns early.
	 */
	protected int rangeStart = -1;
	protected int rangeEnd = -1;
	protected boolean touching = false;
	protected RightCharacterListView$OnTouchingLetterChangedListener listener;
	protected boolean needRedraw = false;
	protected boolean initialPending = true;

	/**
	 * Created once, on the first showPopup, and then reused by every instance. charView keeps the
	 * list view that was passed at that time.
	 */
	protected static PopupWindow popupWindow;
	protected static int popupX, popupY, popupWidth, popupHeight;
	protected static RightCharacterListView$CharView charView;
	protected static Handler handler;
	protected static Runnable cancelRunnable;

	public static final String TAG = RightCharacterListView.class
			.getSimpleName();

	// Shows the chosen letter in a centered popup that hides after 500 ms.
	protected void showPopup() {
		if (popupWindow == null) {
			handler = new Handler();
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(popupWidth);
			popupWindow.setHeight(popupHeight);
			popupWindow
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			charView = new RightCharacterListView$CharView(this, getContext());
			cancelRunnable = new RightCharacterListView$CancelRunnable(this);
			// The popup is centred on the screen: with a screen 1080 wide and a popup 200 wide, x
			// = 880 >> 1 = 440.
			popupX = (GlobalConfig.screenWidth - popupWidth) >> 1;
			popupY = (GlobalConfig.screenHeight - popupHeight) >> 1;
		}
		// Cancelling the pending dismissal first means that during a fast run of selections the
		// popup stays up until 500 ms after the last one.
		handler.removeCallbacks(cancelRunnable);
		charView.setText(entries[chosenIndex].text);
		charView.invalidate();
		popupWindow.setContentView(charView);
		popupWindow.showAtLocation(getRootView(), Gravity.NO_GRAVITY, popupX,
				popupY);
		handler.postDelayed(cancelRunnable, 500);
	}

	/**
	 * Reached only from dispatchTouchEvent, after checks that the listener is non-null and that
	 * which is within the entries.
	 */
	protected void selectIndex(int which) {
		chosenIndex = which;
		AppLog.logInfo(TAG, "update() mChoose:" + chosenIndex);
		invalidate();
		showPopup();
		// The view is blocked from list-driven updates until onDraw runs, and the cleared range
		// forces a fresh search after that.
		needRedraw = true;
		rangeStart = -1;
		rangeEnd = -1;
		listener.onTouchingLetterChanged(entries[which].position);
	}

	public RightCharacterListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);

	}

	protected void initResources(Context context) {
		// textSize is static, so resources are read and the paints sized only for the first
		// instance. selectedPaint already exists here because the static initializer runs before
		// any constructor.
		if (textSize == 0) {
			Resources resources = getResources();
			textSize = resources.getDimension(R.dimen.font_size_15);
			normalPaint.setTextSize(textSize);
			selectedPaint.setTextSize(textSize);
			popupWidth = (int) resources.getDimension(R.dimen.character_popup_width);
			popupHeight = (int) resources
					.getDimension(R.dimen.character_popup_height);
		}
	}

	public void setListener(RightCharacterListView$OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * needRedraw stays set until the new entries are drawn, so position updates wait for that
	 * draw.
	 */
	public void setEntries(IndexEntry[] entries) {
		this.chosenIndex = -1;
		AppLog.logInfo(TAG, "setPositionEntry() mChoose=" + chosenIndex);
		this.entries = entries;
		this.needRedraw = true;
		this.rangeStart = -1;
		this.rangeEnd = -1;

		invalidate();
	}

	public void selectByPosition(int position) {
		if (initialPending && position == 0) {
			// The first position-0 update is ignored.
			initialPending = false;
			return;
		} else {
			// Returns early while a redraw is pending, when there are no entries, or when the
			// position is still inside the cached range.
			if (needRedraw || entries == null || entries.length == 0
					|| (position >= rangeStart && position < rangeEnd)) {
				return;
			}
		}
		// Linear search. With positions {0, 12, 30} and position 15, i=0 sets [0,12) and misses,
		// then i=1 sets [12,30) and chooses cell 1. Any position that no earlier range matches
		// ends on the last entry, with the range [30, MAX_VALUE).
		for (int i = 0; i < entries.length; ++i) {
			if (i + 1 == entries.length) {
				// The last entry covers every later position.
				rangeStart = entries[i].position;
				rangeEnd = Integer.MAX_VALUE;
				// invalidate is called only when the chosen cell actually changes.
				if (chosenIndex != i) {
					chosenIndex = i;
					AppLog.logInfo(TAG, "setPosition()1 mChoose="
							+ chosenIndex);
					invalidate();
				}
				return;
			}
			rangeStart = entries[i].position;
			rangeEnd = entries[i + 1].position;

			if (position >= rangeStart && position < rangeEnd) {
				if (chosenIndex != i) {
					chosenIndex = i;
					AppLog.logInfo(TAG, "setPosition()2 mChoose="
							+ chosenIndex);
					invalidate();
				}
				return;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (entries != null && entries.length != 0) {
			final int action = event.getAction();
			final float y = event.getY();
			final int oldChoose = this.chosenIndex;
			// Maps y to a cell by proportion: y=150 on a view 300 high with 10 entries gives 5.
			// The cast truncates toward zero, so a slightly negative y still gives 0, while y at
			// the height or beyond it gives entries.length and fails the bounds check.
			final int c = (int) (y / getHeight() * entries.length);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.touching = true;
				// Touching the current cell again does nothing. Without a listener nothing is
				// selected, because selectIndex calls the listener without checking it.
				if (oldChoose != c && listener != null) {
					if (c > -1 && c < entries.length) {
						selectIndex(c);
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (oldChoose != c && listener != null) {
					if (c > -1 && c < entries.length) {
						selectIndex(c);
					}
				}
				break;

			// Lifting the finger clears the touch tint on the next draw but keeps the selection.
			case MotionEvent.ACTION_UP:
				this.touching = false;
				invalidate();
				break;

			default:
				break;
			}
		}
		// Returning true without calling super claims every event, even with no entries, so
		// onTouchEvent is not reached through this dispatch.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		AppLog.logInfo(TAG, TAG + " onDraw() mChoose:" + chosenIndex);
		if (touching) {
			canvas.drawColor(0x40000000);
		}

		if (entries == null || entries.length == 0) {
			return;
		}

		int height = getHeight();
		int width = getWidth();
		float cellHeight = (float) height / entries.length;
		for (int i = 0; i < entries.length; ++i) {
			float cellBottom = (float) height * (i + 1) / entries.length;
			Paint paint = (i == chosenIndex) ? selectedPaint : normalPaint;
			float x = (width - paint.measureText(entries[i].text)) / 2;
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// Baseline centred in the cell: with height 300, 10 entries, top -12 and descent 3,
			// cell 0 gives 30 - (30 - 9) / 2 = 19.5. The glyphs then span 7.5 to 22.5, around the
			// cell middle at 15.
			float y = cellBottom
					- (cellHeight + metrics.top + metrics.descent) / 2;
			canvas.drawText(entries[i].text, x, y, paint);
		}
		// Clearing the flag here lets selectByPosition act again once the current state is on
		// screen.
		needRedraw = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	static {
		normalPaint.setColor(0xffffffff);
		normalPaint.setTypeface(Typeface.DEFAULT_BOLD);
		normalPaint.setAntiAlias(true);
		// The selected paint differs from the normal one by colour and fake bold.
		selectedPaint = new Paint();
		selectedPaint.setColor(0xff3399ff);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
		selectedPaint.setFakeBoldText(true);
	}
}
