package com.xw.repo;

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
 * Small replacement for BubbleSeekBar (com.xw.repo:bubbleseekbar, not served by any registry in
 * the version with this listener): a horizontal track from bsb_min to bsb_max with a thumb, and a
 * bubble over the thumb showing the value while it is dragged. The value snaps to whole numbers.
 */
public class BubbleSeekBar extends View {

    private float min;
    private float max;
    private float progress;
    private boolean dragging;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only bsb_min and bsb_max are read here, so the library's other attributes, such as
        // bsb_progress, are ignored and the value always starts at min.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0);
        max = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100);
        a.recycle();
        progress = min;
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.rgb(0x2E, 0x9B, 0xD6));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float thumbX() {
        return trackLeft() + (progress - min) / (max - min) * (trackRight() - trackLeft());
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbRadius() * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float fraction = (event.getX() - trackLeft()) / (trackRight() - trackLeft());
                setProgress(min + Math.max(0, Math.min(1, fraction)) * (max - min));
                if (listener != null) {
                    listener.onProgressChanged(getProgress(), progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setProgress(getProgress());
                if (listener != null) {
                    listener.getProgressOnActionUp(getProgress(), progress);
                    listener.getProgressOnFinally(getProgress(), progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * This is private in the stub, while the library's getProgress is public.
     */
    private int getProgress() {
        return Math.round(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float x = thumbX();
        trackPaint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        trackPaint.setColor(thumbPaint.getColor());
        canvas.drawLine(trackLeft(), y, x, y, trackPaint);
        canvas.drawCircle(x, y, thumbRadius(), thumbPaint);
        if (dragging) {
            float bubbleY = y - thumbRadius() * 3;
            canvas.drawCircle(x, bubbleY, thumbRadius() * 1.4f, thumbPaint);
            canvas.drawText(String.valueOf(getProgress()), x, bubbleY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }
}
