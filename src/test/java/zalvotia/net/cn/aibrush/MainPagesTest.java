package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import me.relex.circleindicator.CircleIndicator;

/**
 * The jobs reached from Main's pages: the Shop tab (J22), Me → guide (J24), Me → about us (J25),
 * and the vendor link (J23) from Me → buy and Usage → buy.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    private MainActivity main;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void startMain(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tab(tab);
    }

    /** A tap on a bottom navigation item. */
    private void tab(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** A tap on a view of from, and the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Activity from, int id) throws Exception {
        Intent intent = click(from, id);
        Class<A> screen = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent click(Activity from, int id) {
        from.findViewById(id).performClick();
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void shopTabLoadsTheShopWithTheCodesSettings() {
        startMain(R.id.nav_shop);
        WebView shop = main.findViewById(R.id.webview_shop);
        assertEquals("https://shop.example/checkout/", shadowOf(shop).getLastLoadedUrl());
        WebSettings settings = shop.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getAllowFileAccess());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
        assertEquals(main.getString(R.string.nav_discover), ((TextView) main.findViewById(R.id.tv_title)).getText());

        // a tapped link (hit type 7) elsewhere opens the browser too; one to the shop stays in the view
        WebViewClient client = shadowOf(shop).getWebViewClient();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(shop).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        assertFalse(client.shouldOverrideUrlLoading(shop, "https://brush-shop.example/item"));
        assertEquals(Uri.parse("https://brush-shop.example/item"), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(shop, "https://shop.example/checkout/"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shopReloadsOnceAfterALoadErrorWhenShownAgainButNotAfterAnSslError() {
        startMain(R.id.nav_shop);
        WebView shop = main.findViewById(R.id.webview_shop);
        WebViewClient client = shadowOf(shop).getWebViewClient();
        final boolean[] cancelled = new boolean[1];
        client.onReceivedSslError(shop, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        tab(R.id.nav_me);
        tab(R.id.nav_shop);
        assertEquals(0, shadowOf(shop).getReloadInvocations());

        client.onReceivedError(shop, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "https://shop.example/checkout/");
        tab(R.id.nav_me);
        tab(R.id.nav_shop);
        assertEquals(1, shadowOf(shop).getReloadInvocations());
        tab(R.id.nav_me);
        tab(R.id.nav_shop);
        assertEquals(1, shadowOf(shop).getReloadInvocations());
    }

    @Test
    public void meGuideShowsFivePagesWithTheCircleIndicator() throws Exception {
        startMain(R.id.nav_me);
        GuideActivity guide = open(main, R.id.rl_me_guide);
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        CircleIndicator indicator = guide.findViewById(R.id.guide_indicator);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, indicator.getChildCount());
        assertEquals(guide.getString(R.string.me_guide), ((TextView) guide.findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void meAboutUsShowsThePackageVersion() throws Exception {
        startMain(R.id.nav_me);
        AboutUsActivity about = open(main, R.id.rl_me_about_us);
        assertEquals(about.getString(R.string.about_us_version, "1.10"),
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    private static void assertVendorBrowser(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://brush-vendor.example"), intent.getData());
    }

    @Test
    public void buyLinksOpenTheVendorAddressInTheBrowser() {
        // (Welcome's link: FirstStartTest)
        startMain(R.id.nav_me);
        assertVendorBrowser(click(main, R.id.rl_me_buy));

        // as MyDeviceActivity opens it
        Intent toUsage = new Intent(main, UsageActivity.class).putExtra("USAGE_TIMES", 12);
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class, toUsage).setup().get();
        assertVendorBrowser(click(usage, R.id.btn_next));
    }
}
