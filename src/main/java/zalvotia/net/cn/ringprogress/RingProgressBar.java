/*
 * Draws a square ring progress indicator: a white disc with a thin outline and an optional
 * centered icon, surrounded by progressMax arc segments separated by small gaps. Sizes, counts and
 * colors come from XML attributes, and the segment angle is derived from them once during
 * construction. Each draw paints every segment in the default color, then colors the first
 * progress segments, using the error color below 60% of the maximum and the normal color
 * otherwise. After restart, the default color covers the progress again until setProgress is
 * called.
 */
package zalvotia.net.cn.ringprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RingProgressBar extends View {
    private Paint progressPaint;
    /**
     * 环宽
     */
    private float ringWidth = 20f;
    /**
     * 单元格间隔角度
     */
    private float spaceDegree = 2f;
    /**
     * 进度的总格数
     */
    private int progressMax = 100;

    private int centerX, centerY;
    private int radius;
    private RectF rectF;
    /**
     * 每格角度
     */
    private float progressDegree;

    /**
     * 默认颜色
     */
    private int defaultColor = Color.GRAY;

    /**
     * 选中颜色
     */
    private int normalColor = Color.GREEN;

    private int errorColor = Color.RED;
    private int circleColor = Color.GRAY;

    private Bitmap bitmap;
    private boolean isRestart;
    private Paint circlePaint;

    /**
     * 当前进度
     */
    private int progress = 0;

    public RingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaint();
    }

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        ringWidth = array.getDimension(R.styleable.RingProgressBar_ring_width, dp2px(ringWidth));
        spaceDegree = array.getFloat(R.styleable.RingProgressBar_ring_space_degree, spaceDegree);
        progressMax = array.getInt(R.styleable.RingProgressBar_ring_progress_max, progressMax);
        defaultColor = array.getColor(R.styleable.RingProgressBar_ring_default_color, defaultColor);
        normalColor = array.getColor(R.styleable.RingProgressBar_ring_normal_color, normalColor);
        errorColor = array.getColor(R.styleable.RingProgressBar_ring_error_color, errorColor);
        circleColor = array.getColor(R.styleable.RingProgressBar_ring_circle_color, circleColor);
        // Must follow the reads of spaceDegree and progressMax; with the defaults, (360 - 2 * 100)
        // / 100 gives 1.6 degrees per segment.
        progressDegree = (360 - spaceDegree * progressMax) / progressMax;
        progress = array.getInt(R.styleable.RingProgressBar_ring_progress, progress);

        // The icon resource must be a BitmapDrawable, or the cast throws.
        if (array.getResourceId(R.styleable.RingProgressBar_ring_center_icon, -1) != -1)
            bitmap =
                    ((BitmapDrawable) getResources().getDrawable(array.getResourceId(R.styleable
                            .RingProgressBar_ring_center_icon, -1))).getBitmap();
        array.recycle();
    }

    private void initPaint() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller of the two offered sizes whatever the measure modes are, so 300 by 500
        // becomes 300 by 300.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize
                (heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(centerX, centerY);
        // The rectangle is inset by ringWidth from the view edge. Its vertical bounds also use
        // centerX, which equals centerY because onMeasure keeps the view square.
        rectF = new RectF(centerX - radius + ringWidth, centerX - radius + ringWidth,
                centerX + radius - ringWidth, centerX + radius - ringWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawBg(canvas);
        drawProgress(canvas);
        // After restart, a second background pass hides the progress segments drawn just before
        // it.
        if (isRestart) {
            drawBg(canvas);
        }
    }

    private void drawCircle(Canvas canvas) {
        // The first draw subtracts the paint's default stroke width of 0; later draws subtract the
        // 1dp set below, since the paint keeps that value.
        float radius = this.radius - circlePaint.getStrokeWidth();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerX, radius, circlePaint);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(dp2px(1));
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerX, radius, circlePaint);
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Integer halving centers the icon; a 41-pixel-wide bitmap is shifted left by 20.
            canvas.drawBitmap(bitmap, centerX - w / 2, centerX - h / 2, new Paint(Paint
                    .ANTI_ALIAS_FLAG));
        }
    }

    public void restart() {
        isRestart = true;
        invalidate();
    }

    private void drawBg(Canvas canvas) {
        progressPaint.setColor(defaultColor);
        for (int i = 0; i < progressMax; i++) {
            // Canvas angles run clockwise from 3 o'clock, so 270 is the top. Segment 0 is centered
            // there, and each later segment steps by one gap plus one segment. With the defaults,
            // segments 0 and 1 start at 269.2 and 272.8 degrees.
            float startDegree = (270 - progressDegree / 2) + spaceDegree * i + progressDegree * i;
            canvas.drawArc(rectF, startDegree, progressDegree, false, progressPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        // With progressMax 100, a progress of 59 uses errorColor and 60 uses normalColor.
        if (progress < progressMax * 0.6) {
            progressPaint.setColor(errorColor);
        } else {
            progressPaint.setColor(normalColor);
        }
        for (int i = 0; i < progress; i++) {
            float startDegree = (270 - progressDegree / 2) + spaceDegree * i + progressDegree * i;
            canvas.drawArc(rectF, startDegree, progressDegree, false, progressPaint);
        }
    }

    /**
     * Clears the restart state; postInvalidate lets this be called from a thread other than the UI
     * thread.
     */
    public void setProgress(int progress) {
        isRestart = false;
        this.progress = progress;
        postInvalidate();
    }

    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }
}
