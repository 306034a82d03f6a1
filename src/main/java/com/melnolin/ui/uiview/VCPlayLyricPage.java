/*
 * Draws time-synced lyrics as a vertically scrolling list and lets the user drag it to seek. Each
 * LyricPosition reaching onPositionChanged is copied into fields, and LyricHelper wraps the source
 * lines into sentences that fit the width. The code then derives currentIndex (the wrapped
 * sentence being sung), highlightWidth (its sung part) and scrollFraction (its vertical offset)
 * before posting a redraw. onDraw paints the sentences near currentIndex with paints picked by
 * distance from the current line. Position updates are dropped during a gesture or a frame, and
 * sizes live in static MyLyricPreference fields shared by all instances.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnolin.lyrics.LyricHeader;
import com.melnolin.lyrics.LyricHelper;
import com.melnolin.lyrics.LyricHelper$LyricSentence;
import com.melnolin.lyrics.LyricInfo;
import com.melnolin.lyrics.LyricPosition;
import com.melnolin.lyrics.LyricPositionListener;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.DisplayUtil;
import com.melnolin.ui.state.GlobalConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Two kinds of index appear side by side: sentence indices point into the wrapped list, line
 * numbers into the source lines.
 */
public class VCPlayLyricPage extends View implements LyricPositionListener {
    private VCPlayLyricPage$LyricClick clickListener;
    private VCPlayLyricPage$SeekToCallback seekCallback;
    private int viewWidth;
    private int viewHeight;
    /**
     * Rows that fit below the half-height, set by initLayout; drawLyrics draws this many plus a
     * margin on each side of currentIndex.
     */
    private int visibleLineCount;
    private boolean hasLyrics;
    /**
     * True while drawLyrics runs; setLyricData drops positions that arrive meanwhile.
     */
    private boolean drawing;
    private long playTime;
    /**
     * Latest accepted position; null makes onDraw show emptyText instead of lyrics.
     */
    private LyricPosition lyricInfo;
    private Paint currentPaint;
    private Paint normalPaint;
    private Paint highlightPaint;
    private Paint nearPaint;
    private Paint passedPaint;
    private Paint bgPaint;
    private Typeface typeface;
    private Paint outlinePaint;
    private Paint shadowPaint;
    /**
     * Source lines of the song; getSeekTime indexes it by line number.
     */
    private ArrayList lyricSources;
    private int lyricCount;
    /**
     * Line number of the source line being sung; getSeekTime overwrites it with the line under a
     * dragged index.
     */
    private int currentLine;
    /**
     * Index into sentences of the wrapped piece placed at baseY; dragging changes it directly.
     */
    private int currentIndex;
    private int touchStartIndex;
    private LyricInfo currentLineInfo;
    /**
     * Word progress from the position; computeScrollTarget scales the scroll height by it in one
     * of its cases.
     */
    private float lineSpeed;
    private String currentText;
    /**
     * Number of words of the current line already finished; buildLyricText joins that many.
     */
    private int lyricOffset;
    /**
     * Progress within the current word; computeStartOffset multiplies the word's width by it.
     */
    private float lineRatio;
    private LyricHeader currentSentence;
    /**
     * Wrapped pieces from LyricHelper; a load that returns nothing keeps the previous list.
     */
    private List sentences;
    private int sentenceCount;
    private final long lineDuration = 1500L;
    private boolean touching;
    private float touchStartY;
    /**
     * Width in pixels of the sung part of the current wrapped sentence; the split draw clips at x
     * plus this value.
     */
    private float highlightWidth;
    /**
     * Subtracted from every baseline. When it equals lineHeight, the current sentence sits exactly
     * at baseY; smaller values leave it lower, still scrolling up.
     */
    private float scrollFraction;
    /**
     * Baseline of the current sentence, set by initLayout.
     */
    private float baseY;
    /**
     * Pixels of the whole current source line already sung, measured before wrapping;
     * computeTargetIndex and computePassedOffset split it across the wrapped pieces.
     */
    private float scrollOffset;
    /**
     * scrollFraction as last accepted for a redraw; setLyricData compares new values against it.
     */
    private float lastDrawnOffset;
    /**
     * Gesture timestamps and coordinates; init sets -1 for each.
     */
    private float downTime;
    private float downX;
    private float downY;
    private float upTime;
    private float upX;
    private float upY;
    private float moveTime;
    private float lastY;
    private float pendingX;
    /**
     * Multiplied by GlobalConfig.density to give the line spacing in MUTI_LINE_MODE.
     */
    private int multiLineCount;
    private VCPlayLyricPage$LyricMode defaultMode;
    private VCPlayLyricPage$LyricMode lyricMode;
    private String emptyText;
    /**
     * The source list last passed to hasSentencesChanged; an equal list skips rewrapping.
     */
    private List lastSentences;
    /**
     * currentIndex at the last draw that recomputed rangeStart and rangeEnd; -1 matches no real
     * index, so the first draw computes them.
     */
    private int lastIndex;
    /**
     * Window of sentence indices drawn. It persists between frames and changes only when
     * currentIndex moves or the end is widened.
     */
    int rangeStart;
    int rangeEnd;

