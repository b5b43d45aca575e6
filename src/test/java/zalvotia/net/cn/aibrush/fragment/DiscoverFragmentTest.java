/*
 * Hosts DiscoverFragment in a bare FragmentActivity and drives it as a user would: connectivity
 * broadcasts, scrolling, drag gestures on the refresh view, and taps on rows. Each test starts the
 * server the feed reads from; showPage must follow systemConnectivity, because the page refreshes
 * when made visible with a network. Lists are checked through the adapter's item count, which
 * excludes the footer, and the row and pull helpers rely on idling the looper for views to bind
 * and requests to finish.
 */
package zalvotia.net.cn.aibrush.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import zalvotia.net.cn.aibrush.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.DiscoverVideoActivity;
import zalvotia.net.cn.aibrush.JobsTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.DiscoverAdapter;
import zalvotia.net.cn.host.VendorServer;

/**
 * The Discover feed (J21) on a page of a plain host activity, against the vendor server stand-in.
 */
public class DiscoverFragmentTest extends JobsTestBase {

    /**
     * This is the prefix of the media and page addresses that feed items point to; tests append
     * the item's file name.
     */
    private static final String RESOURCES = "http://resource.vendor.example/discovery/";

    private FragmentActivity host;
    private DiscoverFragment page;

    @Before
    public void setUp() throws Exception {
        // server is a field of JobsTestBase; failedRefreshEndsSoTheNextPullLoads closes it and
        // replaces it.
        server = VendorServer.start();
    }

