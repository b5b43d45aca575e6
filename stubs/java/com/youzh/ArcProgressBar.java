package com.youzh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small replacement for ArcProgressBar (youmu178/ArcProgressBar, not served by any registry): a
 * 270-degree arc open at the bottom, filled clockwise to the progress (0-100, more shows full).
 */
public class ArcProgressBar extends View {

    private static final float START = 135;
    private static final float SWEEP = 270;

    private int progress;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(10 * density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set(stroke, stroke, size - stroke, size - stroke);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START, SWEEP, false, arcPaint);
        arcPaint.setColor(progress >= 100 ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x2E, 0x9B, 0xD6));
        canvas.drawArc(oval, START, SWEEP * Math.max(0, Math.min(100, progress)) / 100f, false, arcPaint);
    }
}
