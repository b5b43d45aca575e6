/*
 * Shows a brushing result. newInstance stores a UserWorkData record in the arguments, onCreate
 * reads it back, and onCreateView adds the result layout and a share-card layout into inherited
 * containers before filling both from the record. setValue derives the total score and its icon
 * and tip through Config, collects them with the part scores in a BrushScore, and hands that to
 * ShareUtils for the share card. Sharing runs in two steps: onShare shows a loading dialog and
 * asks the base class to save an image, then isSaveSuccess closes the dialog and opens the share
 * dialog on success.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dialog.ShareScoreDialog;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.fragment.base.BaseScoreFragment;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 结果
 */
public class ResultScoreFragment extends BaseScoreFragment {
    /**
     * Argument key for the serialized record; newInstance and onCreate must use the same key.
     */
    private static final String USER_WORK_DATA = "USER_WORK_DATA";
    private UserWorkData data;
    private TextView tvScore;
    private TextView tvScoreTime;
    private ImageView ivScoreIcon;
    private TextView tvScoreTips;
    /**
     * Built in setValue and reused by isSaveSuccess for the share dialog.
     */
    private BrushScore brushScore;
    /**
     * Indexed by Config.getResultIconLevel, so that level must be 0, 1 or 2.
     */
    private int[] scoreIconArr = new int[]{R.mipmap.home_brush_evaluation_verygood, R.mipmap.home_brush_evaluation_good, R.mipmap.home_brush_evaluation_bad};
    /**
     * Loaded in onCreate and indexed by Config.getResultTipsLevel, which must stay within the
     * resource array's length.
     */
    private String[] scoreTips;
    private RelativeLayout rlShareScore;

    /**
     * Putting the record in the arguments lets it come back through onCreate when the fragment is
     * recreated.
     */
    public static ResultScoreFragment newInstance(UserWorkData data) {
        ResultScoreFragment resultScoreFragment = new ResultScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_WORK_DATA, data);
        resultScoreFragment.setArguments(bundle);
        return resultScoreFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (UserWorkData) bundle.getSerializable(USER_WORK_DATA);
        }
        scoreTips = getResources().getStringArray(R.array.arr_result_tips);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        // The base view is what this method returns; the result and share layouts are added into
        // the inherited flHead and rlShareType containers.
        View view = super.onCreateView(inflater, group, savedInstanceState);
        RelativeLayout rlResult = (RelativeLayout) inflater.inflate(R.layout.fragment_result_score, null);
        flHead.addView(rlResult);
        rlShareScore = (RelativeLayout) inflater.inflate(R.layout.dialog_share_score, null);
        rlShareType.addView(rlShareScore);
        // initViews must run before setValue, which writes into the views it finds.
        initViews(rlResult);
        setValue();
        return view;
    }

    private void setValue() {
        // Without a record, the views keep their layout defaults and brushScore stays null.
        if (data == null) {
            return;
        }
        super.changeData(data);
        int totalScore = Config.getTotalScore(data);
        tvScore.setText(String.valueOf(totalScore));
        brushScore = new BrushScore();
        // Drops the last three characters of the start time, so a value ending in ":45" loses that
        // suffix; a string shorter than three characters would throw.
        String brushTime = data.getStartTime().substring(0, data.getStartTime().length() - 3);
        int scoreIc = scoreIconArr[Config.getResultIconLevel(totalScore)];
        String scoreTip = scoreTips[Config.getResultTipsLevel(totalScore)];
        brushScore.setBrushTime(brushTime);
        brushScore.setScoreIc(scoreIc);
        brushScore.setScoreTips(scoreTip);
        brushScore.setTotalScore(totalScore);
        brushScore.setTimeScore(Config.getTimeScore(data));
        // The strength slot takes the evenness score.
        brushScore.setStrengthScore(Config.getEvennessScore(data));
        brushScore.setScopeScore(Config.getScopeScore(data));
        tvScoreTime.setText(brushScore.getBrushTime());
        ivScoreIcon.setImageResource(brushScore.getScoreIc());
        tvScoreTips.setText(brushScore.getScoreTips());

        // Fills the share-card layout added to rlShareType with the same values shown on screen.
        ShareUtils.setShareScoreView(rlShareScore, brushScore);
        setShareProductName();
    }

    private void initViews(RelativeLayout rlResult) {
        tvScore = rlResult.findViewById(R.id.tv_score);
        ivScoreIcon = rlResult.findViewById(R.id.iv_score_icon);
        tvScoreTime = rlResult.findViewById(R.id.tv_score_time);
        tvScoreTips = rlResult.findViewById(R.id.tv_score_tips);
    }

    @Override
    public void onShare() {
        //保存图片
        super.showLoadingDialog();
        super.saveImg();
    }

    @Override
    public void isSaveSuccess(boolean isSuccess) {
        // The loading dialog is closed on both outcomes; only a successful save opens the share
        // dialog.
        super.hideLoadingDialog();
        if (isSuccess) {
            new ShareScoreDialog(getContext(), brushScore).show();
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
