/*
 * Builds the "me" tab: eight RelativeLayout rows bound by ButterKnife in onCreateView and released
 * in onDestroyView. Seven rows get an icon and a title through initItems, and taps on any row go
 * to a single onClick. Rows that need a bound device check the inherited address field first and
 * fall back to the listener or a toast when it is empty. The host reports update status through
 * isLatest, which redraws the update row only while the fragment is between onResume and onPause;
 * the stored flag also decides what an update tap does.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.AboutUsActivity;
import zalvotia.net.cn.aibrush.GuideActivity;
import zalvotia.net.cn.aibrush.MainActivity;
import zalvotia.net.cn.aibrush.MyDeviceActivity;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.RemindActivity;
import zalvotia.net.cn.aibrush.SetOralActivity;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 我的tab
 */
public class MeFragment extends BaseFragment implements MainActivity.OnMainMeListener {

    @BindView(R.id.rl_me_guide)
    RelativeLayout rlUsage;
    @BindView(R.id.rl_me_my_device)
    RelativeLayout rlMyDevice;
    @BindView(R.id.rl_me_remind)
    RelativeLayout rlRemind;
    @BindView(R.id.rl_me_tooth_state)
    RelativeLayout rlToothState;
    @BindView(R.id.rl_me_buy)
    RelativeLayout rlBuy;
    @BindView(R.id.rl_me_user)
    RelativeLayout rlUser;
    @BindView(R.id.rl_me_update)
    RelativeLayout rlUpdate;
    @BindView(R.id.rl_me_about_us)
    RelativeLayout rlAboutUs;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which nulls
     * the row fields above.
     */
    Unbinder unbinder;

    /**
     * Starts true, so until the host calls isLatest(false) an update tap only shows the "already
     * latest" toast.
     */
    private boolean isLatest = true;
    /**
     * True only between onResume and onPause. isLatest uses it to keep away from the update row
     * when the fragment is not resumed, including after onDestroyView, which always comes after
     * onPause.
     */
    private boolean isResume = false;

    /**
     * One handler for all eight rows, dispatched on the tapped view's id; rl_me_user has no case,
     * so a tap there does nothing.
     */
    @OnClick({R.id.rl_me_guide, R.id.rl_me_my_device, R.id.rl_me_remind, R.id.rl_me_tooth_state, R.id.rl_me_buy, R.id.rl_me_user, R.id.rl_me_update, R.id.rl_me_about_us})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_me_guide:
                openActivity(GuideActivity.class);
                break;
            case R.id.rl_me_my_device:
                // With no bound device address, control goes to the listener (if one is set)
                // instead of opening the device screen.
                if (TextUtils.isEmpty(super.address)) {
                    if (listener !=null) {
                        listener.openAct();
                    }
                } else {
                    // The saved usage_change_time, or an empty string if none was saved, is passed
                    // to dbHelper.getUsage; the result goes to MyDeviceActivity together with the
                    // current work state.
                    String changeUsageDay = (String) SPUtils.get(getContext(), "usage_change_time", "");
                    int usage = dbHelper.getUsage(changeUsageDay);
                    openActivityForResult(MyDeviceActivity.class, super.userWorkState, usage);
                }
                break;
            case R.id.rl_me_remind:
                openActivity(RemindActivity.class);
                break;
            case R.id.rl_me_tooth_state:
                // The oral state screen needs a bound device; without one a "bind first" toast is
                // shown instead.
                if (TextUtils.isEmpty(super.address)) {
                    t.showShort(R.string.home_bind_first);
                } else {
                    openActivity(SetOralActivity.class, true);
                }
                break;
            case R.id.rl_me_buy:
                Config.link(getContext());
                break;
            case R.id.rl_me_update:
                // While isLatest is still true nothing is delegated; otherwise the listener, if
                // set, handles the update.
                if (isLatest) {
                    t.showShort(R.string.update_is_latest);
                } else if (listener !=null) {
                    listener.update();
                }
                break;
            case R.id.rl_me_about_us:
                openActivity(AboutUsActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container. Binding must come before the init calls, because they read the bound fields.
        View view = inflater.inflate(R.layout.fragment_me, null);
        unbinder = ButterKnife.bind(this, view);

        initUsageView();
        initMyDeviceView();
        initRemindView();
        initToothStateView();
        initBuyView();
        initUserView();
        initUpdateView();
        initAboutUsView();

        return view;
    }

    private void initUsageView() {
        initItems(rlUsage, R.mipmap.center_useguide_ic, R.string.me_guide);
    }

    private void initMyDeviceView() {
        initItems(rlMyDevice, R.mipmap.center_my_ai_brush_ic, R.string.me_my_device);
    }

    private void initRemindView() {
        initItems(rlRemind, R.mipmap.center_brush_alarm_ic, R.string.me_remind);
    }

    private void initToothStateView() {
        initItems(rlToothState, R.mipmap.center_brush_state_ic, R.string.me_tooth_state);
    }

    private void initBuyView() {
        initItems(rlBuy, R.mipmap.center_buy_ic, R.string.me_buy);
    }

    private void initUserView() {
        initItems(rlUser, R.mipmap.center_user_ic, R.string.me_user);
        // Labelled like the other rows but hidden right away, and nothing in this class shows it
        // again.
        rlUser.setVisibility(View.GONE);
    }

    private void initUpdateView() {
        // The update row gets no icon or title and is hidden; showTvStateWarning later changes
        // only its child views, not this visibility.
        rlUpdate.setVisibility(View.GONE);
    }

    private void initAboutUsView() {
        initItems(rlAboutUs, R.mipmap.center_about_us_ic, R.string.me_about_us);
    }

    /**
     * Each row layout must contain iv_me_left and tv_me_title; if either id is missing,
     * findViewById returns null and the setter throws.
     */
    private void initItems(View view, @DrawableRes int iconId, @StringRes int res) {
        ImageView ivLeft = view.findViewById(R.id.iv_me_left);
        ivLeft.setImageResource(iconId);
        TextView tvTitle = view.findViewById(R.id.tv_me_title);
        tvTitle.setText(res);
    }

    /**
     * Swaps the row's right arrow for a status text. When latest, the warning view is hidden and
     * update_is_latest is shown; otherwise the warning appears with update_new_version.
     */
    private void showTvStateWarning(View view, boolean isLatest) {
        TextView tvWarning = view.findViewById(R.id.tv_state_warning);
        ImageView ivRight = view.findViewById(R.id.iv_me_right);
        TextView tvState = view.findViewById(R.id.tv_me_state);
        ivRight.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        if (isLatest) {
            tvWarning.setVisibility(View.GONE);
            tvState.setText(R.string.update_is_latest);
        } else {
            tvWarning.setVisibility(View.VISIBLE);
            tvState.setText(R.string.update_new_version);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here on, isLatest calls redraw the update row.
        isResume = true;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void isLatest(boolean isLatest) {
        // The flag is stored on every call, but onResume does not redraw from it, so a value that
        // arrives while paused only affects later update taps.
        this.isLatest = isLatest;
        if (isResume) {
            showTvStateWarning(rlUpdate, isLatest);
        }
    }
}
