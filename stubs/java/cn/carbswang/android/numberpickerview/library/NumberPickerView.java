package cn.carbswang.android.numberpickerview.library;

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
 * Small replacement for NumberPickerView (cn.carbswang.android:NumberPickerView, not served by any
 * registry): a vertical wheel showing the current value between its neighbours, dragged up or down
 * one row at a time and wrapping round. Rows show the layout's npv_TextArray strings, else the
 * numbers.
 */
public class NumberPickerView extends View {

    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private float lastY;
    private float dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        CharSequence[] texts = a.getTextArray(R.styleable.NumberPickerView_npv_TextArray);
        a.recycle();
        if (texts != null) {
            displayedValues = new String[texts.length];
            for (int i = 0; i < texts.length; i++) {
                displayedValues[i] = texts[i].toString();
            }
            maxValue = texts.length - 1;
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public String getContentByCurrValue() {
        return getContent(value);
    }

    private String getContent(int v) {
        return displayedValues != null ? displayedValues[v - minValue] : String.valueOf(v);
    }

    private int wrap(int v) {
        int range = maxValue - minValue + 1;
        return minValue + ((v - minValue) % range + range) % range;
    }

    private float rowHeight() {
        return getHeight() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by one row brings the previous value to the centre.
                while (Math.abs(dragged) >= rowHeight() / 2 && rowHeight() > 0) {
                    int step = dragged > 0 ? -1 : 1;
                    value = wrap(value + step);
                    dragged += step * rowHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the part-row drag is dropped and the wheel snaps straight back to the
                // current value, with no fling or settling scroll, unlike the library's wheel,
                // which keeps scrolling after a quick release.
                dragged = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float x = getWidth() / 2f;
        for (int i = -1; i <= 1; i++) {
            boolean current = i == 0;
            paint.setColor(current ? Color.DKGRAY : Color.LTGRAY);
            paint.setTextSize(row * (current ? 0.6f : 0.45f));
            float y = row * (i + 1) + row / 2 + dragged - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(getContent(wrap(value + i)), x, y, paint);
        }
    }
}
