/*
 * A SurfaceView that draws a vertically scrolling list of lyric lines, centered horizontally, with
 * one line highlighted, and lets the user drag it up and down. Almost all state is static, so
 * every instance shares it. Surface callbacks measure the view, place the first line at mid-height
 * and draw through drawFrame, which locks the surface canvas and runs onDraw. Touch moves set
 * dragOffset and redraw, and release folds that offset into scrollY. onDraw finds the first
 * visible line from the scroll position and hands each line to drawWrappedText, which splits long
 * text and advances drawY one lineHeight per printed row.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melnolin.ui.model.NameHolder;

import java.util.ArrayList;

/**
 * 应用
 * 	歌词面板
 * 操作
 * 	拖动时歌词滚动显示，当前歌词高亮显示
 */
public class LyricsView extends SurfaceView implements SurfaceHolder.Callback {
    // the virtual (scrolled) coord. of the first lyric line; while touching,
    // the drag-offset is added to it
    private static int scrollY;
    private static int viewWidth;
    private static int viewHeight;
    private static int centerOffset;
    private static int visibleLineCount;
    private static int dragOffset;
    /**
     * Line indices start at 0, so -1 highlights nothing.
     */
    private static int highlightIndex = -1;
    private static int lineCount;// 歌词总行数
    /**
     * Running baseline, set by onDraw and advanced by drawWrappedText.
     */
    private static int drawY;
    private static int centerLine;// 中间行数
    private static boolean touching = false;
    /**
     * Cleared by onDraw when the scroll hits a limit; a move toward a blocked side skips the
     * redraw.
     */
    private static boolean canDragUp = true;
    private static boolean canDragDown = true;
    private static int touchDownY;
    private static int lastTouchY;
    /**
     * Time of the previous release, used to spot two releases within 400 ms.
     */
    long lastTapTime = 0;
    private static Paint normalPaint;
    private static Paint highlightPaint;
    private static SurfaceHolder holder = null;
    /**
     * Elements are cast to NameHolder when drawn; lineCount bounds the indices read.
     */
    private static ArrayList lyricLines = null;
    private int textSize = 20;
    /**
     * Shift binds looser than addition, so this is (20 + 2) << 1 = 44 px.
     */
    private int lineHeight = textSize + 2 << 1;

