/*
 * Lists the brushing modes the connected device allows and applies the one the user picks. The
 * allowed gear codes are the first row of the device's GearBean when present, otherwise
 * GEARS_FIRST; setStateList makes one entry per gear, reusing the current state for its own mode,
 * then appends a preset entry and a custom entry. Clicks go to onItemClick, which picks between
 * the encoded-mode dialog and the direct parameter dialog, while selectState opens the custom or
 * preset editor. An editor's result or setDefaultSuccess rebuilds the list from defaultState.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.adapter.SetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetModeActivity extends BaseSetModeActivity implements BaseSetModeRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.rv_set_mode)
    RecyclerView rvSetMode;
    private SetModeRecyclerAdapter adapter;
    private List<MyWorkState> stateList;
    private MyItemDecoration itemDecoration;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Starts as GEARS_FIRST and is replaced in initData when the device reports its own gears.
     */
    public Byte[] CUSTOM_GEARS = BaseSetModeActivity.GEARS_FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_set_mode);
        ButterKnife.bind(this);
        setActivityTitle(R.string.set_mode_title, true);
        initData();
        initViews();
    }

    //初始化数据
    private void initData() {
        /**
         * 设置控制档位 还是 全功能
         * 如果GearBean返回有数值,则当前设备只能控制使用的功能
         */
        GearBean gearBean = getGearBean();
        if (gearBean != null) {
            // Only the first row of the reported gears is used.
            CUSTOM_GEARS = gearBean.getGears()[0];
        }
        stateList = new ArrayList<>();
        // defaultState must be read before setStateList, which builds every entry from it.
        defaultState = (UserWorkState) getIntent().getSerializableExtra("USER_WORK_STATE");
        setStateList();
        itemDecoration = new MyItemDecoration(this, 0, R.drawable.set_mode_divider_line);
        adapter = new SetModeRecyclerAdapter(this, stateList, this);
        layoutManager = new LinearLayoutManager(this);
    }

    private void setStateList() {
        // This local copy shadows the field; the field stays as UserWorkState and is converted
        // here on each rebuild.
        MyWorkState defaultState = Config.userWorkState2MyWorkState(this.defaultState, true);
        for (int j = 0; j < CUSTOM_GEARS.length; j++) {
            // 模式5和6在列表末尾单独添加
            if (CUSTOM_GEARS[j] == ToothbrushBleConfig.PRESET_MODE || CUSTOM_GEARS[j] == ToothbrushBleConfig.CUSTOM_MODE) {
                continue;
            }
            // Compared by byte value because both sides are boxed Bytes.
            if (CUSTOM_GEARS[j].byteValue() != defaultState.getMode().byteValue()) {
                stateList.add(setWorkState(defaultState, CUSTOM_GEARS[j], false));
            } else {
                stateList.add(defaultState);
            }
        }

        //添加作为预设模式按钮(不能选择的模式) 通过整体编码来设置(只有一次性设置方式选择模式,长按事件只能选择档位)
        if (defaultState.getMode() == ToothbrushBleConfig.PRESET_MODE) {
            stateList.add(defaultState);
        } else if (!new ArrayList<>(Arrays.asList(CUSTOM_GEARS))
                .contains(defaultState.getMode().byteValue())) {
            if (defaultState.getMode() != ToothbrushBleConfig.CUSTOM_MODE) {
                stateList.add(setWorkState(defaultState, ToothbrushBleConfig.PRESET_MODE, true));
            } else {
                stateList.add(setWorkState(defaultState, ToothbrushBleConfig.PRESET_MODE, false));
            }
        } else {
            stateList.add(setWorkState(defaultState, ToothbrushBleConfig.PRESET_MODE, false));
        }

        // The custom entry always comes last, holding the current state when it is already in
        // custom mode.
        if (defaultState.getMode() == ToothbrushBleConfig.CUSTOM_MODE) {
            stateList.add(defaultState);
        } else {
            stateList.add(setWorkState(defaultState, ToothbrushBleConfig.CUSTOM_MODE, false));
        }
    }

    private void initViews() {
        //初始化View相关
        rvSetMode.setAdapter(adapter);
        rvSetMode.setLayoutManager(layoutManager);
        rvSetMode.addItemDecoration(itemDecoration);
        rvSetMode.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onItemClick(MyWorkState state, String workCode, boolean isEncode) {
        // isEncode decides the path: the mode dialog with the work code, or setting the work
        // parameters directly.
        UserWorkState userState = Config.myWorkState2UserWorkState(state);
        //是否调用模式接口
        if (isEncode) {
            showSetModeDialog(userState, workCode);
        } else {
            showDialogAndSetWorkParam(userState);
        }
    }

    @Override
    public void selectState(MyWorkState state, int value) {
        // CUSTOM_MODE opens the custom editor and PRESET_MODE the preset editor; other values do
        // nothing here.
        if (value == ToothbrushBleConfig.CUSTOM_MODE) {
            openActivityForResult(CustomModeActivity.class, defaultState, REQUEST_SET_CUSTOM_MODE);
        }
        if (value == ToothbrushBleConfig.PRESET_MODE) {
            openActivityForResult(PresetModeActivity.class, defaultState, REQUEST_SET_PRESET_MODE);
        }
    }

    @Override
    protected void setDefaultSuccess(UserWorkState workState) {
        // After a mode is set, the list is rebuilt so the selected entry follows the new default
        // state.
        resetList();
    }

    //重新加载列表
    private void resetList() {
        // Cleared before refilling, since setStateList only appends.
        stateList.clear();
        setStateList();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_CUSTOM_MODE || requestCode == REQUEST_SET_PRESET_MODE) {
            // Both editors return the updated state under USER_WORK_STATE, which replaces
            // defaultState before the rebuild.
            defaultState = (UserWorkState) data.getSerializableExtra("USER_WORK_STATE");
            resetList();
        }
    }
}