    /**
     * The order matters: init resets fields, updateTextSizes writes the static sizes, and
     * initPaints then reads those sizes in configurePaint.
     */
    public VCPlayLyricPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
        this.updateTextSizes();
        this.initPaints();
    }

    private void init() {
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.visibleLineCount = 0;
        this.hasLyrics = false;
        this.drawing = false;
        this.playTime = 0L;
        this.lyricInfo = null;
        this.currentPaint = null;
        this.normalPaint = null;
        this.highlightPaint = null;
        this.nearPaint = null;
        this.passedPaint = null;
        this.bgPaint = null;
        this.outlinePaint = null;
        this.shadowPaint = null;
        this.lyricSources = null;
        this.lyricCount = 0;
        this.currentLine = 0;
        this.currentLineInfo = null;
        this.lineSpeed = 0.0F;
        this.currentText = "";
        this.lyricOffset = 0;
        this.lineRatio = 0.0F;
        this.currentSentence = null;
        this.sentences = null;
        this.currentIndex = 0;
        this.sentenceCount = 0;
        this.touching = false;
        this.touchStartIndex = 0;
        this.touchStartY = 0.0F;
        this.scrollFraction = 0.0F;
        this.baseY = 0.0F;
        this.scrollOffset = 0.0F;
        this.highlightWidth = 0.0F;
        this.clickListener = null;
        this.multiLineCount = 7;
        this.defaultMode = VCPlayLyricPage$LyricMode.SINGLE_LINE_MODE;
        this.lyricMode = VCPlayLyricPage$LyricMode.SINGLE_LINE_MODE;
        this.emptyText = "暂无歌词";
        this.lastDrawnOffset = 0.0F;
        this.lastSentences = null;
        this.lastIndex = -1;
        this.downTime = -1.0F;
        this.upTime = -1.0F;
        this.moveTime = -1.0F;
        this.downX = -1.0F;
        this.downY = -1.0F;
        this.lastY = -1.0F;
        this.pendingX = -1.0F;
        this.upX = -1.0F;
        this.upY = -1.0F;
    }

    /**
     * Each init method creates its paint only when it is null, so calling this again reconfigures
     * the existing line paints. The outline and shadow paints are configured only when created.
     */
    public void initPaints() {
        this.initBgPaint();
        this.initCurrentPaint();
        this.initNearPaint();
        this.initHighlightPaint();
        this.initPassedPaint();
        this.initBlurPaints();
    }

    private void initBgPaint() {
        if (this.bgPaint == null) {
            this.bgPaint = new Paint();
        }

        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setColor(VCPlayLyricPage$MyLyricPreference.placeholderColor);
    }

    private void initPassedPaint() {
        if (this.passedPaint == null) {
            this.passedPaint = new Paint();
        }

        this.configurePaint(this.passedPaint, VCPlayLyricPage$MyLyricPreference.passedColor, VCPlayLyricPage$MyLyricPreference.bigTextSize);
    }

    /**
     * normalPaint starts as the current paint; choosePaint later swaps currentPaint among the
     * three line paints. The explicit size equals textSize after updateTextSizes, since both come
     * from the scaled value 18.
     */
    private void initCurrentPaint() {
        if (this.normalPaint == null) {
            this.normalPaint = new Paint();
        }

        this.configurePaint(this.normalPaint, VCPlayLyricPage$MyLyricPreference.normalColor, VCPlayLyricPage$MyLyricPreference.textSize);
        this.currentPaint = this.normalPaint;
        int textSize = (int) DisplayUtil.scaleDimension(getContext(), 18.0F);
        this.currentPaint.setTextSize(textSize);
    }

    private void initHighlightPaint() {
        if (this.highlightPaint == null) {
            this.highlightPaint = new Paint();
        }

        this.configurePaint(this.highlightPaint, VCPlayLyricPage$MyLyricPreference.placeholderColor, VCPlayLyricPage$MyLyricPreference.bigTextSize);
    }

    private void initNearPaint() {
        if (this.nearPaint == null) {
            this.nearPaint = new Paint();
        }

        this.configurePaint(this.nearPaint, VCPlayLyricPage$MyLyricPreference.passedColor, VCPlayLyricPage$MyLyricPreference.textSize);
    }

    private void initBlurPaints() {
        this.initOutlinePaint();
        this.initShadowPaint();
    }

    /**
     * Shared setup for the line paints; a null typeface leaves the platform default.
     */
    private void configurePaint(Paint paint, int color, int textSize) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(textSize);
        if (this.typeface != null) {
            paint.setTypeface(this.typeface);
        } else {
            paint.setTypeface(null);
        }

    }

    /**
     * A blurred stroke drawn behind text as a glow; the default stroke width of 0 plus 5 gives 5.
     * drawOutline sets its color and size on each call.
     */
    private void initOutlinePaint() {
        if (this.outlinePaint == null) {
            this.outlinePaint = new Paint();
            BlurMaskFilter filter = new BlurMaskFilter(3.0F, BlurMaskFilter.Blur.NORMAL);
            this.outlinePaint.setStyle(Paint.Style.STROKE);
            this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
            this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
            this.outlinePaint.setMaskFilter(filter);
            this.outlinePaint.setAntiAlias(true);
            this.outlinePaint.setStrokeWidth(this.outlinePaint.getStrokeWidth() + 5.0F);
            this.outlinePaint.setAlpha(245);
        }
    }

    /**
     * Like the outline, but with a SOLID blur of radius 5 and a stroke of 2; it is drawn after the
     * outline.
     */
    private void initShadowPaint() {
        if (this.shadowPaint == null) {
            this.shadowPaint = new Paint();
            BlurMaskFilter filter = new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.SOLID);
            this.shadowPaint.setStyle(Paint.Style.STROKE);
            this.shadowPaint.setStrokeJoin(Paint.Join.ROUND);
            this.shadowPaint.setStrokeCap(Paint.Cap.ROUND);
            this.shadowPaint.setMaskFilter(filter);
            this.shadowPaint.setAntiAlias(true);
            this.shadowPaint.setStrokeWidth(this.shadowPaint.getStrokeWidth() + 2.0F);
            this.shadowPaint.setAlpha(245);
        }
    }

    /**
     * Entry point for position updates. Exceptions and errors are printed and swallowed, so the
     * caller keeps running and the view keeps whatever fields were set before the failure.
     */
    @Override
    public void onPositionChanged(LyricPosition position) {
        try {
            this.setLyricData(position);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * These fields are static, so the sizes are shared by every instance. For example, a scaled
     * size of 27 in single-line mode gives spacing 27 and lineHeight 54. In multi-line mode the
     * spacing is (int)(7 × GlobalConfig.density).
     */
    private void updateTextSizes() {
        float scaledDimension = DisplayUtil.scaleDimension(getContext(), 18.0f);
        VCPlayLyricPage$MyLyricPreference.textSize = (int) scaledDimension;
        if (this.lyricMode == VCPlayLyricPage$LyricMode.MUTI_LINE_MODE) {
            VCPlayLyricPage$MyLyricPreference.lineSpacing = (int) (((float) multiLineCount) * GlobalConfig.density);
        } else {
            VCPlayLyricPage$MyLyricPreference.lineSpacing = (int) (1.0f * scaledDimension);
        }

        // bigTextSize feeds the glow text sizes and visibleLineCount.
        VCPlayLyricPage$MyLyricPreference.bigTextSize = (int) DisplayUtil.scaleDimension(getContext(), 19.0f);
        VCPlayLyricPage$MyLyricPreference.lineHeight = VCPlayLyricPage$MyLyricPreference.textSize + VCPlayLyricPage$MyLyricPreference.lineSpacing;
    }

    private void setLyricData(LyricPosition position) {
        // Here topPadding and bottomPadding act as horizontal margins. With the defaults of 40, a
        // width under 80, including 0 before onSizeChanged, drops the position.
        if (this.viewWidth - (VCPlayLyricPage$MyLyricPreference.topPadding + VCPlayLyricPage$MyLyricPreference.bottomPadding) < 0) {
            return;
        }
        // A null position clears the lyrics so that onDraw shows emptyText.
        if (position == null) {
            this.lyricInfo = null;
            this.postInvalidate();
            return;
        } else if (this.touching || this.drawing) {
            // positions are ignored while the user scrolls or a frame is being drawn
            return;
        }

        // loadLyricData sets currentIndex, which computeScrollTarget reads, so this order is
        // required.
        this.lyricInfo = position;
        this.loadLyricData();
        this.hasLyrics = true;
        this.scrollFraction = this.computeScrollTarget();
        // With the same currentIndex, a scrollFraction below the last drawn one is skipped, so the
        // view never redraws backward. An unchanged value redraws only when highlightSplit is on
        // or at index 0. For example, lastIndex 3, currentIndex 3, last 20 and new 15 give no
        // redraw. lastIndex is updated in drawLyrics, not here.
        if ((!(this.lastDrawnOffset > this.scrollFraction) || this.lastIndex != this.currentIndex)
                && (this.lastDrawnOffset != this.scrollFraction || this.lastIndex != this.currentIndex || VCPlayLyricPage$MyLyricPreference.highlightSplit || this.currentIndex == 0)) {
            this.lastDrawnOffset = this.scrollFraction;
            this.postInvalidate();
        }

    }

    /**
     * Copies the position, then rewraps and locates the current sentence.
     */
    private void loadLyricData() {
        this.readLyricInfo();
        this.refreshSentences();
    }

    private void readLyricInfo() {
        // Without lines nothing is copied, and refreshSentences works on the fields left from the
        // previous position.
        if (this.lyricInfo.getLines() == null) {
            AppLog.logVerbose("LyricView", "func: getLyricData, there is no valid sentences");
        } else {
            // The cast requires an ArrayList; any other List type throws, which onPositionChanged
            // catches.
            this.lyricSources = (ArrayList) this.lyricInfo.getLines();
            this.playTime = this.lyricInfo.getTime();
            this.lyricCount = this.lyricInfo.getLineCount();
            this.currentLine = this.lyricInfo.getSentenceIndex();
            this.lineSpeed = this.lyricInfo.getWordProgress();
            this.currentLineInfo = this.lyricInfo.getCurrentLine();
            this.currentSentence = this.lyricInfo.getCurrentWord();
            this.lineRatio = this.lyricInfo.getLineProgress();
            // currentText keeps its old value when the position has no current line.
            if (this.currentLineInfo != null) {
                this.currentText = this.currentLineInfo.getText();
            }

            this.lyricOffset = this.lyricInfo.getWordIndex();
        }
    }

    private void refreshSentences() {
        // Rewraps only when the source list differs; a null or empty result keeps the old
        // sentences and sentenceCount.
        if (this.hasSentencesChanged(this.lyricSources)) {
            List loaded = this.loadSentences((Collection) this.lyricSources);
            if (loaded != null && loaded.size() != 0) {
                this.sentences = loaded;
                this.sentenceCount = this.sentences.size();
            }
        }

        // scrollOffset must come first because computeTargetIndex and computePassedOffset read it,
        // and computePassedOffset also needs the new currentIndex.
        this.scrollOffset = this.computeStartOffset();
        if (this.sentences != null && this.sentences.size() != 0) {
            this.currentIndex = this.computeTargetIndex();
            if (VCPlayLyricPage$MyLyricPreference.highlightSplit) {
                this.highlightWidth = this.computePassedOffset();
            }
        }

    }

    /**
     * Compares with List.equals, element by element, and records the new list when they differ.
     */
    private boolean hasSentencesChanged(List lines) {
        if (this.lastSentences != null && lines.equals(this.lastSentences)) {
            return false;
        } else {
            this.lastSentences = lines;
            return true;
        }
    }

    /**
     * Sizes come first because initLayout derives baseY and visibleLineCount from them. The sizes
     * are static, so the change reaches every instance.
     */
    private void refresh() {
        this.updateTextSizes();
        this.initLayout();
        this.postInvalidate();
    }

    /**
     * Wraps with passedPaint to viewWidth minus both paddings, for example 1080 − 80 = 1000 with
     * the defaults.
     */
    private List loadSentences(Collection lines) {
        LyricHelper helper = new LyricHelper();
        int maxWidth = this.viewWidth - VCPlayLyricPage$MyLyricPreference.topPadding - VCPlayLyricPage$MyLyricPreference.bottomPadding;
        return helper.splitLyrics(this.lyricInfo, maxWidth, this.passedPaint);
    }

    /**
     * Width in pixels of the sung part of the current line, measured with highlightPaint. Returns
     * 0 when there is no current line or word, or the word title is empty.
     */
    private float computeStartOffset() {
        if (this.currentLineInfo != null && !"".equals(this.currentLineInfo) && this.currentSentence != null && !"".equals(this.currentSentence.getTitle())) {
            // When getTime() + getOffset() is less than 10 ahead of playTime, or already behind
            // it, the whole line counts as sung. Otherwise the first lyricOffset words are
            // measured and a lineRatio share of the current word is added. For words ab, cd and ef
            // with lyricOffset 2 and lineRatio 0.5, the result is width(abcd) + 0.5 × width(ef).
            return this.currentLineInfo.getTime() + this.currentLineInfo.getOffset() - this.playTime < 10L ? this.highlightPaint.measureText(this.currentLineInfo.getText()) : this.highlightPaint.measureText(this.buildLyricText(this.currentLineInfo, this.lyricOffset)) + this.highlightPaint.measureText(this.currentSentence.getTitle()) * this.lineRatio;
        } else {
            return 0.0F;
        }
    }

    /**
     * Turns the line-wide scrollOffset into an offset within the current wrapped piece by
     * subtracting the widths of the line's earlier pieces. For example, scrollOffset 500, a line
     * starting at index 4, currentIndex 6 and piece widths 300 and 150 give 500 − 300 − 150 = 50.
     */
    private float computePassedOffset() {
        float offset = this.scrollOffset;
        int start = this.findCurrentSentenceStart();
        int count = this.currentIndex - start;

        for (int i = 0; i < count; ++i) {
            // Pieces at or past the last list index are not subtracted.
            if (i + start < this.sentenceCount - 1) {
                float width = this.highlightPaint.measureText(((LyricHelper$LyricSentence) this.sentences.get(i + start)).getText());
                offset -= width;
            }
        }

        return offset;
    }

    /**
     * Joins the titles of the first count words of the line. A count of 0 or below gives an empty
     * string; a count above the word total gives every word.
     */
    public String buildLyricText(LyricInfo line, int count) {
        String text = "";
        int i = 0;

        for (LyricHeader next : (Collection<LyricHeader>) line.getLines()) {
            if (i >= count) {
                break;
            }
            text += next.getTitle();
            ++i;
        }

        return text;
    }

    /**
     * Finds which wrapped piece of the current line holds the sung position, measuring with
     * passedPaint.
     */
    private int computeTargetIndex() {
        int start = this.findCurrentSentenceStart();
        int count = countLinesAtTime(this.sentences, this.currentLine);
        // A line with a single piece always maps to its start.
        if (count == 1) {
            return start;
        } else if (this.scrollOffset > this.passedPaint.measureText(this.currentText)) {
            return count + start;
        } else if (count + start <= this.sentenceCount - 1) {
            float width = 0.0F;

            int i;
            for (i = 0; i < count && (width += this.passedPaint.measureText(((LyricHelper$LyricSentence) this.sentences.get(i + start)).getText())) < this.scrollOffset; ++i) {
            }

            return i + start;
        } else {
            // Reached when the line's pieces would run past the end of the list.
            return this.sentenceCount - 1;
        }
    }

    /**
     * Index of the first piece of currentLine in list order, or 0 if no piece carries that line
     * number.
     */
    private int findCurrentSentenceStart() {
        for (LyricHelper$LyricSentence sentence : (List<LyricHelper$LyricSentence>) this.sentences) {
            if (sentence.getLineNumber() == this.currentLine) {
                return sentence.getIndex();
            }
        }

        return 0;
    }

    /**
     * Counts the pieces of one source line. Stopping at the first larger line number requires the
     * list to be sorted by line number ascending. Returns 0 when the line has no pieces.
     */
    private static int countLinesAtTime(List list, int lineNumber) {
        int count = 0;

        for (int i = 0; i < list.size(); ++i) {
            if (((LyricHelper$LyricSentence) list.get(i)).getLineNumber() == lineNumber) {
                ++count;
            }

            if (((LyricHelper$LyricSentence) list.get(i)).getLineNumber() > lineNumber) {
                break;
            }
        }

        return count;
    }

    /**
     * Computes scrollFraction for the current moment. Each wrapped piece of the line gets 1500 of
     * scrolling, in the same units as getTime() and playTime.
     */
    private float computeScrollTarget() {
        // Returns 0 when there is no current line, or currentLine lies outside 0 to lyricCount −
        // 1.
        if (this.currentLineInfo != null && this.currentLine >= 0 && this.currentLine <= this.lyricCount - 1) {
            float target;
            int count = countLinesAtTime(this.sentences, this.currentLine);
            int height = VCPlayLyricPage$MyLyricPreference.lineHeight * count;
            long duration = (long) count * 1500L;
            // At the first sentence the view rests settled at lineHeight.
            if (this.currentIndex == 0) {
                return VCPlayLyricPage$MyLyricPreference.lineHeight;
            } else {
                // When getOffset() is below the scroll duration, word progress scales the height;
                // otherwise the time since the line start does, capped at the full height.
                if (this.currentLineInfo.getOffset() < duration) {
                    target = this.lineSpeed * height;
                } else {
                    long elapsed = this.playTime - this.currentLineInfo.getTime();
                    if (elapsed < duration && elapsed >= 0L) {
                        // For lineHeight 54 and two pieces, the height is 108 and the duration
                        // 3000; an elapsed 750 gives 750 / 3000 × 108 = 27.
                        target = (float) elapsed / duration * height;
                    } else {
                        target = height;
                    }
                }

                // Each piece already passed within the line removes one lineHeight. With
                // currentIndex one past the line start, 27 becomes 27 − 54 = −27.
                target -= (this.currentIndex - this.findCurrentSentenceStart()) * VCPlayLyricPage$MyLyricPreference.lineHeight;
                return target;
            }
        } else {
            return 0.0F;
        }
    }

    /**
     * Follows a drag. Each full lineHeight of travel moves currentIndex by one, with downward
     * drags going toward earlier sentences, and the remainder sets scrollFraction. The cast
     * applies to the distance before the integer division. For lineHeight 54 and a drag of 80, the
     * index drops by 1 and the fraction is 54 − 26 = 28.
     */
    private void updateScrollPosition(float startY, float currentY) {
        this.currentIndex = this.touchStartIndex - (int) (currentY - startY) / VCPlayLyricPage$MyLyricPreference.lineHeight;
        this.scrollFraction = VCPlayLyricPage$MyLyricPreference.lineHeight - (currentY - startY) % VCPlayLyricPage$MyLyricPreference.lineHeight;
        // At either end the index is clamped and the fraction reset to lineHeight, so the edge
        // sentence rests at baseY.
        if (this.currentIndex <= 0) {
            this.currentIndex = 0;
            this.scrollFraction = VCPlayLyricPage$MyLyricPreference.lineHeight;
        } else if (this.currentIndex >= this.sentenceCount - 1) {
            this.currentIndex = this.sentenceCount - 1;
            this.scrollFraction = VCPlayLyricPage$MyLyricPreference.lineHeight;
        }

    }

    private void updateIndexOnRelease(float startY, float endY) {
        this.currentIndex = this.touchStartIndex - (int) (endY - startY) / VCPlayLyricPage$MyLyricPreference.lineHeight;
        // Java % keeps the sign of the drag, so an upward drag never rounds up. For dy 100 and
        // lineHeight 54, the remainder is 46, which is over half, so the index drops by one more.
        this.scrollFraction = (endY - startY) % VCPlayLyricPage$MyLyricPreference.lineHeight;
        int index = this.currentIndex;
        // snap to the next line when more than half of it has been scrolled
        this.currentIndex = index - (this.scrollFraction / VCPlayLyricPage$MyLyricPreference.lineHeight > 0.5 ? 1 : 0);
        // The upper bound is checked first, so with an empty list any index of −1 or more becomes
        // −1.
        if (this.currentIndex >= this.sentenceCount - 1) {
            this.currentIndex = this.sentenceCount - 1;
            this.scrollFraction = VCPlayLyricPage$MyLyricPreference.lineHeight;
        } else if (this.currentIndex <= 0) {
            this.currentIndex = 0;
            this.scrollFraction = VCPlayLyricPage$MyLyricPreference.lineHeight;
        }

    }

    /**
     * Synchronized on the view. false restores defaultMode, which init sets to SINGLE_LINE_MODE
     * and no other code in this class assigns. Either way, refresh recomputes the static sizes
     * shared by every instance.
     */
    public synchronized void setSingleLineMode(boolean singleLine) {
        if (singleLine) {
            this.lyricMode = VCPlayLyricPage$LyricMode.SINGLE_LINE_MODE;
            this.refresh();
        } else {
            this.lyricMode = this.defaultMode;
            this.refresh();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing here clears hasLyrics once set; a null lyricInfo alone switches to the
        // placeholder. A non-null lyricInfo with hasLyrics still false draws nothing.
        if (this.hasLyrics && this.lyricInfo != null) {
            this.drawLyrics(canvas);
        } else {
            if (this.lyricInfo == null) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(VCPlayLyricPage$MyLyricPreference.placeholderColor);
                paint.setTextSize((int) DisplayUtil.scaleDimension(getContext(), 18.0F));
                float textWidth = paint.measureText(this.emptyText);
                float y = this.baseY;
                // Centered horizontally, for example (1080 − 200) >> 1 = 440 for a 200-pixel text,
                // with its baseline at baseY.
                canvas.drawText(this.emptyText, (float) ((int) (this.viewWidth - textWidth) >> 1), y, paint);
            }

        }
    }

    private void drawLyrics(Canvas canvas) {
        // Blocks setLyricData for the duration of the frame.
        this.drawing = true;
        if (this.sentences != null && this.currentIndex >= 0 && this.currentIndex <= this.sentenceCount - 1) {
            // The window is recomputed only when currentIndex changes; visibleLineCount 5 and
            // currentIndex 10 draw indices 3 to 16.
            if (this.currentIndex != this.lastIndex) {
                this.rangeStart = this.currentIndex - this.visibleLineCount - 2;
                this.rangeEnd = this.currentIndex + this.visibleLineCount + 1;
                this.lastIndex = this.currentIndex;
            }

            // When the sentence index runs more than visibleLineCount ahead of the line number,
            // the window extends to the last sentence.
            if (this.currentIndex - this.currentLine > this.visibleLineCount) {
                this.rangeEnd = this.sentenceCount - 1;
            }

            for (LyricHelper$LyricSentence sentence : (List<LyricHelper$LyricSentence>) this.sentences) {
                if (sentence == null) {
                    continue;
                }

                int index = sentence.getIndex();
                int lineNumber = sentence.getLineNumber();
                if (this.rangeStart > index || index > this.rangeEnd) {
                    continue;
                }

                // choosePaint sets currentPaint; passedPaint gets the same size so both halves of
                // a split sentence match.
                this.choosePaint(lineNumber);
                this.passedPaint.setTextSize(this.currentPaint.getTextSize());
                String text = sentence.getText();
                int textWidth = (int) this.currentPaint.measureText(text);
                float x = this.computeAlignX(text, textWidth);
                // Sentence i is placed (i + 1 − currentIndex) rows below baseY, then raised by
                // scrollFraction. With scrollFraction equal to lineHeight, the current sentence
                // lands exactly on baseY.
                float lineBottom = this.baseY + (index + 1 - this.currentIndex) * VCPlayLyricPage$MyLyricPreference.lineHeight;
                float y = lineBottom - this.scrollFraction;
                // Pieces of the current source line are drawn as sung or upcoming depending on
                // their position relative to currentIndex; other lines get a glow chosen by
                // distance in drawSentence.
                if (lineNumber == this.currentLine) {
                    if (VCPlayLyricPage$MyLyricPreference.highlightSplit) {
                        if (index == this.currentIndex) {
                            // sung part left of highlightWidth, remaining part right of it
                            canvas.save();
                            canvas.clipRect(x, (float) VCPlayLyricPage$MyLyricPreference.lineSpacing + y, this.highlightWidth + x, y - (float) VCPlayLyricPage$MyLyricPreference.lineHeight);
                            this.drawLine(canvas, VCPlayLyricPage$MyLyricPreference.currentColor, VCPlayLyricPage$MyLyricPreference.bigTextSize, text, x, y);
                            canvas.drawText(text, x, y, this.currentPaint);
                            canvas.restore();
                            canvas.save();
                            // lineBottom − scrollFraction equals y, so both clips share one
                            // vertical band; this one runs to the view's right edge.
                            canvas.clipRect(this.highlightWidth + x, (float) VCPlayLyricPage$MyLyricPreference.lineSpacing + y, (float) this.viewWidth, lineBottom - this.scrollFraction - (float) VCPlayLyricPage$MyLyricPreference.lineHeight);
                            this.drawLine(canvas, VCPlayLyricPage$MyLyricPreference.upcomingColor, VCPlayLyricPage$MyLyricPreference.bigTextSize, text, x, y);
                            canvas.drawText(text, x, y, this.passedPaint);
                            canvas.restore();
                        } else if (index < this.currentIndex) {
                            this.drawLine(canvas, VCPlayLyricPage$MyLyricPreference.currentColor, VCPlayLyricPage$MyLyricPreference.bigTextSize, text, x, y);
                            canvas.drawText(text, x, y, this.currentPaint);
                        } else if (index > this.currentIndex) {
                            this.drawLine(canvas, VCPlayLyricPage$MyLyricPreference.upcomingColor, VCPlayLyricPage$MyLyricPreference.bigTextSize, text, x, y);
                            canvas.drawText(text, x, y, this.passedPaint);
                        }
                    } else {
                        // Without highlightSplit, the whole current line is drawn as sung.
                        this.drawLine(canvas, VCPlayLyricPage$MyLyricPreference.currentColor, VCPlayLyricPage$MyLyricPreference.bigTextSize, text, x, y);
                        canvas.drawText(text, x, y, this.currentPaint);
                    }
                } else {
                    this.drawSentence(canvas, lineNumber, sentence.getText(), x, y);
                    canvas.drawText(text, x, y, this.currentPaint);
                }
            }

        }
        // Also after a frame with nothing to draw, or later positions would be dropped for good.
        this.drawing = false;
    }

    private void choosePaint(int lineNumber) {
        if (lineNumber == this.currentLine) {
            this.currentPaint = this.highlightPaint;
        } else if (lineNumber >= this.currentLine - 2 && lineNumber <= this.currentLine + 2) {
            this.currentPaint = this.nearPaint;
        } else {
            this.currentPaint = this.normalPaint;
        }
        int textSize = (int) DisplayUtil.scaleDimension(getContext(), 18.0F);
        this.currentPaint.setTextSize(textSize);

    }

    /**
     * The glow is drawn only when neither currentColor nor farColor is −1; with their defaults of
     * −1 it is skipped.
     */
    private void drawLine(Canvas canvas, int color, int textSize, String text, float x, float y) {
        if (VCPlayLyricPage$MyLyricPreference.currentColor != -1 && VCPlayLyricPage$MyLyricPreference.farColor != -1) {
            this.drawOutline(canvas, color, textSize, text, x, y);
            this.drawShadow(canvas, color, textSize, text, x, y);
        }
    }

    private void drawOutline(Canvas canvas, int color, int textSize, String text, float x, float y) {
        if (this.outlinePaint != null) {
            this.outlinePaint.setColor(color);
            this.outlinePaint.setTextSize((float) textSize);
            canvas.drawText(text, x, y, this.outlinePaint);
        }
    }

    private void drawShadow(Canvas canvas, int color, int textSize, String text, float x, float y) {
        if (this.shadowPaint != null) {
            this.shadowPaint.setColor(color);
            this.shadowPaint.setTextSize((float) textSize);
            canvas.drawText(text, x, y, this.shadowPaint);
        }
    }

    /**
     * Draws the glow for a sentence by its distance from the current line, skipping each tier
     * whose color field is −1. Near and far lines use the smaller textSize.
     */
    private void drawSentence(Canvas canvas, int lineNumber, String text, float x, float y) {
        if (lineNumber == this.currentLine) {
            if (VCPlayLyricPage$MyLyricPreference.currentColor != -1) {
                this.drawOutline(canvas, VCPlayLyricPage$MyLyricPreference.currentColor, VCPlayLyricPage$MyLyricPreference.bigTextSize, text, x, y);
                this.drawShadow(canvas, VCPlayLyricPage$MyLyricPreference.currentColor, VCPlayLyricPage$MyLyricPreference.bigTextSize, text, x, y);
            }
        } else if (lineNumber >= this.currentLine - 2 && lineNumber <= this.currentLine + 2) {
            if (VCPlayLyricPage$MyLyricPreference.upcomingColor != -1) {
                this.drawOutline(canvas, VCPlayLyricPage$MyLyricPreference.upcomingColor, VCPlayLyricPage$MyLyricPreference.textSize, text, x, y);
                this.drawShadow(canvas, VCPlayLyricPage$MyLyricPreference.upcomingColor, VCPlayLyricPage$MyLyricPreference.textSize, text, x, y);
            }
        } else if (VCPlayLyricPage$MyLyricPreference.farColor != -1) {
            this.drawOutline(canvas, VCPlayLyricPage$MyLyricPreference.farColor, VCPlayLyricPage$MyLyricPreference.textSize, text, x, y);
            this.drawShadow(canvas, VCPlayLyricPage$MyLyricPreference.farColor, VCPlayLyricPage$MyLyricPreference.textSize, text, x, y);
        }

    }

    /**
     * alignMode 0 places text at topPadding from the left, 1 centers it, and 2 keeps topPadding
     * from the right edge; any other value gives 0. For width 1080 and a 400-pixel text, these
     * give 40, 340 or 640. A text wider than the view gives a negative x.
     */
    private float computeAlignX(String text, int textWidth) {
        float x = 0.0F;
        int space = this.viewWidth - textWidth;
        switch (VCPlayLyricPage$MyLyricPreference.alignMode) {
            case 0:
                x = (float) VCPlayLyricPage$MyLyricPreference.topPadding;
                break;
            case 1:
                x = (float) (space >> 1);
                break;
            case 2:
                x = (float) (space - VCPlayLyricPage$MyLyricPreference.topPadding);
        }

        return x;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        // viewHeight holds half the real height, and initLayout halves it again for baseY. For a
        // height of 800 with textSize 27, the baseline lands at 210.
        this.viewHeight = height / 2;
        AppLog.logVerbose("LyricView", "w::: " + width + ", h::: " + height);
        this.initLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLog.logVerbose("LyricView", "widthMeasureSpec: " + widthMeasureSpec + ", heightMeasureSpec: " + heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AppLog.logVerbose("LyricView", "left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom);
    }

    private void initLayout() {
        AppLog.logVerbose("LyricView", "init widthMeasureSpec: " + this.getMeasuredWidth() + ", init heightMeasureSpec: " + this.getMeasuredHeight());
        if (this.lyricMode == VCPlayLyricPage$LyricMode.MUTI_LINE_MODE) {
            // The shift binds more loosely than +. For half-height 400 and textSize 27, (427 >> 1)
            // − 3 = 210. Multi-line mode raises this by 10 × GlobalConfig.density.
            this.baseY = (float) ((this.viewHeight + VCPlayLyricPage$MyLyricPreference.textSize >> 1) - 3) - 10.0F * GlobalConfig.density;
        } else {
            this.baseY = (float) ((this.viewHeight + VCPlayLyricPage$MyLyricPreference.textSize >> 1) - 3);
        }

        // This value only goes to the log.
        int start = (this.viewHeight + VCPlayLyricPage$MyLyricPreference.textSize >> 1) - 3;
        AppLog.logVerbose("LyricView", "offsetStart: " + this.baseY);
        AppLog.logVerbose("LyricView", "s" + start);
        // Subtraction binds before the shift: half-height 400, bigTextSize 28 and lineHeight 54
        // give (372 >> 1) / 54 = 186 / 54 = 3 rows.
        this.visibleLineCount = (this.viewHeight - VCPlayLyricPage$MyLyricPreference.bigTextSize >> 1) / VCPlayLyricPage$MyLyricPreference.lineHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without lyrics, the gesture gets the default View handling.
        if (!this.hasLyrics) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                // The cases are MotionEvent's DOWN, UP, MOVE and CANCEL codes. Pointer actions for
                // extra fingers carry index bits in getAction(), so they match no case.
                case 0:
                    // The drag is measured from the index and y at touch-down; touching blocks
                    // position updates until release.
                    this.touchStartIndex = this.currentIndex;
                    this.touching = true;
                    this.touchStartY = event.getY();
                    this.downTime = (float) event.getEventTime();
                    this.downX = event.getX();
                    this.downY = event.getY();
                    break;
                case 1:
                    this.upTime = (float) event.getEventTime();
                    this.lastY = event.getY();
                    this.upX = event.getX();
                    this.upY = event.getY();
                    // A tap takes under 150 ms with less than 20 pixels of travel on each axis. A
                    // seek needs at least 150 ms and more than 10 pixels vertically; anything in
                    // between does neither.
                    if (this.upTime - this.downTime < 150.0F && Math.abs(this.upX - this.downX) < 20.0F && Math.abs(this.upY - this.downY) < 20.0F) {
                        if (this.clickListener != null) {
                            this.clickListener.onClick();
                        }
                    } else if (this.upTime - this.downTime >= 150.0F && Math.abs(this.lastY - this.downY) > 10.0F) {
                        this.updateIndexOnRelease(this.touchStartY, event.getY());
                        if (this.seekCallback != null) {
                            this.seekCallback.onSeekTo((int) this.getSeekTime());
                        }
                    }

                    this.touchStartY = 0.0F;
                    this.touching = false;
                    break;
                case 2:
                    this.updateScrollPosition(this.touchStartY, event.getY());
                    this.moveTime = (float) event.getEventTime();
                    this.lastY = event.getY();
                    break;
                case 3:
                    // A cancelled gesture snaps like a release. It seeks when the last move came
                    // 150 ms or more after touch-down and had moved more than 10 pixels.
                    this.updateIndexOnRelease(this.touchStartY, event.getY());
                    if (this.seekCallback != null && this.moveTime - this.downTime >= 150.0F && Math.abs(this.lastY - this.downY) > 10.0F) {
                        this.seekCallback.onSeekTo((int) this.getSeekTime());
                    }

                    this.touching = false;
            }

            // While a drag qualifies, the whole current sentence shows as sung and playTime
            // follows the line under the finger. moveTime carries over between gestures, but a new
            // touch-down makes moveTime − downTime negative until the next move.
            if (this.moveTime - this.downTime >= 150.0F && Math.abs(this.lastY - this.downY) > 10.0F) {
                if (VCPlayLyricPage$MyLyricPreference.highlightSplit) {
                    this.highlightWidth = (float) this.viewWidth;
                }
                if (this.sentences != null) {
                    this.playTime = getSeekTime();
                }
                this.postInvalidate();
            }

            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
    }

    /**
     * Sets currentLine to the source line of the piece at currentIndex, then returns that line's
     * start time. Returns 0 when there are no sources or the line is past their end.
     */
    private long getSeekTime() {
        if (this.currentIndex >= 0 && this.currentIndex < this.sentences.size()) {
            this.currentLine = ((LyricHelper$LyricSentence) this.sentences.get(this.currentIndex)).getLineNumber();
        }

        return this.lyricSources != null && this.currentLine <= this.lyricSources.size() - 1 ? ((LyricInfo) this.lyricSources.get(this.currentLine)).getTime() : 0L;
    }

    public void setSeekToCallback(VCPlayLyricPage$SeekToCallback callback) {
        this.seekCallback = callback;
    }

    public void setEmptyText(String text) {
        this.emptyText = text;
        // invalidate, unlike the postInvalidate used in the update path, must be called on the UI
        // thread.
        this.invalidate();
    }
}
