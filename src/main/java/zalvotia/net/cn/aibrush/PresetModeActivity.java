/*
 * Lists the selectable brushing states: one entry for each mode of the second gear set, followed
 * by five custom preset slots. The current default state is placed in whichever slots match its
 * mode and preset id. A tap converts the entry back to a UserWorkState and either opens a mode
 * dialog or applies it directly, both handled by BaseSetModeActivity. When setting a default
 * succeeds, the list is rebuilt so the new default takes its places.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.adapter.PresetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class PresetModeActivity extends BaseSetModeActivity
        implements BaseSetModeRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.rv_preset_mode)
    RecyclerView rvPresetMode;

    /**
     * Backs the adapter and is refilled in place, so the adapter sees rebuilt entries after
     * notifyDataSetChanged.
     */
    private List<MyWorkState> stateList;
    //RecyclerView所需参数及实例
    private MyItemDecoration itemDecoration;
    private PresetModeRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_preset_mode);
        ButterKnife.bind(this);
        setActivityTitle(R.string.preset_mode_title, true);
        initData();
        initViews();
    }

    private void initData() {
        stateList = new ArrayList<>();
        // The default state from the caller; setStateList builds every entry from it.
        defaultState = ((UserWorkState) getIntent().getSerializableExtra(
                "DEFAULT_USER_WORK_STATE"));
        setStateList();
        itemDecoration = new MyItemDecoration(this, 0,
                R.drawable.set_mode_divider_line);
        // The adapter holds this same list object, which resetList later clears and refills.
        adapter = new PresetModeRecyclerAdapter(this, stateList, this);
        layoutManager = new LinearLayoutManager(this);
    }

    private void setStateList() {
        MyWorkState defState = Config.userWorkState2MyWorkState(defaultState, true);
        //获取默认状态的档位模式
        Byte[] gear = GEARS_SECOND;
        // Falls back to GEARS_SECOND; when a gear bean exists, its second row ([1]) is used
        // instead.
        GearBean bean = getGearBean();
        if (getGearBean() != null) {
            gear = bean.getGears()[1];
        }
        //在默认档位列表中插入默认状态
        for (int i = 0; i < gear.length; i++) {
            // The gear equal to the default's mode shows defState itself, and every other gear
            // gets a copy of defState with that mode from setWorkState.
            if (gear[i].byteValue() != defState.getMode().byteValue()) {
                stateList.add(setWorkState(defState, gear[i], false));
            } else {
                stateList.add(defState);
            }
        }
        // Preset ids run from 1 to 5. Slots not held by the default become mode 5 with zero
        // frequency and duty levels and the default's address, id and duration. With 4 gears the
        // list has 9 entries, and defState can appear in both sections.
        for (int j = 1; j <= 5; j++) {
            if(j != defState.getPresetId()) {
                MyWorkState state = new MyWorkState(false);
                state.setAddress(defState.getAddress());
                state.setId(defState.getId());
                state.setMode(5);
                state.setPresetId(j);
                state.setDuration(defState.getDuration());
                state.setFreqLevel(0);
                state.setDutyLevel(0);
                stateList.add(state);
            } else {
                stateList.add(defState);
            }
        }
    }

    /**
     * True for the same reference; otherwise it compares id, address, mode, preset id, frequency,
     * duty and duration in that order, stopping at the first mismatch.
     */
    private boolean isEquals(UserWorkState one, UserWorkState other) {
        if (one == other)
            return true;
        if (!one.getId().equals(other.getId())) {
            return false;
        }
        if (!one.getAddress().equals(other.getAddress())) {
            return false;
        }
        if (!one.getMode().equals(other.getMode())) {
            return false;
        }
        if (!one.getPresetId().equals(other.getPresetId())) {
            return false;
        }
        if (!one.getFreqLevel().equals(other.getFreqLevel())) {
            return false;
        }
        if (!one.getDutyLevel().equals(other.getDutyLevel())) {
            return false;
        }
        return one.getDuration().equals(other.getDuration());
    }

    private void initViews() {
        rvPresetMode.setAdapter(adapter);
        rvPresetMode.setLayoutManager(layoutManager);
        rvPresetMode.addItemDecoration(itemDecoration);
        rvPresetMode.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void selectState(MyWorkState state, int position) {

    }

    @Override
    public void onItemClick(MyWorkState state, String mode, boolean isMode) {
        // isMode opens the mode dialog with the mode label; otherwise the state is applied through
        // showDialogAndSetWorkParam.
        UserWorkState workState = Config.myWorkState2UserWorkState(state);
        if (isMode) {
            showSetModeDialog(workState, mode);
        } else {
            showDialogAndSetWorkParam(workState);
        }
    }

    @Override
    protected void setDefaultSuccess(UserWorkState state) {
        // Rebuilds the list so that the new default occupies its gear and preset slots.
        resetList();
    }

    private void resetList() {
        // Cleared first because setStateList only appends.
        stateList.clear();
        setStateList();
        adapter.notifyDataSetChanged();
    }
}
