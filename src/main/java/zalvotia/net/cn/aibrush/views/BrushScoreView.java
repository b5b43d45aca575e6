/*
 * Draws a three-bar chart of brushing scores: duration out of 40, strength and scope out of 30
 * each. The constructor reads styled attributes, with dp and sp defaults converted to pixels, and
 * init creates the paints. onMeasure stores the size and initPath derives the bar geometry and two
 * dashed guides, a full-mark line and a pass line at 60% of the maximum. onDraw draws the guides,
 * baseline, guide labels, three bars each capped by an icon, and a label under each bar. The
 * setters store a score without requesting a redraw.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.DensityUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BrushScoreView extends View {

    private static final String TAG = BrushScoreView.class.getSimpleName();

    private Paint baseLinePaint;
    private Paint dashLinePaint;
    private Paint textPaint;
    private Paint barPaint;

    /**
     * These defaults are in dp and sp; the constructor turns them into pixels when no attribute is
     * given, so afterwards they hold pixel values.
     */
    private float margin = 40;
    private float dashLineMargin = 48;
    private int textSize = 13;
    private float barWidth = 22;
    /**
     * Stroke width in raw pixels, never converted.
     */
    private float lineHeight = 1.5f;
    private int width;
    /**
     * height is set only for an EXACTLY height spec, so the view needs a fixed or resolved exact
     * height for its geometry to make sense.
     */
    private int height;

    private Path fullMarkPath;
    private Path passPath;

    /**
     * Each default equals its maximum (40, 30, 30), so a view whose scores are never set shows
     * three full bars.
     */
    private int timeScore = 40;
    private int strengthScore = 30;
    private int scopeScore = 30;
    private float barMaxHeight;
    private float passPathY;
    private float barBottom;
    private float barSpace;

    private int baseLineColor = 0xFFFFFFFF;
    private int fullMarkDashColor = 0xFFCCCCCC;
    private int passDashColor = 0xFFFF0000;
    private int textColor = 0xFFFFFFFF;
    private int barColor = 0xFF00FF00;
    private int timeIcon = R.mipmap.home_brush_score_time_ic;
    private int strengthIcon = R.mipmap.home_brush_score_strength_ic;
    private int scopeIcon = R.mipmap.home_brush_score_range_ic;
    /**
     * These label strings come only from attributes and onDraw draws them directly, so the layout
     * must supply all five.
     */
    private String fullMarkText;
    private String passText;

    private String timeText;
    private String strengthText;
    private String scopeText;

    private static final int DURATION_MAX_SCORE = 40;
    private static final int STRENGTH_SCOPE_MAX_SCORE = 30;

    public BrushScoreView(Context context) {
        this(context, null);
    }

    public BrushScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BrushScoreView);

        margin = ta.getDimension(R.styleable.BrushScoreView_score_margins, DensityUtils.dp2px
                (context, margin));
        dashLineMargin = ta.getDimension(R.styleable.BrushScoreView_dash_line_margin, DensityUtils
                .dp2px(context, dashLineMargin));
        // getDimensionPixelSize rounds to whole pixels, which setTextSize then uses.
        textSize = ta.getDimensionPixelSize(R.styleable.BrushScoreView_score_text_size, DensityUtils.sp2px(context,
                textSize));
        barWidth = ta.getDimension(R.styleable.BrushScoreView_bar_width, DensityUtils.dp2px(context, barWidth));
        baseLineColor = ta.getColor(R.styleable.BrushScoreView_base_line_color, baseLineColor);
        fullMarkDashColor = ta.getColor(R.styleable.BrushScoreView_full_mark_dash_color, fullMarkDashColor);
        passDashColor = ta.getColor(R.styleable.BrushScoreView_pass_dash_color, passDashColor);
        textColor = ta.getColor(R.styleable.BrushScoreView_score_text_color, textColor);
        barColor = ta.getColor(R.styleable.BrushScoreView_score_bar_color, barColor);
        timeIcon = ta.getResourceId(R.styleable.BrushScoreView_time_icon, timeIcon);
        strengthIcon = ta.getResourceId(R.styleable.BrushScoreView_strength_icon, strengthIcon);
        scopeIcon = ta.getResourceId(R.styleable.BrushScoreView_scope_icon, scopeIcon);
        fullMarkText = ta.getString(R.styleable.BrushScoreView_full_mark_text);
        passText = ta.getString(R.styleable.BrushScoreView_pass_text);
        timeText = ta.getString(R.styleable.BrushScoreView_score_time_text);
        strengthText = ta.getString(R.styleable.BrushScoreView_score_strength_text);
        scopeText = ta.getString(R.styleable.BrushScoreView_score_scope_text);

        // The TypedArray is recycled only after every attribute has been read.
        ta.recycle();

        init();
    }

    private void init() {
        initBasePaint();
        initDashPaint();
        initTextPaint();
        initBarPaint();
    }

    private void initBarPaint() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    private void initDashPaint() {
        float[] intervals = {8, 5};
        dashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashLinePaint.setStyle(Paint.Style.STROKE);
        dashLinePaint.setStrokeWidth(lineHeight);
        PathEffect pathEffect = new DashPathEffect(intervals, 0);
        dashLinePaint.setPathEffect(pathEffect);
    }

    private void initBasePaint() {
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        measureHeight(heightMeasureSpec);
        initPath();
    }

    private void measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        }

    }

    private void initPath() {
        // Example: height 300, margin 40, lineHeight 1.5, width 600, barWidth 22 gives barBottom
        // 258.5, barMaxHeight 220 and barSpace (600 - 66) / 4 = 133.5, so four equal gaps surround
        // the three bars.
        barBottom = height - margin - lineHeight;
        barMaxHeight = height - 2 * margin;
        barSpace = (width - 3 * barWidth) / 4;

        fullMarkPath = new Path();
        fullMarkPath.moveTo(dashLineMargin, margin);
        fullMarkPath.lineTo(width - dashLineMargin, margin);

        // Measured from the top, 40% of the bar range puts the line at 60% of full score; in the
        // example it lies at y 128, and a 24/40 duration bar reaches y 126.5.
        passPathY = 0.4f * barMaxHeight + margin;
        passPath = new Path();
        passPath.moveTo(dashLineMargin, passPathY);
        passPath.lineTo(width - dashLineMargin, passPathY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dashLinePaint.setColor(fullMarkDashColor);
        canvas.drawPath(fullMarkPath, dashLinePaint);
        dashLinePaint.setColor(passDashColor);
        canvas.drawPath(passPath, dashLinePaint);
        // The baseline lies at height - margin; bars stop at barBottom, lineHeight above it, so
        // they end above the line's stroke.
        canvas.drawLine(0, height - margin, width, height - margin, baseLinePaint);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        Log.e(TAG, "top = " + fontMetricsInt.top);
        Log.e(TAG, "bottom = " + fontMetricsInt.bottom);
        Log.e(TAG, "ascent = " + fontMetricsInt.ascent);
        Log.e(TAG, "descent = " + fontMetricsInt.descent);


        // offset that vertically centres the text on a given y
        int dy = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 + fontMetricsInt.top;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // With top -30 and bottom 8, dy is 19 - 30 = -11, so the baseline lands 11 px below the
        // guide line and the text is centred on it.
        canvas.drawText(fullMarkText, dashLineMargin / 4, margin - dy, textPaint);
        canvas.drawText(passText, dashLineMargin / 4, passPathY - dy, textPaint);

        drawBar(canvas, timeScore, BarType.BAR_TYPE_DURATION);
        drawBar(canvas, strengthScore, BarType.BAR_TYPE_STRENGTH);
        drawBar(canvas, scopeScore, BarType.BAR_TYPE_SCOPE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The bar labels are centred in the bottom margin, halfway between the baseline and the
        // bottom edge of the view.
        float textBaseLine = height - margin / 2 - dy;
        // Bar i is centred at i * barSpace + (i - 0.5) * barWidth, the same positions drawBar uses
        // for its rectangles.
        canvas.drawText(timeText, barSpace + barWidth / 2, textBaseLine, textPaint);
        canvas.drawText(strengthText, 2 * barSpace + 3f * barWidth / 2, textBaseLine, textPaint);
        canvas.drawText(scopeText, 3 * barSpace + 5f * barWidth / 2, textBaseLine, textPaint);

    }

    /**
     * A negative score skips both the bar and its icon; the icon bitmap is decoded again on every
     * draw.
     */
    private void drawBar(Canvas canvas, int score, BarType type) {
        Bitmap bitmap = null;
        int barIndex = 0;
        if (score < 0) {
            return;
        }
        float barTop = getBarTop(score, type);
        switch (type) {
            case BAR_TYPE_DURATION:
                bitmap = BitmapFactory.decodeResource(getResources(), timeIcon);
                barIndex = 1;
                break;
            case BAR_TYPE_STRENGTH:
                bitmap = BitmapFactory.decodeResource(getResources(), strengthIcon);
                barIndex = 2;
                break;
            case BAR_TYPE_SCOPE:
                bitmap = BitmapFactory.decodeResource(getResources(), scopeIcon);
                barIndex = 3;
                break;
            default:
                break;
        }
        // For barIndex 1 to 3 the bar starts after i gaps and i - 1 bars: in the example, bar 2
        // spans x 289 to 311.
        float barLeft = barIndex * barSpace + (barIndex - 1f) * barWidth;
        float barRight = barIndex * barSpace + barIndex * barWidth;
        canvas.drawRect(barLeft, barTop, barRight, barBottom, barPaint);
        RectF rectF = new RectF();
        // The icon is a barWidth square centred on the bar top, so it caps the bar at any height.
        rectF.top = barTop - barWidth / 2f;
        rectF.left = barLeft;
        rectF.bottom = barTop + barWidth / 2f;
        rectF.right = barRight;
        canvas.drawBitmap(bitmap, null, rectF, null);
    }

    private float getBarTop(int score, BarType type) {
        float top = margin;
        switch (type) {
            case BAR_TYPE_DURATION:
                // barMaxHeight is a float, so the division is not done on integers: a duration
                // score of 20 in the example gives a top of 258.5 - 220 * 20 / 40 = 148.5.
                top = barBottom - barMaxHeight * score / DURATION_MAX_SCORE;
                break;
            case BAR_TYPE_STRENGTH:
                top = barBottom - barMaxHeight * score / STRENGTH_SCOPE_MAX_SCORE;
                break;
            case BAR_TYPE_SCOPE:
                top = barBottom - barMaxHeight * score / STRENGTH_SCOPE_MAX_SCORE;
                break;
            default:
                break;
        }
        return top;
    }

    public enum BarType {
        BAR_TYPE_DURATION,
        BAR_TYPE_STRENGTH,
        BAR_TYPE_SCOPE
    }

    /**
     * None of the setters calls invalidate, so scores must be set before the view draws, or the
     * caller must request a redraw.
     */
    public void setTimeScore(int timeScore) {
        this.timeScore = timeScore;
    }

    public void setStrengthScore(int strengthScore) {
        this.strengthScore = strengthScore;
    }

    public void setScopeScore(int scopeScore) {
        this.scopeScore = scopeScore;
    }
}
