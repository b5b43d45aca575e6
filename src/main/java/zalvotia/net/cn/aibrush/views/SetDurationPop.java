/*
 * Shows a popup that slides in from the bottom and is three quarters of the screen tall. A ruler
 * in it picks an index into the duration string array, and the matching label is shown as styled
 * text. Setup runs in a fixed order: screen height, then the inflated and bound layout, then the
 * ruler listener. The confirm button passes the current index to the listener before dismissing,
 * and cancel only dismisses. The host activity's window stays dimmed while the popup is open.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.Config;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.widget.RulerView;

import java.util.List;

public class SetDurationPop extends PopupWindow {

    private Context context;
    private Activity activity;
    private int screenHeight;

    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ruler_view)
    RulerView rulerView;
    @BindArray(R.array.arr_duration)
    String[] arrDuration;
    /**
     * Current index into arrDuration; it must stay inside that array or the label lookup throws.
     */
    private int value;
    private OnValueChangeListener listener;

    @OnClick({R.id.btn_pre, R.id.btn_next})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                dismiss();
                break;
            // The listener hears the chosen index before the popup closes; cancel skips this, so a
            // cancelled change is never reported.
            case R.id.btn_next:
                if (listener != null) {
                    listener.onValueChange(value);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public SetDurationPop(Context context, Activity activity,int value, OnValueChangeListener listener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.value = value;
        this.listener = listener;
        // initData must run first because initViews sizes the popup from screenHeight, and
        // setEvents needs the ruler that initViews binds.
        initData(context);
        initViews(context);
        setEvents();
    }

    private void initData(Context context) {
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    private void initViews(Context context) {
        View contentView = ((LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_set_duration, null);
        this.setContentView(contentView);
        ButterKnife.bind(this, contentView);

        this.setBackgroundDrawable(null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, a 1920-pixel-tall screen gives a 1440-pixel popup.
        this.setHeight(screenHeight * 3 / 4);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        btnPre.setText(R.string.home_cancel);
        btnPre.setBackgroundResource(R.drawable.bg_btn_gray);
        btnNext.setText(R.string.set_mode_ok);

        rulerView.setDefaultValue(value);
        setTvDuration(value);
    }

    private void setEvents() {
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The ruler reports a float and the cast truncates toward zero, so 3.7 selects
                // index 3.
                SetDurationPop.this.value = (int) value;
                setTvDuration(SetDurationPop.this.value);
            }
        });
    }

    /**
     * Looks up the label for the index and, at each position Config.getCharIndex returns, shrinks
     * that single character to 20% size and recolors it; each position must be smaller than the
     * label's length.
     */
    private void setTvDuration(int value) {
        String content = arrDuration[value];
        List<Integer> integerList = Config.getCharIndex(content);
        SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < integerList.size(); i++) {
            int selectedIndex = integerList.get(i);
            RelativeSizeSpan textSpan = new RelativeSizeSpan(0.2f);
            spannableString.setSpan(textSpan, selectedIndex, selectedIndex + 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // A fresh TextAppearanceSpan is needed for every character, because setting the same
            // span object again moves it instead of adding a second copy.
            spannableString.setSpan(getTextSpan(), selectedIndex, selectedIndex + 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvDuration.setText(spannableString);
    }

    private TextAppearanceSpan getTextSpan() {
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.oralTipsColor);
        // A text size of 0 leaves the size alone, so only the color applies and the
        // RelativeSizeSpan still controls size.
        return new TextAppearanceSpan("default", Typeface.NORMAL, 0, colorStateList, null);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the activity window to 30% while the popup shows; dismiss restores it.
        setAlpha(0.3f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setAlpha(1);
    }

    private void setAlpha(float f) {
        // The attributes must be written back with setAttributes for the new alpha to take effect.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = f;
        activity.getWindow().setAttributes(layoutParams);
    }

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }
}
