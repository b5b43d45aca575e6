/*
 * Extends the score screen with a history chart placed in flHead and a share panel placed in
 * rlShareType, both inflated from layouts and looked up by id. When the fragment is visible and
 * the gallery has been measured, lazyLoad shows a loading state and, 300 ms later, reloads all
 * records from dbHelper. The last record then drives the score area through changeData and is
 * selected in the gallery. Selecting a gallery item updates the score area and rebuilds the
 * chart's drawing cache, whose bitmap is reused for the share image and the share dialog.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.HistoryItemAdapter;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dialog.ShareHistoryDialog;
import zalvotia.net.cn.aibrush.fragment.base.BaseScoreFragment;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
 * 历史纪录的页面  当收到历史数据的时候 将数据更新
 * 更新的时候 于数据库中取出以前的历史数据 用于Gallery展示
 * 最新数据 用于中间分数 显示
 */
public class HistoryFragment extends BaseScoreFragment {

    Gallery galleryHistoryData;
    ImageView ivShareHistory;
    TextView tvShareDialogTitle;
    private RelativeLayout rlShareHistory;
    View historyDivider, view_text_time;
    ViewStub vsNoData;
    LinearLayout llNoData;
    RelativeLayout rlLoading, rlChart;
    ViewStub vsHistoryLoading;
    private HistoryItemAdapter hisAdapter;
    /**
     * Set on the gallery's first pre-draw, once its height is known. lazyLoad does nothing until
     * then, because hisAdapter, which loadData notifies, is created at that point.
     */
    private boolean hasMeasured;
    /**
     * Shared with hisAdapter and cleared and refilled in place, so the adapter keeps seeing the
     * same list object.
     */
    private List<UserWorkData> dataList = new ArrayList<>();
    private static final int LOADING_DATA = 1;
    private static final int NO_DATA = 2;
    private static final int SHOW_DATA = 3;
    /**
     * Makes only the first selection copy the chart bitmap into the share image; onShare refreshes
     * it before each share.
     */
    private boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        llResultAnalyze.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
        rlChart = (RelativeLayout) inflater.inflate(R.layout.fragment_history_chart, null);
        // Enables the drawing cache so the chart can be captured as a bitmap for the share image
        // and the dialog.
        rlChart.setDrawingCacheEnabled(true);
        flHead.addView(rlChart);
        initChart(rlChart);

