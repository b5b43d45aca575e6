/*
 * Radio button whose left, top, right and bottom drawables come from custom attributes and are
 * drawn as squares of mDrawableSize. The constructor reads those attributes. Each onMeasure
 * computes a vertical offset from the measured height and reapplies the drawables through the
 * overridden setCompoundDrawablesWithIntrinsicBounds. That override sets fixed bounds instead of
 * intrinsic ones and shifts only the top drawable down by the offset.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class MyRadioButton extends AppCompatRadioButton {

    private static final String TAG = "MyRadioButton";
    private Drawable drawableLeft = null;
    private Drawable drawableTop = null;
    private Drawable drawableRight = null;
    private Drawable drawableBottom = null;
    /**
     * Stays 0 when the size attribute is absent, because the loop visits only attributes set in
     * the layout; the drawables then get empty bounds.
     */
    private int mDrawableSize;
    private int height;
    private int padding;

    public MyRadioButton(Context context) {
        this(context, null);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        // getIndexCount and getIndex cover only attributes actually present, so absent drawables
        // stay null.
        final int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            L.i(TAG, "attr:" + attr);
            switch (attr) {
                case R.styleable.MyRadioButton_drawableRight:
                    drawableRight = typedArray.getDrawable(attr);
                    break;
                case R.styleable.MyRadioButton_drawableLeft:
                    drawableLeft = typedArray.getDrawable(attr);
                    break;
                case R.styleable.MyRadioButton_drawableSize:
                    // The fallback of 50 px applies only if the attribute is present but yields no
                    // value.
                    mDrawableSize = typedArray.getDimensionPixelSize(attr, 50);
                    L.i(TAG, "mDrawableSize:" + mDrawableSize);
                    break;
                case R.styleable.MyRadioButton_drawableBottom:
                    drawableBottom = typedArray.getDrawable(attr);
                    break;
                case R.styleable.MyRadioButton_drawableTop:
                    drawableTop = typedArray.getDrawable(attr);
                    break;
                default:
                    break;

            }
        }
        typedArray.recycle();
    }

    /**
     * onMeasure() 方法获取该radiobutton的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        // Example: a height of 120 and a size of 48 give an offset of 36, which centres the top
        // drawable vertically; a drawable larger than the height gives a negative offset.
        padding = (height - mDrawableSize) / 2;
        // The drawables are reapplied on every measure so the offset follows the current height.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * 当设置图片时被调用
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable
            right, Drawable bottom) {
        // Because this overrides the public method, drawables set by any caller also get these
        // fixed square bounds instead of their intrinsic sizes.
        if (null != left)
            left.setBounds(0, 0, mDrawableSize, mDrawableSize);// 必须设置图片大小，否则不显示
        if (null != right)
            right.setBounds(0, 0, mDrawableSize, mDrawableSize);
        // Only the top drawable is moved down by the offset; the left, right and bottom drawables
        // sit at the origin of their bounds.
        if (null != top)
            top.setBounds(0, padding, mDrawableSize, mDrawableSize + padding);
        if (null != bottom)
            bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
        // setCompoundDrawables uses the bounds already set above, which is why every non-null
        // drawable is given bounds first.
        setCompoundDrawables(left, top, right, bottom);
    }
}
