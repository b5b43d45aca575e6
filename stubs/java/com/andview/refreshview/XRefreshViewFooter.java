package com.andview.refreshview;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small replacement for XRefreshView's footer (com.huxq17.xrefreshview, not served by any
 * registry): the load-more row, a spinner while loading, otherwise a hint ("pull up to load more"
 * or "no more").
 */
public class XRefreshViewFooter extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView hintView;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        hintView = new TextView(context);
        addView(progressBar);
        addView(hintView);
        onStateReady();
    }

    void onStateReady() {
        progressBar.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.xrefreshview_footer_ready);
    }

    void onStateRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
    }

    void onStateComplete() {
        progressBar.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.xrefreshview_footer_complete);
    }
}
