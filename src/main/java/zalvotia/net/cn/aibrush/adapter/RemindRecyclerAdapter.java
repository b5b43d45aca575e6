/*
 * Lists reminder alarms, each row showing its time, a tip text and an on/off switch. The tips come
 * from a resource array indexed by row position, with the part up to the first comma shown in the
 * dark text colour. A switch change reports the new state and row position to the listener, and a
 * row tap reports its layout position.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.suke.widget.SwitchButton;

import java.util.List;

public class RemindRecyclerAdapter extends RecyclerView.Adapter<RemindRecyclerAdapter.RemindHolder> {

    private Context context;

    /**
     * Read by position on each bind; getItemCount uses its size.
     */
    private List<AlarmInfo> alarmInfos;

    private OnItemClickListener listener;

    public RemindRecyclerAdapter(Context context, OnItemClickListener listener, List<AlarmInfo> alarmInfo) {
        this.context = context;
        this.listener = listener;
        this.alarmInfos = alarmInfo;
    }

    @Override
    public RemindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_remind_item, null);
        return new RemindHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final RemindHolder holder, final int position) {
        holder.tvAlarm.setText(alarmInfos.get(position).getTime());
        // The tips are indexed by row position, so the array needs at least as many entries as
        // alarmInfos.
        String tips = holder.remindTips[position];
        SpannableString spannableString = new SpannableString(tips);
        // Accepts an ASCII or a full-width comma. The span runs through the comma, so "Morning,
        // brush" styles its first 8 characters.
        String keyWord = tips.contains(",") ? "," : "，";
        int endIndex = tips.indexOf(keyWord) + 1;
        spannableString.setSpan(getTextSpan(), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvTimeTips.setText(spannableString);
        // Only an enabled value of 1 counts as on. Each bind attaches a new listener that captures
        // this bind's position.
        holder.switchButton.setChecked(alarmInfos.get(position).getEnabled() == 1);
        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                listener.onCheckedChange(isChecked, position);
            }
        });
    }

    private TextAppearanceSpan getTextSpan() {
        // The span changes the colour; a size of 0 leaves the existing text size as it is.
        @SuppressLint("ResourceType") ColorStateList textColors = context.getResources().getColorStateList(R.color.textColorDark);
        return new TextAppearanceSpan("default", 0, 0, textColors, null);
    }

    @Override
    public int getItemCount() {
        return alarmInfos.size();
    }

    /**
     * Static, so it reaches the listener only through its constructor argument; a null listener
     * makes row taps do nothing.
     */
    static class RemindHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.switch_button)
        SwitchButton switchButton;
        @BindView(R.id.tv_alarm)
        TextView tvAlarm;
        @BindView(R.id.tv_time_tips)
        TextView tvTimeTips;
        @BindArray(R.array.arr_remind_tips)
        String[] remindTips;


        RemindHolder(View view, final OnItemClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        /**
         * Called with the switch's new state and the position captured at bind time.
         */
        void onCheckedChange(boolean isChecked, int position);
    }

}
