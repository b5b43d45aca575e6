/*
 * Dialog that lets the user pick an hour and a minute for the alarm at a given position and
 * reports the choice through OnTimeSetListener. The constructor stores the current time as a
 * colon-separated string. onCreate binds the views and preselects both pickers from that string.
 * Pressing OK sends the picked hour and minute, joined by a colon, together with the position
 * unchanged, while Cancel only closes the dialog.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * <p>
 * 闹钟时间设置对话框
 * </p>
 */

public class AlarmDialog extends BaseDialog {

    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.picker_hour)
    NumberPickerView pickerHour;
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;
    @BindArray(R.array.hour_display)
    String[] hourArr;
    @BindArray(R.array.minute_display)
    String[] minuteArr;
    /**
     * 时间
     */
    private String time;

    /**
     * 闹钟位置
     */
    private int position;

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void click(View view){
        // The dialog is dismissed before the button is checked, so both buttons close it and only
        // OK goes on to notify the listener.
        dismiss();
        switch (view.getId()){
            case R.id.btn_ok:
                // 确定设置
                String hour = pickerHour.getContentByCurrValue();
                String minute = pickerMinute.getContentByCurrValue();
                // The value is joined with a colon, the same separator setValue splits on.
                // position is passed back unchanged so the listener knows which alarm the time
                // belongs to.
                listener.onTimeSet(hour + ":" + minute, position);
                break;
            default:
                break;
        }
    }

    private OnTimeSetListener listener;

    public interface OnTimeSetListener {
        void onTimeSet(String time, int position);
    }

    public AlarmDialog(@NonNull Context context, String time, int position, OnTimeSetListener listener) {
        super(context, false, null);
        this.time = time;
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm);
        setLayoutParams();
        ButterKnife.bind(this);

        initViews();
        setValue();
    }

    private void initViews() {
        btnOk.setText(R.string.set_mode_ok);
        btnCancel.setText(R.string.home_cancel);
    }

    private void setValue() {
        // time must contain a colon: "07:30" splits into "07" and "30". With no colon, arr has a
        // single element and reading arr[1] throws ArrayIndexOutOfBoundsException.
        String[] arr = time.split(":");
        // Picker values are indexes into hourArr and minuteArr, so the hour runs 0 to 23 and the
        // minute 0 to 59. Each part of time is turned into an index by looking it up in the
        // matching display array.
        pickerHour.setMaxValue(23);
        pickerHour.setMinValue(0);
        pickerHour.setValue(Config.indexOf(hourArr, arr[0]));
        pickerMinute.setMaxValue(59);
        pickerMinute.setMinValue(0);
        pickerMinute.setValue(Config.indexOf(minuteArr, arr[1]));
    }
}