    public LyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置面板行高
        lineHeight = textSize + 2 << 1;
        initPaints();
    }

    /**
     * 计算字符串的宽度
     *
     * @param textString 要测量的字符串
     * @param paint 绘制用的画笔
     * @return 单位像素
     */
    private static int measureTextWidth(String textString, Paint paint) {
        int length = textString.length();
        // The buffer size matches the 5-character chunks below, so getTextWidths never writes past
        // it.
        float[] widths = new float[5];
        int index = 0;
        int textWidth = 0;
        int next = 0;
        while (index < length) {
            next = index + 5;
            next = next > length ? length : next;
            paint.getTextWidths(textString.substring(index, next), widths);
            for (int i = 0; i < next - index; i++)
                textWidth += widths[i] * 10;
            index = next;
        }
        // Four 8-px glyphs sum to 320, and 320 / 8 = 40, which is 1.25 times the raw width.
        textWidth = textWidth / 8;
        return textWidth;
    }

    // returns {break index, width of the text before it}
    private int[] computeLineBreak(String s) {
        Paint textPaint = normalPaint;
        int firstLineCharCount = -1;
        int lineBreak = -1;
        int breakWidth = 0;
        // The earliest punctuation mark wins; when one exists, {index, 0} is returned with no
        // measuring.
        firstLineCharCount = indexOfPunctuation(s);

        if (firstLineCharCount == -1) {
            // With no punctuation, start at the last space and step back to earlier spaces until
            // the prefix fits viewWidth or no space is left.
            lineBreak = s.lastIndexOf(' ');
            if (lineBreak != -1) {
                breakWidth = measureTextWidth(s.substring(0, lineBreak),
                        textPaint);
                while (breakWidth > viewWidth) {
                    String less = s.substring(0, lineBreak);
                    int lessBreak = less.lastIndexOf(' ');
                    if (lessBreak == -1)
                        break;
                    breakWidth = measureTextWidth(
                            s.substring(0, lessBreak), textPaint);
                    lineBreak = lessBreak;
                }
                return new int[]{lineBreak, breakWidth};
            } else {
                // With no space either, shrink the prefix one character at a time until it fits.
                int startIndex = s.length();
                do {
                    if (startIndex < 1) {
                        breakWidth = measureTextWidth(
                                s.substring(0, 1), textPaint);
                        break;
                    }
                    startIndex--;
                    breakWidth = measureTextWidth(
                            s.substring(0, startIndex), textPaint);
                } while (breakWidth > viewWidth);
                return new int[]{startIndex, breakWidth};
            }
        }
        return new int[]{firstLineCharCount, 0};
    }

    /**
     * Smallest index of any ASCII or full-width punctuation mark, or -1 if none: "hi, you. ok"
     * gives 2.
     */
    private int indexOfPunctuation(String str) {
        int breakPunctuation = -1;
        int punctIndex = -1;
        String punctuations = ",.!?，。？！";
        int punctNum = punctuations.length();
        for (int i = 0; i < punctNum; i++) {
            punctIndex = str.indexOf(punctuations.charAt(i));
            if (punctIndex != -1
                    && (breakPunctuation == -1 || punctIndex < breakPunctuation)) {
                breakPunctuation = punctIndex;
            }
        }
        return breakPunctuation;
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheEnabled(true);
        holder = getHolder();
        // Registering the callback makes surfaceCreated and surfaceChanged trigger the first
        // draws.
        holder.addCallback(this);
        setFocusable(true);
        // pNormal
        normalPaint = new Paint();
        normalPaint.setARGB(255, 115, 134, 149);
        normalPaint.setTextSize(textSize);
        normalPaint.setAntiAlias(true);
        normalPaint.setTextAlign(Paint.Align.CENTER);

        // pHighlite
        highlightPaint = new Paint();
        highlightPaint.setARGB(255, 74, 57, 162);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTypeface(Typeface.DEFAULT_BOLD);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawFrame() {
        // lockCanvas returns null when no surface is ready, and then nothing is drawn.
        Canvas c = holder.lockCanvas();
        if (holder != null && c != null) {
            synchronized (holder) {
                onDraw(c);
            }
            holder.unlockCanvasAndPost(c);
        }
    }

    public void drawWrappedText(String s, Canvas canvas, Paint pTextPaint) {
        // If the measured width of the entire text is smaller than the maximum
        // line width, draw it directly
        if (measureTextWidth(s, pTextPaint) > viewWidth - 60) {
            if (s == null || "".equals(s))
                return;
            int[] result = computeLineBreak(s);
            // A break index of 0, such as text that starts with a comma, ends the recursion
            // without drawing this text.
            if (result[0] > 0) {
                int end = result[0];
                // Keeps the breaking space or punctuation on the first row: "Hello, world" breaks
                // at index 5 and draws "Hello," then recurses on " world".
                if (end < s.length() && (s.charAt(end) == ' '
                        || indexOfPunctuation(s.substring(end, end + 1)) == 0))
                    end++;
                // Draw the first line
                canvas.drawText(s.substring(0, end), viewWidth / 2,
                        drawY + 2, pTextPaint);
                // Make space for the new Line
                drawY += lineHeight;
                // Draw the rest of the line
                drawWrappedText(s.substring(end), canvas, pTextPaint);
            }
        } else {
            // Fits on one row: centered at half the width, baseline 2 px below drawY.
            canvas.drawText(s, viewWidth / 2, drawY + 2, pTextPaint);
            drawY += lineHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = lineCount;
        canvas.drawColor(Color.TRANSPARENT);
        // step1.
        // untouched, using the current virtual (scrolled)
        // coord. -- "scrollY"
        // touching, using the coord. adding "dragOffset"
        // touchEnd, "scrollY" is updated with the "dragOffset"
        // in onTouchEvent()
        //
        // step2.
        // determine whether the current virtual (scrolled) coord. is valid
        // -- "max": the top of the lrc at 2/3 of the view height
        // -- "min": the bottom of the lrc at 1/3 of the view height
        // if invalid, clamp "scrollY" to "min" or "max"

        if (touching) {
            // Scroll limits: the lyrics may end one third down the view or start two thirds down.
            // Height 600, 10 lines of 44 px gives min -440 + 200 = -240 and max 400.
            int min = 0 - lineCount * lineHeight + viewHeight / 3;
            int max = viewHeight * 2 / 3;
            int v = scrollY + dragOffset;
            if (v > min && v < max) {
                canDragDown = true;
                canDragUp = true;
                // draw from the top
                if (v < 0) {
                    // Skips lines scrolled above the top: v = -100 and lineHeight 44 give ctop 2
                    // and drawY = -100 + 88 = -12.
                    int ctop = (0 - v) / lineHeight;
                    drawY = v + lineHeight * ctop;
                    // At most visibleLineCount lines are drawn, but wrapped lines take extra rows.
                    for (int i = 0; i < visibleLineCount && (ctop + i) < size; i++) {
                        if (highlightIndex == ctop + i)
                            drawWrappedText(
                                    ((NameHolder) lyricLines.get(ctop + i)).getName(),
                                    canvas, highlightPaint);
                        else
                            drawWrappedText(
                                    ((NameHolder) lyricLines.get(ctop + i)).getName(),
                                    canvas, normalPaint);
                    }
                }
                // draw from the middle
                else {
                    drawY = v;
                    for (int i = 0; i < visibleLineCount && i < size; i++) {
                        if (highlightIndex == i)
                            drawWrappedText(
                                    ((NameHolder) lyricLines.get(i)).getName(),
                                    canvas, highlightPaint);
                        else
                            drawWrappedText(
                                    ((NameHolder) lyricLines.get(i)).getName(),
                                    canvas, normalPaint);
                    }
                }
            } else {
                // Past a limit: the drag is discarded, scrollY is clamped, and further dragging
                // that way is blocked; this frame draws nothing.
                dragOffset = 0;
                if (v <= min) {
                    scrollY = min;
                    canDragUp = false;
                } else {
                    scrollY = max;
                    canDragDown = false;
                }
            }
        } else {
            // When not touching, scrollY is drawn as is, without clamping.
            int v = scrollY;
            canDragDown = true;
            canDragUp = true;
            // draw from the top
            if (v < 0) {
                int ctop = (0 - v) / lineHeight;
                drawY = v + lineHeight * ctop;
                for (int i = 0; i < visibleLineCount && (ctop + i) < size; i++) {
                    if (highlightIndex == ctop + i)
                        drawWrappedText(
                                ((NameHolder) lyricLines.get(ctop + i)).getName(),
                                canvas, highlightPaint);
                    else
                        drawWrappedText(
                                ((NameHolder) lyricLines.get(ctop + i)).getName(),
                                canvas, normalPaint);
                }
            }
            // draw from the middle
            else {
                drawY = v;
                for (int i = 0; i < visibleLineCount && i < size; i++) {
                    if (highlightIndex == i)
                        drawWrappedText(
                                ((NameHolder) lyricLines.get(i)).getName(),
                                canvas, highlightPaint);
                    else
                        drawWrappedText(
                                ((NameHolder) lyricLines.get(i)).getName(),
                                canvas, normalPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (LyricsView.touching && evt.getAction() == MotionEvent.ACTION_MOVE) {
            int dragY = (int) evt.getY();
            // dragOffset is measured from the press point, while scroll is the step since the last
            // MOVE and only decides direction.
            dragOffset = dragY - LyricsView.touchDownY;
            int scroll = dragY - lastTouchY;
            lastTouchY = dragY;
            if ((scroll > 0 && canDragDown) || (scroll < 0 && canDragUp))
                drawFrame();
        } else if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            LyricsView.touching = true;
            LyricsView.touchDownY = (int) evt.getY();
            lastTouchY = LyricsView.touchDownY;
        } else if (evt.getAction() == MotionEvent.ACTION_UP) {
            long lasttime = System.currentTimeMillis();
            // A release within 400 ms of the previous one clears the timestamp, so the next tap
            // starts a new pair.
            if (lastTapTime != 0 && (lasttime - lastTapTime) < 400) {
                lastTapTime = 0;
            } else {
                lastTapTime = lasttime;
            }
            LyricsView.touching = false;
            LyricsView.touchDownY = 0;
            // Folds the drag into scrollY so the next frame starts where the finger left the text.
            LyricsView.scrollY += dragOffset;
            dragOffset = 0;
        }

        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
        drawFrame();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Height 600 and lineHeight 44 give visibleLineCount 13 + 2 = 15, centerLine 6 and
        // centerOffset 264. scrollY 300 starts the first line at mid-height.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        visibleLineCount = (viewHeight / lineHeight) + 2;
        centerLine = (viewHeight / 2) / lineHeight;
        centerOffset = centerLine * lineHeight;
        scrollY = viewHeight / 2;
        drawFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }
}