        rlShareHistory = (RelativeLayout) inflater.inflate(R.layout.dialog_share_history, null);
        rlShareType.addView(rlShareHistory);
        initShareView(rlShareHistory);
        setEvent();
        return view;
    }

    private void initChart(RelativeLayout rlChart) {
        //用于显示历史数据的照片墙
        galleryHistoryData = rlChart.findViewById(R.id.gallery_history_data);
        historyDivider = rlChart.findViewById(R.id.history_divider);
        view_text_time = rlChart.findViewById(R.id.view_text_time);
        vsNoData = rlChart.findViewById(R.id.vs_no_data);
        vsHistoryLoading = rlChart.findViewById(R.id.vs_history_loading);
    }

    /*
     * 该方法是当没有历史数据的时候 inflate一个无数据的view
     */
    private void showNoDataView() {
        // The stub inflates only once; later calls toggle the stub, which Android forwards to the
        // inflated layout.
        if (llNoData == null) {
            llNoData = (LinearLayout) vsNoData.inflate();
        } else {
            vsNoData.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoDataView() {
        if (llNoData != null) {
            vsNoData.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * 加载历史数据时显示的界面
     */
    private void showLoadingView() {
        if (rlLoading == null) {
            rlLoading = (RelativeLayout) vsHistoryLoading.inflate();
        } else {
            vsHistoryLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (rlLoading != null) {
            vsHistoryLoading.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * 根据当前的状态 调用相应的方法 显示相应的界面
     * status 就是上面定义的static final int的常量
     * 不用的对象自动隐藏
     */
    private void showData(int status) {
        switch (status) {
            case LOADING_DATA:
                showLoadingView();
                hideNoDataView();
                galleryHistoryData.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
                view_text_time.setVisibility(View.GONE);
                // The score area gets null while loading, so no record is shown until loadData
                // picks one.
                changeData(null);
                break;
            case NO_DATA:
                showNoDataView();
                hideLoadingView();
                galleryHistoryData.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
                view_text_time.setVisibility(View.GONE);
                break;
            case SHOW_DATA:
                hideLoadingView();
                hideNoDataView();
                galleryHistoryData.setVisibility(View.VISIBLE);
                historyDivider.setVisibility(View.VISIBLE);
                view_text_time.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initShareView(RelativeLayout rlShareHistory) {
        ivShareHistory = rlShareHistory.findViewById(R.id.iv_share_history);
        tvShareDialogTitle = rlShareHistory.findViewById(R.id.tv_share_dialog_title);
        tvShareDialogTitle.setText(getString(R.string.share_history_title, getString(R.string.app_name)));
    }

    private void setEvent() {
        galleryHistoryData.setSpacing(DensityUtils.dp2px(getContext(), 10));
        galleryHistoryData.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                .OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // The adapter needs the gallery's measured height, which is known only at draw
                    // time. hasMeasured limits the setup to the first pre-draw, since the listener
                    // stays attached, and returning true lets every draw go ahead.
                    int measuredHeight = galleryHistoryData.getMeasuredHeight();
                    hisAdapter = new HistoryItemAdapter(getActivity(), measuredHeight, dataList);
                    galleryHistoryData.setAdapter(hisAdapter);
                    hasMeasured = true;
                }
                return true;
            }

        });
        galleryHistoryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly, because the adapter was built on the same
                // list.
                changeData(dataList.get(position));
                // The cache is destroyed and rebuilt so that it holds the chart as drawn now.
                rlChart.destroyDrawingCache();
                rlChart.buildDrawingCache();
                if (!isLoad) {
                    ivShareHistory.setImageBitmap(rlChart.getDrawingCache(true));
                    isLoad = true;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*
     * lazyLoad 显示加载界面
     * loadData 延时后加载相应的数据
     */
    @Override
    protected void lazyLoad() {
        // Both checks are needed: before measurement hisAdapter is still null, and loadData would
        // fail at notifyDataSetChanged.
        if (!hasMeasured || !isVisible) {
            return;
        }
        showData(LOADING_DATA);
        // new Handler() binds to the calling thread's looper, so loadData runs on that thread
        // after 300 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 300);

    }

    private void loadData() {
        //清空数据
        dataList.clear();
        //再次从数据得到数据
        dataList.addAll(dbHelper.getData());
        if (dataList.isEmpty()) {
            showData(NO_DATA);
            // The gallery's empty view is set to llNoData, which showNoDataView has just inflated
            // on the line above.
            galleryHistoryData.setEmptyView(llNoData);
        } else {
            // The last record in the list drives the score area and is selected; with 5 records,
            // index 4 is used.
            changeData(dataList.get(dataList.size() - 1));
            showData(SHOW_DATA);
            galleryHistoryData.setSelection(dataList.size() - 1);
            hisAdapter.notifyDataSetChanged();
            setShareProductName();
        }

    }


    /*
     * 当前显示的数据进行分享
     */
    @Override
    public void onShare() {
        // With no records, only a short message is shown and nothing is saved.
        if (dataList.size() == 0) {
            t.showShort(R.string.history_nothing_share);
        } else {
            showLoadingDialog();
            // The share image is refreshed from the chart cache before the share layout is
            // prepared and saved; isSaveSuccess hides the loading dialog shown here.
            ivShareHistory.setImageBitmap(rlChart.getDrawingCache(true));
            ShareUtils.setShareHistoryView(rlShareHistory, getContext());
            saveImg();
        }
    }

    @Override
    public void isSaveSuccess(boolean isSuccess) {
        hideLoadingDialog();
        if (isSuccess) {
            // On success, the dialog shows the same chart cache bitmap that went into the share
            // image.
            new ShareHistoryDialog(getContext(), rlChart.getDrawingCache(true)).show();
        }
    }
}
