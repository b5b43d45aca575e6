package zalvotia.net.cn.aibrush.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalvotia.net.cn.aibrush.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.DiscoverVideoActivity;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.host.VendorServer;

/**
 * The Discover feed (J21) on a page of a plain host activity, against the vendor server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    private static final String RESOURCES = "http://resource.vendor.example/discovery/";

    private VendorServer server;
    private FragmentActivity host;
    private DiscoverFragment page;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Hosts the page, then shows it, as a pager does when the user turns to it. */
    private void showPage() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new DiscoverFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        idle();
    }

    /** The connectivity state the system keeps as a sticky broadcast; connected by default. */
    private static void systemConnectivity(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (cm.getActiveNetworkInfo() == null) {
            shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        }
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue("no answer in time", done.getAsBoolean());
        idle();
    }

    private RecyclerView list() {
        return page.getView().findViewById(R.id.rv_discovery);
    }

    private int items() {
        return ((zalvotia.net.cn.aibrush.adapter.DiscoverAdapter) list().getAdapter()).getAdapterItemCount();
    }

    private View row(int position) {
        list().scrollToPosition(position);
        idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_discovery_title)).getText().toString();
    }

    /** A finger drawn down (dy > 0) or up the feed. */
    private void pull(float dy) {
        View view = page.getView().findViewById(R.id.xrfv);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    private Activity open(View row) {
        row.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends Activity> screen = intent.getComponent().getClassName().equals(DiscoverVideoActivity.class.getName())
                ? DiscoverVideoActivity.class : DiscoverHtmlActivity.class;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void feedPagesThroughTheServerAndItemsOpenTheirScreens() throws Exception {
        systemConnectivity(true);
        showPage();
        // shown with a network, the page refreshes: the newest five
        await(() -> items() == 5);
        assertEquals("Change the brush head", title(row(0)));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_discovery_play).getVisibility());
        assertEquals("Rinse the brush head", title(row(1)));
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_discovery_play).getVisibility());

        DiscoverVideoActivity video = (DiscoverVideoActivity) open(row(0));
        assertEquals(RESOURCES + "7.wav", shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView)).getVideoPath());
        View controller = video.findViewById(R.id.media_controller);
        assertTrue(controller.toString(), hasText(controller, "Change the brush head"));

        DiscoverHtmlActivity html = (DiscoverHtmlActivity) open(row(1));
        WebView web = html.findViewById(R.id.wv_discovery);
        assertEquals(RESOURCES + "6.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(hasText(html.getWindow().getDecorView(), "Rinse the brush head"));

        // at the end of the list, pulling up loads the older ones; fewer than five: no more
        row(items());
        pull(-600);
        await(() -> items() == 7);
        assertEquals("Brush for two minutes", title(row(6)));
        assertTrue(hasText(list(), host.getString(R.string.xrefreshview_footer_complete)));

        // pulling down asks for newer ones than the first; there are none
        row(0);
        pull(600);
        idle();
        assertEquals(7, items());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void offlinePageShowsTheNoNetworkViewUntilTheNetworkReturns() throws Exception {
        systemConnectivity(false);
        showPage();
        View feed = page.getView().findViewById(R.id.xrfv);
        assertTrue(hasText(page.getView(), host.getString(R.string.no_network)));
        assertEquals(View.GONE, feed.getVisibility());

        systemConnectivity(true);
        await(() -> items() == 5);
        assertEquals(View.VISIBLE, feed.getVisibility());

        systemConnectivity(false);
        idle();
        assertEquals(View.GONE, feed.getVisibility());
    }

    @Test
    public void failedRefreshEndsSoTheNextPullLoads() throws Exception {
        server.close();
        systemConnectivity(true);
        showPage();
        // shown, the page refreshes; the spinner above the feed goes once the request has failed
        View spinner = ((android.view.ViewGroup) page.getView().findViewById(R.id.xrfv)).getChildAt(0);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        await(() -> spinner.getVisibility() == View.GONE);
        assertEquals(0, items());

        server = VendorServer.start();
        pull(600);
        await(() -> items() == 5);
    }
}