    /** Hosts the page, then shows it, as a pager does when the user turns to it. */
    private void showPage() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new DiscoverFragment();
        // commitNow attaches the view synchronously, so the view exists before the visibility hint
        // triggers the first load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
    }

    /** The connectivity state the system keeps as a sticky broadcast; connected by default. */
    private void systemConnectivity(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            // Only the connected case keeps an existing network, so repeated calls do not replace
            // it.
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (cm.getActiveNetworkInfo() == null) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        // A sticky broadcast also reaches receivers that register later, so the page sees this
        // state whether it is hosted before or after the call.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private RecyclerView list() {
        return page.getView().findViewById(R.id.rv_discovery);
    }

    private int items() {
        // Counts feed items only; the footer sits at position getAdapterItemCount, after the last
        // item.
        return ((DiscoverAdapter) list().getAdapter()).getAdapterItemCount();
    }

    private View row(int position) {
        // Scrolling and then idling lets the holder bind; a position that was never laid out would
        // leave the holder null.
        list().scrollToPosition(position);
        idleFor(20);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The refresh spinner above the feed. */
    private View spinner() {
        // The refresh view's first child is the header that holds the spinner.
        return ((ViewGroup) page.getView().findViewById(R.id.xrfv)).getChildAt(0);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_discovery_title)).getText().toString();
    }

    /** Whether view shows text, itself or in a child. */
    private static boolean hasText(View view, String text) {
        // Hidden views and their children never count, so text under a gone view is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares characters, so styled or spanned text matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger drawn down (dy > 0) or up the feed; the answer comes when the looper next runs. */
    private void pull(float dy) {
        View view = page.getView().findViewById(R.id.xrfv);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the view's centre and moves in four equal steps 10 ms apart before
        // lifting at 50 ms; with dy of 600, each step adds 150 pixels.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void feedPagesThroughTheServerAndItemsOpenTheirScreens() throws Exception {
        systemConnectivity(true);
        showPage();
        // shown with a network, the page refreshes: the newest five
        await(() -> items() == 5);
        // Row 0 is a video item with its play icon, and row 1 is a page item without one.
        assertEquals("Change the brush head", title(row(0)));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_discovery_play).getVisibility());
        assertEquals("Rinse the brush head", title(row(1)));
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_discovery_play).getVisibility());

        // Tapping a video item opens DiscoverVideoActivity with the item's media address and shows
        // its title in the media controller.
        click(row(0));
        DiscoverVideoActivity video = follow(host, DiscoverVideoActivity.class);
        assertEquals(RESOURCES + "7.wav", shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoPath());
        assertTrue(hasText(video.findViewById(R.id.media_controller), "Change the brush head"));

        // A page item opens DiscoverHtmlActivity, which loads the item's page into its WebView and
        // shows the title.
        click(row(1));
        DiscoverHtmlActivity html = follow(host, DiscoverHtmlActivity.class);
        WebView web = html.findViewById(R.id.wv_discovery);
        assertEquals(RESOURCES + "6.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(hasText(html.getWindow().getDecorView(), "Rinse the brush head"));

        // at the end of the list, pulling up loads the older ones; fewer than five: no more
        row(items());
        // row(items()) scrolled to the footer first, so the upward pull starts at the end of the
        // list and loads older items. Two come back, seven in all, and getting fewer than five
        // makes the footer report completion.
        pull(-600);
        await(() -> items() == 7);
        assertEquals("Brush for two minutes", title(row(6)));
        View footer = row(items());
        assertTrue(hasText(footer, host.getString(R.string.xrefreshview_footer_complete)));
        // the footer is no item: a tap on it opens nothing
        footer.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());

        // pulling down asks for newer ones than the first; there are none, and the refresh ends
        row(0);
        // row(0) scrolled back to the top; the downward pull asks for newer items, and the spinner
        // shows until the empty answer ends the refresh, leaving the count unchanged.
        pull(600);
        View spinner = spinner();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        await(() -> spinner.getVisibility() == View.GONE);
        assertEquals(7, items());
    }

    @Test
    public void turnedVideoGoesOnWhereItWas() throws Exception {
        systemConnectivity(true);
        showPage();
        await(() -> items() == 5);
        // The activity is built through a controller from the started intent so that it can be
        // recreated, as on rotation.
        click(row(0));
        ActivityController<DiscoverVideoActivity> video = Robolectric.buildActivity(DiscoverVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ((VideoView) video.get().findViewById(R.id.videoView)).seekTo(4000);

        // After recreation, the player must resume at 4000 ms and be playing.
        video.recreate();
        VideoView turned = video.get().findViewById(R.id.videoView);
        assertEquals(4000, turned.getCurrentPosition());
        assertTrue(turned.isPlaying());
    }

    @Test
    public void offlinePageShowsTheNoNetworkViewUntilTheNetworkReturns() throws Exception {
        systemConnectivity(false);
        showPage();
        View feed = page.getView().findViewById(R.id.xrfv);
        String noNetwork = host.getString(R.string.no_network);
        assertTrue(hasText(page.getView(), noNetwork));
        // Offline, the no-network text shows and the feed is hidden.
        assertEquals(View.GONE, feed.getVisibility());

        // back online, the view goes and the feed refreshes
        systemConnectivity(true);
        await(() -> items() == 5);
        assertFalse(hasText(page.getView(), noNetwork));
        assertEquals(View.VISIBLE, feed.getVisibility());

        systemConnectivity(false);
        // Losing the network again brings back the no-network view and hides the feed.
        idleFor(20);
        assertTrue(hasText(page.getView(), noNetwork));
        assertEquals(View.GONE, feed.getVisibility());
    }

    @Test
    public void failedRefreshEndsSoTheNextPullLoads() throws Exception {
        // The server is closed before the page is shown, so the first refresh fails.
        server.close();
        systemConnectivity(true);
        showPage();
        // shown, the page refreshes; the spinner above the feed goes once the request has failed
        View spinner = spinner();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        await(() -> spinner.getVisibility() == View.GONE);
        // The failed refresh must end and leave no items for the pull below to start a fresh load.
        assertEquals(0, items());

        // A new server replaces the closed one before pulling down again.
        server = VendorServer.start();
        pull(600);
        await(() -> items() == 5);
    }
}
