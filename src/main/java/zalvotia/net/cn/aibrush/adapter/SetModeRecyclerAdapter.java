/*
 * Extends the base mode list so that the custom and preset modes get their own try-button label
 * and click path. The base class binds each row first, and this class then relabels the try button
 * by mode code. For the custom mode, the row title is replaced by a name saved in preferences
 * under "custom_mode" when that name is not empty. Tapping the try button on the custom or preset
 * mode calls selectState, while every other mode still calls onItemClick with isSetDefault false.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class SetModeRecyclerAdapter extends BaseSetModeRecyclerAdapter {

    private Context context;


    public SetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, OnItemClickListener listener) {
        super(context, workStateList, listener);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SetModeViewHolder holder, final int position) {
        // The base bind runs first because it sets the try text and listener, and both are
        // overwritten below for this row.
        super.onBindViewHolder(holder, position);
        int modeCode = workStateList.get(position).getMode();
        // Mode codes are 1-based, so code 1 reads arrMode[0]; the string is captured for the
        // try-click handler below.
        final String modeStr = holder.arrMode[modeCode - 1];
        //自定义模式显示保存的自定义模式名称
        if (workStateList.get(position).getMode().intValue() == ToothbrushBleConfig.CUSTOM_MODE) {
            holder.btnTry.setText(R.string.set_mode_adjust);
            String modeName = (String) SPUtils.get(context, "custom_mode", "");
            // When the saved name is missing or empty, the title set by the base class stays.
            if (!TextUtils.isEmpty(modeName)) {
                holder.tvMode.setText(modeName);
            }
        } else if (workStateList.get(position).getMode().intValue() == ToothbrushBleConfig.PRESET_MODE) {
            holder.btnTry.setText(R.string.set_mode_modify);
        } else {
            holder.btnTry.setText(R.string.set_mode_activity_try);
        }
        // This replaces the listener the base class put on btnTry, and position is fixed when the
        // row is bound.
        holder.btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workStateList.get(position).getMode().intValue() == ToothbrushBleConfig.CUSTOM_MODE || workStateList.get(position).getMode().intValue() == ToothbrushBleConfig.PRESET_MODE) {
                    listener.selectState(workStateList.get(position), workStateList.get(position).getMode());
                } else {
                    listener.onItemClick(workStateList.get(position), modeStr, false);
                }

            }
        });


    }

}
