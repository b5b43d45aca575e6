/*
 * Labels each mode row after the base set-mode adapter has bound it. The row's mode id picks its
 * name from arrMode, counted from 1. Preset-mode rows add the preset id to the name and show a tip
 * from arrPresetModeTips, also counted from 1.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.content.Context;

import java.util.List;

public class PresetModeRecyclerAdapter extends BaseSetModeRecyclerAdapter {


    public PresetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, OnItemClickListener listener) {
        super(context, workStateList, listener);
    }

    @Override
    public void onBindViewHolder(final SetModeViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The id indexes arrMode from 1, so mode 3 reads arrMode[2]; ids outside the array's range
        // throw before the switch.
        int modeId = workStateList.get(position).getMode();
        String modePresetName = holder.arrMode[modeId - 1];
        switch (modeId) {
            case ToothbrushBleConfig.CLEAN_MODE:
            case ToothbrushBleConfig.WHITE_MODE:
            case ToothbrushBleConfig.GUM_CARE_MODE:
            case ToothbrushBleConfig.SENSITIVE_MODE:
            case ToothbrushBleConfig.POLISH_MODE:
                holder.tvMode.setText(modePresetName);
                break;
            case ToothbrushBleConfig.PRESET_MODE:
                // Preset id 2, for example, shows the preset name followed by 2 and uses
                // arrPresetModeTips[1] as the tip.
                holder.tvMode.setText(modePresetName + workStateList.get(position).getPresetId());
                holder.tvModeTips.setText(holder.arrPresetModeTips[workStateList.get(position).getPresetId() - 1]);
                break;
        }
    }
}
