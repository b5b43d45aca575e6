package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small replacement for DonutProgress (com.github.lzyzsd:circleprogress; the served 1.1.0 lacks
 * setText): a ring filled clockwise from the top to progress out of 100, the progress (or the
 * text set since) in the middle and a smaller text below it. A negative progress shows an empty
 * ring.
 */
public class DonutProgress extends View {

    private int progress;
    private String text;
    private String innerBottomText = "";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** A new progress replaces any text set before, so the number shows again. */
    public void setProgress(int progress) {
        this.progress = progress;
        this.text = null;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setInnerBottomText(String innerBottomText) {
        this.innerBottomText = innerBottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, ringPaint);
        ringPaint.setColor(Color.rgb(0x2E, 0x9B, 0xD6));
        canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(100, progress)) / 100f, false, ringPaint);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(size / 4);
        canvas.drawText(text != null ? text : String.valueOf(progress), oval.centerX(),
                oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(size / 10);
        canvas.drawText(innerBottomText, oval.centerX(), oval.centerY() + size / 4, textPaint);
    }
}
