/*
 * Draws timed lyrics as centered rows, highlighting the row whose baseline falls in the band just
 * below the vertical center. On the first draw it caches the view size and parses lyricText
 * through LyricParser into a map read by integer line index. Each value is a ChoiceList of wrapped
 * items plus an offset used as the line's duration. Every onDraw reads the current line's duration
 * and item count and advances the timers by computeIntervalTime. It resets them when currentIndex
 * passes maxIndex, then drawLyrics shifts scrollY so the current line sits at the center.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnolin.ui.model.ChoiceList;
import com.melnolin.ui.util.LyricParser;

import java.util.TreeMap;

public class MyLrc2 extends View{
    private int baseDuration = 1000;
    /**
     * Parsed lazily in onDraw; values are ChoiceList.
     */
    TreeMap lyrics = null;
    // 声明画笔
    Paint highlightPaint;
    Paint normalPaint;

    private boolean isPlaying = false;

    private int maxIndex = 0;
    private int currentIndex = 0;
    //滚动歌词显示的当前歌词
    private ChoiceList currentLine;
    // 文本水平居中位置
    private float centerX;
    private String lyricText;
    private int viewWidth;
    private int viewHeight;
    private float centerY = 50;
    //文本行高
    private int lineHeight;
    //当前行的时长，用于计算每帧的进度
    private int lineDuration = 0;
    //文本当前行的文本段落数
    private int lineSegments;
    //文本字体大小
    private int textSize;
    private int highlightTextSize;
    private int ticks = 0;
    /**
     * Starts at 0.01 and returns to it whenever a new line begins.
     */
    private float lineProgress = 0.01F;
    private float startY = 0;
    /**
     * y of the first row; drawLyrics recomputes it before drawing.
     */
    private float scrollY = 400.0F;
    private float elapsed = 0;


    public MyLrc2(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取字体大小
        textSize = 30;
        highlightTextSize =  30;
        lineHeight = textSize + 4;
            //歌词画笔，非当前歌词画笔
            normalPaint = new Paint();
            normalPaint.setTextAlign(Paint.Align.CENTER);
            normalPaint.setColor(Color.YELLOW);
            normalPaint.setTextSize(textSize);
            normalPaint.setAntiAlias(true);
            normalPaint.setDither (true);
            normalPaint.setAlpha(180);

        initPaints();
    }


    private int sumLineHeights(int end) {
        int acc = 0;
        for (int i = 0; i < end; i++) {
            if (lyrics.get(i)!= null)
            acc += ((ChoiceList) lyrics.get(i)).getItemCount();
        }

        return acc;
    }

    private void drawLyrics(Canvas canvas) {
        if (currentIndex == 0) {
            // At index 0 the first row sits one lineHeight below center.
            scrollY = centerY + lineHeight;
            startY = scrollY;
        }
        
        int itemsHeight = sumLineHeights(currentIndex);
        // If the current line's first row lies more than a lineHeight from centerY, snap it to
        // centerY + lineHeight. centerY 300, lineHeight 34 and 6 rows give scrollY 130, placing
        // the row at 334; rows inside the band leave scrollY unchanged.
        if (scrollY + lineHeight * itemsHeight
            > centerY + lineHeight)  {
            scrollY = centerY + (1 - itemsHeight) * lineHeight;
        } else if (scrollY + lineHeight * itemsHeight
            < centerY - lineHeight) {
            scrollY = centerY + (1 - itemsHeight) * lineHeight;
        }
        
        // Counts rows across all lines, so every item gets its own y.
        int line = 0;
        for (int i = 0; i < lyrics.size(); i++) {
            currentLine = (ChoiceList) lyrics.get(i);
            String[] items = currentLine.getItems();
            if (items.length > 1) {
                for (int j = 0; j < items.length; j++) {
                    // Highlights a row whose baseline is between 0 and lineHeight below centerY.
                    if (scrollY + lineHeight * line - centerY >= 0
                        && scrollY + lineHeight * line - centerY <= lineHeight) {
                        canvas.drawText(items[j], centerX, scrollY + lineHeight * line, highlightPaint);
                    } else {
                        canvas.drawText(items[j], centerX, scrollY + lineHeight * line, normalPaint);
                    }
                    line++;
                }
            } else {
                if (scrollY + lineHeight * line - centerY >= 0
                    && scrollY + lineHeight * line - centerY <= lineHeight) {
                    canvas.drawText(items[0], centerX, scrollY + lineHeight * line, highlightPaint);
                } else {
                    canvas.drawText(items[0], centerX, scrollY + lineHeight * line, normalPaint);
                }
                line++;
            }
        }

    }

    private float computeIntervalTime() {
        float resultScrollY = 0;

        if (lineSegments > 1) {
            // Duration 2000 with 2 segments gives 1.1 / 2000 / 2 * 1000 = 0.275 per frame; with
            // zero segments the result stays 0.
            resultScrollY = ((float) 1.1 / (float) lineDuration) / lineSegments * baseDuration;
        } else if (lineSegments == 1) {
            resultScrollY = ((float) 1.1 / (float) lineDuration)  * baseDuration;
        }

        return resultScrollY;
    }

    public void initPaints() {
        // 当前歌词画笔
        highlightPaint = new Paint();
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(Color.parseColor("#36ADEC"));
        highlightPaint.setTextSize(textSize);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither (true);
        highlightPaint.setAlpha(255);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Size is cached once; until then centerY keeps its default of 50.
        if (viewWidth == 0) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
        }

        // A null parse result is retried on the next draw.
        if (lyrics == null) {
            lyrics = LyricParser.parseLyrics(lyricText, textSize, viewWidth);
        }

        if (lyrics != null) {
            if (lyrics.get(currentIndex) != null) {
                if (lyrics.get(currentIndex) != null) {
                    lineDuration = ((ChoiceList) lyrics.get(currentIndex)).getOffset();
                    lineSegments = ((ChoiceList) lyrics.get(currentIndex)).getItemCount();
                }
            }

            float n = computeIntervalTime();

            elapsed += n;
            lineProgress += n;

            // 进入新的一行时重置进度
            if (currentIndex > maxIndex) {
                // maxIndex holds the highest index reached, so moving back to an earlier line
                // doesn't reset the timers.
                elapsed = 0;
                lineProgress = (float) 0.01;
                maxIndex = currentIndex;
                highlightPaint.setTextSize(highlightTextSize);
            }
            drawLyrics(canvas);
        }
        super.onDraw(canvas);
    }
}
