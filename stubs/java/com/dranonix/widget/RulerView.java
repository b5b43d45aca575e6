package com.dranonix.widget;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small replacement for the RulerView library (no registry serves it): a horizontal ruler of
 * ticks from minValue to maxValue in steps of perValue, dragged under a fixed centre pointer and
 * snapped to the nearest tick on release. It reads its attributes through the app's generated
 * R.styleable.RulerView (the committed com.dranonix.widget.R keeps ids aapt can't give).
 */
public class RulerView extends View {

    private float minValue;
    private float maxValue;
    private float perValue;
    private float lineSpaceWidth;
    private float lineMaxHeight;
    private float lineMinHeight;
    private float textMarginBottom;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Scroll offset in px of the pointer from the minValue tick. */
    private float offset;
    private float lastX;
    private OnValueChangeListener listener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        minValue = a.getFloat(R.styleable.RulerView_minValue, 0);
        maxValue = a.getFloat(R.styleable.RulerView_maxValue, 100);
        perValue = a.getFloat(R.styleable.RulerView_perValue, 1);
        lineSpaceWidth = a.getDimension(R.styleable.RulerView_lineSpaceWidth, 12 * density);
        lineMaxHeight = a.getDimension(R.styleable.RulerView_lineMaxHeight, 40 * density);
        lineMinHeight = a.getDimension(R.styleable.RulerView_lineMinHeight, 20 * density);
        textMarginBottom = a.getDimension(R.styleable.RulerView_textMarginBottom, 8 * density);
        linePaint.setColor(a.getColor(R.styleable.RulerView_lineColor, Color.GRAY));
        linePaint.setStrokeWidth(a.getDimension(R.styleable.RulerView_lineWidth, 2 * density));
        textPaint.setColor(a.getColor(R.styleable.RulerView_textColor, Color.DKGRAY));
        textPaint.setTextSize(a.getDimension(R.styleable.RulerView_textSize, 14 * density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(a.getColor(R.styleable.RulerView_pointer_color, Color.GREEN));
        pointerPaint.setStrokeWidth(a.getDimension(R.styleable.RulerView_pointer_line_width, 4 * density));
        setDefaultValue(a.getFloat(R.styleable.RulerView_selectorValue, minValue));
        a.recycle();
    }

    public void setDefaultValue(float value) {
        offset = (value - minValue) / perValue * lineSpaceWidth;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float getValue() {
        return minValue + offset / lineSpaceWidth * perValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float maxOffset = (maxValue - minValue) / perValue * lineSpaceWidth;
                offset = Math.max(0, Math.min(maxOffset, offset + lastX - event.getX()));
                lastX = event.getX();
                notifyValue();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = Math.round(offset / lineSpaceWidth) * lineSpaceWidth;
                notifyValue();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyValue() {
        invalidate();
        if (listener != null) {
            listener.onValueChange(getValue());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        int count = Math.round((maxValue - minValue) / perValue);
        for (int i = 0; i <= count; i++) {
            float x = centerX + i * lineSpaceWidth - offset;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean major = i % 5 == 0;
            canvas.drawLine(x, 0, x, major ? lineMaxHeight : lineMinHeight, linePaint);
            if (major) {
                float value = minValue + i * perValue;
                String label = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                canvas.drawText(label, x, bottom - textMarginBottom, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, lineMaxHeight * 1.2f, pointerPaint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
