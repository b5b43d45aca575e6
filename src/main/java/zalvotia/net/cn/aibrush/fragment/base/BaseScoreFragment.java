/*
 * Base for score screens. onCreateView binds the shared score layout, fills the total time, scope
 * and evenness rows with placeholders, and prepares a hidden share card. Subclasses call
 * changeData with a record to fill the tip text, the rows and the bars. In each row, one level
 * value picks the state text, the text colour and the bar drawable from parallel arrays. For
 * sharing, saveImg renders the share card into a bitmap and hands it to a ShareTask with this
 * fragment as listener, while the loading helpers show or hide an overlay.
 */
package zalvotia.net.cn.aibrush.fragment.base;

import zalvotia.net.cn.aibrush.MainActivity;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ShareTask;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseScoreFragment extends BaseFragment implements MainActivity.OnShareListener,
        ShareTask.OnShareImgSaveListener {
    @BindView(R.id.fl_head)
    protected FrameLayout flHead;
    @BindView(R.id.tv_data_tips)
    TextView tvDataTips;
    @BindView(R.id.layout_score_time)
    View layoutScoreTime;
    @BindView(R.id.layout_score_scope)
    View layoutScoreScope;
    @BindView(R.id.layout_score_evenness)
    View layoutScoreEvenness;
    @BindView(R.id.ll_result_analyze)
    protected LinearLayout llResultAnalyze;
    @BindArray(R.array.arr_scope_state)
    String[] scopeStateArr;
    @BindArray(R.array.arr_total_time_state)
    String[] totalTimeStateArr;
    @BindArray(R.array.arr_evenness_state)
    String[] evennessStateArr;
    @BindArray(R.array.arr_result_state)
    String[] resultStateArr;
    @BindArray(R.array.share_history_tips)
    protected String[] shareHistoryTips;
    @BindString(R.string.unknown_value)
    String unknownValue;
    @BindView(R.id.vs_share_loading)
    ViewStub vsShareLoading;
    @BindView(R.id.vs_share_content)
    ViewStub vsShareContent;
    Unbinder unbinder;
    protected ScrollView svShare;
    protected LinearLayout llShare;
    protected RelativeLayout rlShareType;
    TextView tvShareBase;
    TextView tvShareName;
    private RelativeLayout rlLoading;
    /**
     * Indexed by the total time level: levels 0 and 1 take the warning colour, and levels 2 and 3
     * take the primary colour.
     */
    private int[] timeScoreColorArr = {R.color.warningColor, R.color.warningColor,
            R.color.colorPrimary, R.color.colorPrimary};
    /**
     * This array has three entries, so scope and evenness levels must be 0 to 2. Evenness reuses
     * this same array object, so a change to one array changes both rows.
     */
    private int[] scopeScoreColorArr = {R.color.warningColor, R.color.colorPrimary,
            R.color.colorPrimary};
    private int[] evennessScoreColorArr = scopeScoreColorArr;
    /**
     * Parallel to timeScoreColorArr, so the same level picks either the warning bar drawable or
     * the normal one.
     */
    private int[] timeProgressBgArr = {R.drawable.progress_bar_warning, R.drawable
            .progress_bar_warning, R.drawable.progress_bar_normal,
            R.drawable.progress_bar_normal};
    private int[] scopeProgressBgArr = {R.drawable.progress_bar_warning, R.drawable
            .progress_bar_normal, R.drawable.progress_bar_normal};
    private int[] evennessProgessBgArr = scopeProgressBgArr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and bound to this fragment's fields; onDestroyView
        // clears the bindings.
        View view = inflater.inflate(R.layout.fragment_base_score, null);
        unbinder = ButterKnife.bind(this, view);
        llResultAnalyze.setDividerDrawable(getResources().getDrawable(R.drawable
                .set_mode_divider_line));
        // A null record puts the unknown placeholder in every row and leaves every bar empty until
        // changeData is called.
        initScoreView(null);
        initShareView();
        return view;
    }

    private void initShareView() {
        // A ViewStub can be inflated only once; svShare is cleared with the view in onDestroyView,
        // so each new view inflates its own stub.
        if(svShare==null){
            svShare = (ScrollView) vsShareContent.inflate();
        }
        rlShareType = svShare.findViewById(R.id.rl_share_type);
        tvShareBase = svShare.findViewById(R.id.tv_share_base);
        TextView tvShareTips = svShare.findViewById(R.id.tv_share_tips);
        tvShareTips.setText(getString(R.string.share_brush_tips, getString(R.string.app_name)));
        llShare = svShare.findViewById(R.id.ll_share);
        tvShareName = svShare.findViewById(R.id.tv_share_name);
        // INVISIBLE, unlike GONE, keeps the share card in the layout with a real size, which the
        // exact measure in saveImg depends on.
        svShare.setVisibility(View.INVISIBLE);

    }

    private void initScoreView(UserWorkData currentData) {
        setValue(layoutScoreTime, currentData);
        setValue(layoutScoreScope, currentData);
        setValue(layoutScoreEvenness, currentData);
    }

    /**
     * 改变数据
     */
    protected void changeData(UserWorkData currentData) {
        // The tip is set from the total score, then each row from its own score. Passing null
        // returns the whole screen to its placeholder state.
        setDataTips(currentData);
        initScoreView(currentData);
    }

    /**
     * Picks the row by its view id, then sets the row's title and bar maximum: 40 for total time,
     * 30 for scope and evenness. It fills the value, state and bar from the record; an id that
     * matches no case leaves the view untouched.
     */
    private void setValue(View view, UserWorkData currentData) {
        TextView tvScoreTitle = view.findViewById(R.id.tv_score_title);
        TextView tvScoreValue = view.findViewById(R.id.tv_score_value);
        TextView tvScoreState = view.findViewById(R.id.tv_score_state);
        ProgressBar pbScore = view.findViewById(R.id.pb_score);
        int level;
        switch (view.getId()) {
            case R.id.layout_score_time:
                tvScoreTitle.setText(R.string.history_total_time);
                pbScore.setMax(40);
                if (currentData == null) {
                    tvScoreValue.setText(unknownValue);
                    tvScoreState.setText(unknownValue);
                    tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                } else {
                    tvScoreValue.setText(Config.getWorkTime(getContext(), currentData
                            .getWorkTime().intValue()));
                    // Example: a time level of 2 shows totalTimeStateArr[2] in the primary colour
                    // with the normal bar drawable, and the bar fills to score out of 40.
                    int score = Config.getTimeScore(currentData);
                    level = Config.getTotalTimeLevel(currentData);
                    tvScoreState.setText(totalTimeStateArr[level]);
                    tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[level]));
                    pbScore.setProgress(score);
                    pbScore.setProgressDrawable(getResources().getDrawable(timeProgressBgArr[level]));

                }
                break;
            case R.id.layout_score_scope:
                tvScoreTitle.setText(R.string.history_scope);
                pbScore.setMax(30);
                tvScoreValue.setVisibility(View.GONE);
                if (currentData == null) {
                    tvScoreState.setText(unknownValue);
                    // In the null case all three rows use entry 3 of the time colour array, which
                    // is the primary colour.
                    tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                } else {
                    int score = Config.getScopeScore(currentData);
                    // Here the level comes from the score itself, while the time row gets its
                    // level from the whole record.
                    level = Config.getScopeLevel(score);
                    tvScoreState.setText(scopeStateArr[level]);
                    tvScoreState.setTextColor(getResources().getColor(scopeScoreColorArr[level]));
                    pbScore.setProgress(score);
                    pbScore.setProgressDrawable(getResources().getDrawable(scopeProgressBgArr[level]));
                }

                break;
            case R.id.layout_score_evenness:
                tvScoreTitle.setText(R.string.history_evenness);
                tvScoreValue.setVisibility(View.GONE);
                pbScore.setMax(30);
                if (currentData == null) {
                    tvScoreState.setText(unknownValue);
                    tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                } else {
                    int score = Config.getEvennessScore(currentData);
                    level = Config.getEvennessLevel(score);
                    tvScoreState.setText(evennessStateArr[level]);
                    tvScoreState.setTextColor(getResources().getColor(evennessScoreColorArr[level]));
                    pbScore.setProgress(score);
                    pbScore.setProgressDrawable(getResources().getDrawable(evennessProgessBgArr[level]));

                }
                break;
        }

    }

    /**
     * 设置 提示
     */
    private void setDataTips(UserWorkData currentData) {
        if (currentData == null) {
            tvDataTips.setText("");
        } else {
            // The total score is reduced to a tip level that indexes resultStateArr; a null record
            // clears the text instead.
            int score = Config.getTotalScore(currentData);
            int level = Config.getResultTipsLevel(score);
            tvDataTips.setText(resultStateArr[level]);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views. svShare and rlLoading belong to the old view, so they
        // are cleared as well; the next view then inflates its own stubs instead of updating views
        // that are no longer shown.
        unbinder.unbind();
        svShare = null;
        rlLoading = null;
    }


    protected void saveImg() {
        // Math.random() * 4, cast to int, gives 0 to 3 (0.73 becomes 2), so shareHistoryTips needs
        // at least four entries. The chosen tip is formatted with the app name.
        tvShareBase.setText(String.format(shareHistoryTips[(int) (Math.random() * 4)], getString
                (R.string.app_name)));
        // The texts just set take their size only in a layout pass, so the share view is laid out
        // again before it is drawn.
        svShare.measure(View.MeasureSpec.makeMeasureSpec(svShare.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(svShare.getHeight(), View.MeasureSpec.EXACTLY));
        svShare.layout(svShare.getLeft(), svShare.getTop(), svShare.getRight(), svShare.getBottom());
        // The bitmap is taken from the share card as it is now laid out, and ShareTask reports
        // back through this fragment's OnShareImgSaveListener methods.
        new ShareTask(ShareUtils.getBitmap(svShare), this).execute();
    }

    protected void setShareProductName() {
        String productName = "";
        // productName is empty here, so the share card shows the app name.
        tvShareName.setText(TextUtils.isEmpty(productName) ? getString(R.string.app_name) : "");
    }

    protected void showLoadingDialog() {
        // The first call on a view inflates the overlay. Later calls set the stub's visibility,
        // which Android passes on to the inflated layout.
        if (rlLoading == null) {
            rlLoading = (RelativeLayout) vsShareLoading.inflate();
            // The background colour is set once, when the overlay is inflated, and later calls
            // reuse the same overlay.
            rlLoading.setBackgroundColor(Color.parseColor("#22000000"));
        } else {
            vsShareLoading.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingDialog() {
        // Before the first showLoadingDialog there is no overlay, so this does nothing; after
        // that, the overlay is made INVISIBLE rather than removed.
        if (rlLoading != null) {
            vsShareLoading.setVisibility(View.INVISIBLE);
        }
    }
}
