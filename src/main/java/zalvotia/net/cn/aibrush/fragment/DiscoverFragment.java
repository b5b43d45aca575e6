/*
 * Shows a scrolling list of discovery items fetched page by page through DiscoveryUtils. Pull-down
 * refresh sends the first held item's id with the refresh flag true, and pull-up load sends the
 * last held item's id with it false. Results come back through onSuccess, onFailed or noMoreData,
 * which insert at the front or append at the end and then stop the matching animation. A
 * connectivity receiver, registered in lazyLoad once the fragment is visible and removed when it
 * is hidden or its view is destroyed, swaps between the list and a no-network view and starts a
 * refresh when a network becomes available. Tapping an item opens a video or an HTML screen with
 * its url and title.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.DiscoverVideoActivity;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.DiscoverAdapter;
import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.entity.DiscoveryContent;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.DiscoveryUtils;
import zalvotia.net.cn.aibrush.utils.NetUtils;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements DiscoveryUtils.OnDiscoveryListener,
        DiscoverAdapter.OnItemClickListener {


    private static final String TAG = "DiscoverFragment";
    public static final String DISCOVERY_URL = "DISCOVERY_URL";
    public static final String DISCOVERY_TITLE = "DISCOVERY_TITLE";
    /**
     * Set in onCreateView and released in onDestroyView; the bound views are null after that.
     */
    Unbinder unbinder;
    private DiscoverAdapter adapter;
    /**
     * Single list shared with the adapter. Index 0 serves as the anchor for refresh requests and
     * the last index as the anchor for load-more requests, so the order of inserts matters.
     */
    private List<DiscoveryContent> discoveryContents = new ArrayList<>();
    private XRefreshViewFooter footer;

    @BindView(R.id.vs_no_network)
    ViewStub vsNoNetwork;
    private LinearLayout llNoNetwork;
    @BindView(R.id.xrfv)
    XRefreshView xrfv;
    @BindView(R.id.rv_discovery)
    RecyclerView rvDiscovery;

    /**
     * On an available network it hides the no-network view and starts a refresh through xrfv;
     * otherwise it shows the no-network view. It uses getContext(), so it can only work while the
     * fragment is attached.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    hideNoNetworkView();
                    xrfv.startRefresh();
                    L.e(TAG, "isAvailable");
                } else {
                    showNoNetworkView();
                }
            }
        }
    };
    /**
     * Guards register and unRegister so the receiver is added once and removed once; Android
     * throws IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private boolean isRegister = false;

    private void showNoNetworkView() {
        // A ViewStub can be inflated only once. The first call inflates it and keeps the layout;
        // later calls set the stub's visibility, which Android passes on to the inflated layout.
        if (llNoNetwork == null) {
            llNoNetwork = (LinearLayout) vsNoNetwork.inflate();
        } else {
            vsNoNetwork.setVisibility(View.VISIBLE);
        }
        xrfv.setVisibility(View.GONE);
    }

    private void hideNoNetworkView() {
        // Before the first inflate there is nothing to hide, so only the list is made visible.
        if (llNoNetwork != null) {
            vsNoNetwork.setVisibility(View.INVISIBLE);
        }
        xrfv.setVisibility(View.VISIBLE);

    }

    /**
     * Adds the same receiver on every call, so callers must check isRegister first.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkStateReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, null);
        unbinder = ButterKnife.bind(this, view);
        // Sets the initial state from the current connectivity, since no broadcast has arrived
        // yet.
        if (NetUtils.isConnected(getContext())) {
            hideNoNetworkView();
        } else {
            showNoNetworkView();
        }
        footer = new XRefreshViewFooter(getContext());
        rvDiscovery.setHasFixedSize(true);
        adapter = new DiscoverAdapter(getContext(), discoveryContents, this);
        rvDiscovery.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDiscovery.addItemDecoration(new MyItemDecoration(getContext(), 0, R.drawable.set_mode_divider_line));
        rvDiscovery.setAdapter(adapter);
        xrfv.setPinnedTime(200);
        xrfv.setMoveForHorizontal(true);
        // Loading more is manual: automatic load is off, the user releases a pull-up to load, and
        // pulling up stays possible after setLoadComplete.
        xrfv.setPullLoadEnable(true);
        xrfv.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(footer);
        xrfv.enableReleaseToLoadMore(true);
        xrfv.enableRecyclerViewPullUp(true);
        xrfv.enablePullUpWhenLoadCompleted(true);


        xrfv.enableEmptyView(true);
        xrfv.setEmptyView(R.layout.layout_discovery_no_data);

        xrfv.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        xrfv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // With an empty list, id 0 is sent. Otherwise the first item's id is the anchor:
                // for items with ids 42, 41, 40, a refresh sends 42.
                if (discoveryContents.size() == 0) {
                    DiscoveryUtils.getDiscoverInfo(DiscoverFragment.this, true, 0);
                } else {
                    DiscoveryUtils.getDiscoverInfo(DiscoverFragment.this, true, discoveryContents.get(0).getId());
                }
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // Same fallback to 0 when empty; otherwise the last item's id is sent, so the list
                // above sends 40.
                if (discoveryContents.size() == 0) {
                    DiscoveryUtils.getDiscoverInfo(DiscoverFragment.this, false, 0);
                } else {
                    DiscoveryUtils.getDiscoverInfo(DiscoverFragment.this, false, discoveryContents.get(discoveryContents.size() - 1).getId());
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views first; unRegister then needs only getContext, not the views.
        unbinder.unbind();
        unRegister();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment. The receiver is registered only while the fragment is
        // shown, and inVisible undoes this.
        if (!isVisible) {
            return;
        }
        if (!isRegister) {
            register();
            isRegister = true;
        }
        L.e(TAG, "lazyLoad");
    }

    @Override
    protected void inVisible() {
        // When hidden, it stops the refresh animation if the view still exists, removes the
        // receiver and cancels queued requests tagged with DiscoveryUtils.TAG.
        super.inVisible();
        L.e(TAG, "inVisible");
        if (xrfv != null) {
            xrfv.stopRefresh();
        }
        unRegister();
        InitApplication.getInstance().cancelPendingRequests(DiscoveryUtils.TAG);
    }

    private void unRegister() {
        if (isRegister) {
            getContext().unregisterReceiver(networkStateReceiver);
            isRegister = false;
        }
    }

    @Override
    public void onSuccess(List<DiscoveryContent> data, boolean isRefresh) {
        if (isRefresh) {
            // Refresh results go in at the front in the order received, and load-more results go
            // at the end. This keeps index 0 and the last index as the anchors for the next
            // requests.
            discoveryContents.addAll(0, data);
            xrfv.stopRefresh();
        } else {
            xrfv.stopLoadMore(true);
            discoveryContents.addAll(data);
        }
        // The whole list is redrawn, since a front insert shifts every position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(boolean isRefresh) {
        if (isRefresh) {
            xrfv.stopRefresh();
        } else {
            xrfv.stopLoadMore(true);
        }

    }

    @Override
    public void onItemClick(int position) {
        DiscoveryContent discoveryContent = discoveryContents.get(position);
        // An isaudio value of 1 opens the video screen; any other value opens the HTML screen.
        if (discoveryContent.getIsaudio() == 1) {
            openActivity(DiscoverVideoActivity.class, discoveryContent.getUrl(), discoveryContent.getTitle());
        } else {
            openActivity(DiscoverHtmlActivity.class, discoveryContent.getUrl(), discoveryContent.getTitle());
        }

    }


    /**
     * Passes url and title as extras under the public DISCOVERY_URL and DISCOVERY_TITLE keys, so
     * other classes can refer to the same keys.
     */
    private void openActivity(Class<?> cls, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.putExtra(DISCOVERY_URL, url);
        intent.putExtra(DISCOVERY_TITLE, title);
        startActivity(intent);
    }


    @Override
    public void noMoreData(boolean isRefresh, int size) {
        // After a refresh, loading is marked complete only when size is 0; a refresh that returns
        // 3 items only stops the animation. After a load-more, loading is always marked complete.
        if (isRefresh) {
            xrfv.stopRefresh();
            if (size == 0) {
                xrfv.setLoadComplete(true);
            }
        } else {
            xrfv.setLoadComplete(true);
        }
        adapter.notifyDataSetChanged();
    }
}
