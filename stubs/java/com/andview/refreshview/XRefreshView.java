package com.andview.refreshview;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Small replacement for XRefreshView (com.huxq17.xrefreshview, not served by any registry): a
 * container around one RecyclerView. Pulling down at the top refreshes, with a spinner above the
 * list; pulling up at the bottom (or, with auto load more, scrolling to it) loads more, shown in
 * the adapter's XRefreshViewFooter. An empty adapter shows the empty view instead of the list.
 */
public class XRefreshView extends LinearLayout {

    private final int touchSlop;
    private ProgressBar header;
    private RecyclerView content;
    private View emptyView;
    private XRefreshViewListener listener;
    private int pinnedTime;
    private boolean moveForHorizontal;
    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    private boolean releaseToLoadMore;
    private boolean recyclerViewPullUp;
    private boolean pullUpWhenLoadCompleted;
    private boolean emptyViewEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;
    private float downX;
    private float downY;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = (RecyclerView) getChildAt(0);
        header = new ProgressBar(getContext());
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                    loadMore(false);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (content.getAdapter() != null) {
            content.getAdapter().registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (content.getAdapter() != null) {
            content.getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.onDetachedFromWindow();
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean releaseToLoadMore) {
        this.releaseToLoadMore = releaseToLoadMore;
    }

    public void enableRecyclerViewPullUp(boolean recyclerViewPullUp) {
        this.recyclerViewPullUp = recyclerViewPullUp;
    }

    public void enablePullUpWhenLoadCompleted(boolean pullUpWhenLoadCompleted) {
        this.pullUpWhenLoadCompleted = pullUpWhenLoadCompleted;
    }

    public void enableEmptyView(boolean enable) {
        emptyViewEnabled = enable;
        updateEmptyView();
    }

    public void setEmptyView(int layoutId) {
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView);
        updateEmptyView();
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        content.addOnScrollListener(listener);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        refresh(false);
    }

    private void refresh(boolean isPullDown) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(isPullDown);
        }
    }

    /** The spinner stays for the pinned time after the refresh ends. */
    public void stopRefresh() {
        refreshing = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
            }
        }, pinnedTime);
        updateEmptyView();
    }

    private boolean canLoadMore() {
        return pullLoadEnable && !loadingMore && !loadComplete && !refreshing;
    }

    private void loadMore(boolean isPullUp) {
        loadingMore = true;
        XRefreshViewFooter footer = getFooter();
        if (footer != null) {
            footer.onStateRefreshing();
        }
        if (listener != null) {
            listener.onLoadMore(isPullUp);
        }
    }

    public void stopLoadMore(boolean hideFooter) {
        loadingMore = false;
        XRefreshViewFooter footer = getFooter();
        if (footer != null) {
            footer.onStateReady();
        }
    }

    /** True when there is no more data: the footer says so and pulling up loads nothing. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        XRefreshViewFooter footer = getFooter();
        if (footer != null) {
            if (complete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
            }
        }
    }

    private XRefreshViewFooter getFooter() {
        if (content.getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter) content.getAdapter()).getCustomLoadMoreView();
            if (footer instanceof XRefreshViewFooter) {
                return (XRefreshViewFooter) footer;
            }
        }
        return null;
    }

    private void updateEmptyView() {
        RecyclerView.Adapter adapter = content == null ? null : content.getAdapter();
        if (emptyView == null || adapter == null) {
            return;
        }
        int count = adapter instanceof BaseRecyclerAdapter
                ? ((BaseRecyclerAdapter) adapter).getAdapterItemCount() : adapter.getItemCount();
        boolean empty = emptyViewEnabled && count == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        content.setVisibility(empty ? GONE : VISIBLE);
    }

    /** The view that moves with the finger: the list, or the empty view while it shows. */
    private View target() {
        return content.getVisibility() == VISIBLE ? content : emptyView;
    }

    private boolean canPullUp() {
        return recyclerViewPullUp && !loadingMore && (!loadComplete || pullUpWhenLoadCompleted);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
                    return false;
                }
                if (dy > 0) {
                    return !refreshing && !target().canScrollVertically(-1);
                }
                return canPullUp() && !target().canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                if (dy > 0 || canPullUp()) {
                    target.setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = target.getTranslationY();
                target.animate().translationY(0).start();
                float threshold = 4 * touchSlop;
                if (moved > threshold) {
                    refresh(true);
                } else if (moved < -threshold && releaseToLoadMore && canLoadMore()) {
                    loadMore(true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isPullUp);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isPullUp) {
        }
    }
}
