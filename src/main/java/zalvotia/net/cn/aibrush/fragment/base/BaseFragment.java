/*
 * Base for the app's fragments. When attached to the main activity, it keeps that activity as the
 * listener for device actions, gets the shared database helper and the T singleton, then reads the
 * bound address and the stored work state. Visibility changes reported through setUserVisibleHint
 * drive lazyLoad, so subclasses load their content when they are shown rather than when they are
 * created. The open helpers start other screens and pass extras under fixed keys.
 */
package zalvotia.net.cn.aibrush.fragment.base;

import zalvotia.net.cn.aibrush.MainActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 费弗雷瓦尔基类
 *
 * @ClassName BaseFragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Extra key for the usage count sent by openActivityForResult. It is public so the opened
     * screen can read the extra with the same key.
     */
    public static final String USAGE_TIMES = "USAGE_TIMES";
    protected OnFragMainListener listener;
    protected DBHelper dbHelper;
    protected T t;
    /**
     * These two fields are static, so every instance of any subclass shares the bound address and
     * the work state. Each attach reloads both, and the last load applies to all instances.
     */
    protected static String address;
    protected static UserWorkState userWorkState;
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host sets listener, dbHelper and t and runs initData; under any
        // other host these fields stay null.
        if (context instanceof MainActivity) {
            listener = (OnFragMainListener) context;
            dbHelper = DBHelper.getInstance(getContext().getApplicationContext());
            t = T.getInstance();
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            visible();
        } else {
            inVisible();
        }
    }

    /**
     * Runs after dbHelper is set, which getState needs. The stored address defaults to an empty
     * string when none was saved.
     */
    protected void initData() {
        address = (String) SPUtils.get(getContext(), "bind_address", "");
        userWorkState = dbHelper.getState();
    }

    protected void visible() {
        lazyLoad();
    }

    protected void inVisible() {

    }

    /**
     * Runs each time the fragment becomes visible to the user, so it can run many times during the
     * fragment's life.
     */
    protected abstract void lazyLoad();

    /**
     * The screen is started through the host activity with request code 1, so the result goes to
     * the activity's onActivityResult, not to this fragment's.
     */
    protected void openActivityForResult(Class<?> cls, UserWorkState userWorkState,
                                         int usageTimes) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.putExtra("USER_WORK_STATE", userWorkState);
        intent.putExtra(USAGE_TIMES, usageTimes);
        getActivity().startActivityForResult(intent, 1);
    }

    protected void openActivity(Class<?> cls, boolean isPair) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.putExtra("IS_FROM_ME", isPair);
        startActivity(intent);
    }

    protected void openActivity(Class<?> cls, UserWorkData currentData) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.putExtra("USER_WORK_DATA", currentData);
        startActivity(intent);
    }

    protected void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * 主界面操作回调
     */
    public interface OnFragMainListener {

        /**
         * 设置工作模式
         */
        void setWorkState(WorkState workState);

        /**
         * 配对
         */
        void pair();

        /**
         * 更新
         */
        void update();

        /**
         * 连接
         */
        void connect(String address);

        /**
         * 打开界面
         */
        void openAct();

        /**
         * 同步时间
         */
        void syncTime();

        /**
         * 获取电量
         */
        void queryBattery();

        /**
         * 获取工作模式
         */
        void queryWorkState();

        void operateHistory(byte type);

        /**
         * 展示蓝牙开关提示框
         */
        void showBleDialog();

        /**
         * 蓝牙状态
         */
        boolean isBleEnable();

        boolean isConnected();
    }
}
