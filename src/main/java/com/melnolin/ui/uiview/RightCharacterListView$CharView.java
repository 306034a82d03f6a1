/*
 * Content view of the index popup: a rounded rectangle filled with a fixed background colour, with
 * one bold string centred over it. The owning list view sets the text and invalidates it before
 * each showing. The view works out its own size lazily on the first draw.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.melnolin.R;

public class RightCharacterListView$CharView extends View {
    protected RectF bounds;
    protected float cornerRadius;
    protected int height;
    protected Paint backgroundPaint = new Paint();
    protected Paint textPaint = new Paint();
    protected String text;
    final RightCharacterListView listView;
    protected int width;

    public RightCharacterListView$CharView(RightCharacterListView listView, Context context) {
        super(context);
        this.listView = listView;
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(-1064793976);
        this.textPaint.setColor(-1);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setFakeBoldText(true);
        // The popup letter is drawn at twice the font_size_30 dimension.
        this.textPaint.setTextSize(2.0f * getResources().getDimension(R.dimen.font_size_30));
        this.cornerRadius = getResources().getDimension(R.dimen.character_popup_radius);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is only known once the view is laid out, so the bounds are taken on the first
        // draw and reused on later draws.
        if (this.bounds == null) {
            this.width = getWidth();
            this.height = getHeight();
            this.bounds = new RectF(new Rect(0, 0, this.width, this.height));
        }
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
        float textWidth = this.textPaint.measureText(this.text);
        Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
        // Horizontally the text is offset by half the spare width. Vertically the same rule is
        // used: with height 100, top -30 and descent 8, the baseline is (100 - (-22)) / 2 = 61, so
        // the glyphs span 31 to 69 around the middle at 50.
        canvas.drawText(this.text, (((float) this.width) - textWidth) / 2.0f, (((float) this.height) - (metrics.top + metrics.descent)) / 2.0f, this.textPaint);
    }
}
