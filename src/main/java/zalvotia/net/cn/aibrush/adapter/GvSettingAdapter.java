/*
 * Fills a GridView with status tiles for brushing duration, mode, usage count and battery, taken
 * from a SparseArray keyed by the INDEX_ constants. getView picks the tile by position, reads that
 * key's value and shows an unknown placeholder where the value is null. A tile's height is set
 * from the grid's column width when its view is first inflated. The battery tile also reads the
 * duration entry so it can estimate the remaining usage when charge is low.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

public class GvSettingAdapter extends BaseAdapter {


    /**
     * Positions double as SparseArray keys: getView and getItem read settingArr.get(position),
     * while getCount uses size(), so the array needs keys 0 to size-1 for these to agree.
     */
    public static final int INDEX_DURATION = 0;

    public static final int INDEX_MODE = 1;

    public static final int INDEX_TIMES = 2;

    public static final int INDEX_BATTERY = 3;

    private Context context;

    /**
     * The values are cast per tile: Integer for duration and mode, BatteryState for battery, while
     * the usage count is shown through String.valueOf.
     */
    private SparseArray settingArr;

    /**
     * Kept only to read the column width when sizing new tiles.
     */
    private GridView gridView;

    public GvSettingAdapter(Context context, SparseArray settingArr, GridView gridView) {
        this.context = context;
        this.settingArr = settingArr;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return settingArr.size();
    }

    @Override
    public Object getItem(int position) {
        return settingArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_setting_item, null);
            int columnWidth = gridView.getColumnWidth();
            // The height is two fifths of the column width, so a 250 px column gives 100 px tiles.
            // It is set only on fresh inflation, and recycled views keep their size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth * 2 / 5));
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Read back from the tag on both paths, so a recycled view reuses the holder bound when it
        // was inflated.
        viewHolder = (ViewHolder) convertView.getTag();

        switch (position) {
            case INDEX_DURATION:
                viewHolder.tvTitle.setText(R.string.home_time);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_time_ic);
                // A duration of 0 also counts as unknown. Other values index arrDuration from 1,
                // so a value of 3 shows arrDuration[2].
                if (settingArr.get(position) == null || (int) settingArr.get(position) == 0) {
                    viewHolder.tvState.setText(R.string.unknown_value);
                } else {
                    viewHolder.tvState.setText(viewHolder.arrDuration[(int) settingArr.get(position) - 1]);
                }
                viewHolder.ivState.setBackgroundResource(R.drawable.ic_triangle);
                viewHolder.tvStateTips.setVisibility(View.GONE);
                break;
            case INDEX_MODE:
                viewHolder.tvTitle.setText(R.string.home_mode);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_mode_ic);
                // Mode values are 1-based into arrMode, so mode 2 shows arrMode[1].
                if (settingArr.get(position) == null) {
                    viewHolder.tvState.setText(R.string.unknown_value);
                } else {
                    viewHolder.tvState.setText(viewHolder.arrMode[(int) settingArr.get(position) - 1]);
                    // mode 6 may carry a user-defined name
                    if ((int) settingArr.get(position) == ToothbrushBleConfig.CUSTOM_MODE) {
                        // The stored custom_mode preference replaces the arrMode text set just
                        // above; an empty name leaves that text in place.
                        String customModeName = (String) SPUtils.get(context, "custom_mode", "");
                        if (!TextUtils.isEmpty(customModeName)) {
                            viewHolder.tvState.setText(customModeName);
                        }
                    }
                }
                viewHolder.ivState.setBackgroundResource(R.drawable.ic_arraw_right);
                viewHolder.tvStateTips.setVisibility(View.GONE);
                break;
            case INDEX_TIMES:
                viewHolder.tvTitle.setText(R.string.home_usage);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_no_ic);
                if (settingArr.get(position) == null) {
                    // The home_times format takes one string argument, which is either the
                    // placeholder text or the count.
                    viewHolder.tvState.setText(String.format(getString(R.string.home_times), getString(R.string.unknown_value)));
                } else {
                    viewHolder.tvState.setText(String.format(context.getResources().getString(R.string.home_times), String.valueOf(settingArr.get(position))));
                }
                viewHolder.ivState.setVisibility(View.GONE);
                viewHolder.tvStateTips.setVisibility(View.GONE);
                break;
            case INDEX_BATTERY:
                viewHolder.tvTitle.setText(R.string.home_power);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_electricity_ic);
                // The text is centred by default; the low-charge branch below switches it to right
                // gravity while the tip is visible.
                viewHolder.tvState.setGravity(Gravity.CENTER);
                if (settingArr.get(position) == null) {
                    viewHolder.tvState.setText(new StringBuffer().append(getString(R.string.unknown_value)).append("%"));
                } else {
                    BatteryState batteryState = (BatteryState) settingArr.get(position);
                    // The percent string from Config is used both as a number for the low-charge
                    // test and as the label.
                    String power = Config.getPowerPercent(batteryState.getBattery());
                    // A charger state of 2 shows the charging text, replaced by the full text when
                    // the battery state is also 2; no percent is shown in that case.
                    if (batteryState.getChargerState() == 2) {
                        viewHolder.tvStateTips.setVisibility(View.GONE);
                        viewHolder.tvState.setText(R.string.home_battery_charging);
                        if (batteryState.getBatteryState() == 2)
                            viewHolder.tvState.setText(R.string.home_battery_full);
                        viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.normalColor));
                    } else {
                        // power must be a numeric string, or Integer.valueOf throws. At 20 or
                        // below, the remaining-usage tip reads the duration value; a missing or 0
                        // duration (unknown, as on its own tile) shows the time left as unknown.
                        // byteValue keeps only its low 8 bits.
                        if (Integer.valueOf(power) <= 20) {
                            viewHolder.tvState.setGravity(Gravity.RIGHT);
                            viewHolder.tvStateTips.setVisibility(View.VISIBLE);
                            Integer duration = (Integer) settingArr.get(INDEX_DURATION);
                            String remain = duration == null || duration == 0 ? getString(R.string.unknown_value) : Config.getRemainUsage(context, power, duration.byteValue());
                            viewHolder.tvStateTips.setText(context.getString(R.string.home_remain_usage, remain));
                            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.redTheme));
                        } else {
                            viewHolder.tvStateTips.setVisibility(View.GONE);
                            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.normalColor));
                        }
                        // Shown in both the low and the normal case; for example, a power of "15"
                        // displays 15% in the red theme colour beside the remaining-usage tip.
                        viewHolder.tvState.setText(new StringBuffer().append(power).append("%"));
                    }
                }
                // Hidden here and on the usage tile, while the duration and mode tiles set a
                // triangle or arrow background on it.
                viewHolder.ivState.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Holds one tile's five views plus the duration and mode label arrays that turn 1-based values
     * into text.
     */
    static class ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.iv_state)
        ImageView ivState;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_state_tips)
        TextView tvStateTips;
        @BindArray(R.array.arr_duration)
        String[] arrDuration;
        @BindArray(R.array.arr_mode)
        String[] arrMode;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Resolves string resources through the context, for the placeholder and the format strings.
     */
    private String getString(@StringRes int resId) {
        return context.getResources().getString(resId);
    }
}
