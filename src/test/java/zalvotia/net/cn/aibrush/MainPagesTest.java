/*
 * Drives the Shop tab, the Me page's guide and about-us rows, and the buy links through
 * Robolectric, and checks what each screen shows or launches. Each test starts Main with a
 * JobsTestBase helper (launchMain or startMainOn) and clicks a view by id. It then reads the
 * outcome from the shadows of the WebView and the activity, or from the activity that follow()
 * builds from the intent Main started. The shop test also drives the inherited main field through
 * pause, stop and destroy to check how the shop's WebView is torn down.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import me.relex.circleindicator.CircleIndicator;

/**
 * The jobs reached from Main's pages: the Shop tab (J22), Me → guide (J24), Me → about us (J25),
 * and the vendor link (J23) from Me → buy and Usage → buy.
 */
public class MainPagesTest extends JobsTestBase {

    /**
     * Main as the current test starts it; each test sets it again before using it.
     */
    private MainActivity mainScreen;

    @Test
    public void shopTabLoadsTheShopWithTheCodesSettings() {
        mainScreen = launchMain();
        click(mainScreen, R.id.nav_shop);
        WebView shop = mainScreen.findViewById(R.id.webview_shop);
        // Selecting the tab is enough to load the shop; the shadow records the last address handed
        // to loadUrl.
        assertEquals("https://shop.example/checkout/", shadowOf(shop).getLastLoadedUrl());
        WebSettings settings = shop.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getAllowFileAccess());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
        // The shared title bar reads the nav_discover string while the shop tab is up.
        assertEquals(mainScreen.getString(R.string.nav_discover), ((TextView) mainScreen.findViewById(R.id.tv_title)).getText());

        // a tapped link (hit type 7) elsewhere opens the browser instead; one to the shop stays in the view
        WebViewClient client = shadowOf(shop).getWebViewClient();
        // Cleared so that each getNextStartedActivity below sees only intents started by the
        // WebViewClient.
        shadowOf(mainScreen).clearNextStartedActivities();
        // With an anchor hit-test result in place, the client treats the following loads as taps
        // by the user.
        shadowOf(shop).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        assertTrue(client.shouldOverrideUrlLoading(shop, "https://brush-shop.example/item"));
        assertEquals(Uri.parse("https://brush-shop.example/item"), shadowOf(mainScreen).getNextStartedActivity().getData());
        // Both calls return true, but only the outside address starts an intent, so a null next
        // activity means the shop link launched nothing.
        assertTrue(client.shouldOverrideUrlLoading(shop, "https://shop.example/checkout/"));
        assertNull(shadowOf(mainScreen).getNextStartedActivity());
        // one that no installed app takes is left alone
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(shop, "mailto:service@shop.example"));

        // leaving Main pauses and destroys the shop's view
        main.pause().stop().destroy();
        assertTrue(shadowOf(shop).wasOnPauseCalled());
        assertTrue(shadowOf(shop).wasDestroyCalled());
    }

    @Test
    public void shopReloadsOnceAfterALoadErrorWhenShownAgainButNotAfterAnSslError() {
        mainScreen = startMainOn(R.id.nav_shop);
        WebView shop = mainScreen.findViewById(R.id.webview_shop);
        WebViewClient client = shadowOf(shop).getWebViewClient();
        // A one-element array, because the anonymous handler can only write to a final variable.
        final boolean[] cancelled = new boolean[1];
        client.onReceivedSslError(shop, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        click(mainScreen, R.id.nav_me);
        click(mainScreen, R.id.nav_shop);
        // The SSL error was cancelled rather than treated as a load error, so showing the tab
        // again triggers no reload.
        assertEquals(0, shadowOf(shop).getReloadInvocations());

        client.onReceivedError(shop, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "https://shop.example/checkout/");
        click(mainScreen, R.id.nav_me);
        click(mainScreen, R.id.nav_shop);
        // After a load error, the next time the tab is shown the page reloads exactly once.
        assertEquals(1, shadowOf(shop).getReloadInvocations());
        click(mainScreen, R.id.nav_me);
        click(mainScreen, R.id.nav_shop);
        // Still one reload: the first reload used up the request, so a third showing of the tab
        // loads nothing new.
        assertEquals(1, shadowOf(shop).getReloadInvocations());
    }

    @Test
    public void meGuideShowsFivePagesWithTheCircleIndicator() {
        mainScreen = startMainOn(R.id.nav_me);
        click(mainScreen, R.id.rl_me_guide);
        GuideActivity guide = follow(mainScreen, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        CircleIndicator indicator = guide.findViewById(R.id.guide_indicator);
        // The adapter has five pages, and the indicator has one child dot per page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, indicator.getChildCount());
        assertEquals(guide.getString(R.string.me_guide), ((TextView) guide.findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void meAboutUsShowsThePackageVersion() {
        mainScreen = startMainOn(R.id.nav_me);
        click(mainScreen, R.id.rl_me_about_us);
        AboutUsActivity about = follow(mainScreen, AboutUsActivity.class);
        // The version row is the about_us_version format string filled with "1.10".
        assertEquals(about.getString(R.string.about_us_version, "1.10"),
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void buyLinksOpenTheVendorAddressInTheBrowser() {
        // (Welcome's link: FirstStartTest)
        mainScreen = startMainOn(R.id.nav_me);
        // assertVendorBrowser clicks the given view and checks that the vendor address opens in
        // the browser.
        assertVendorBrowser(mainScreen, R.id.rl_me_buy);

        // as MyDeviceActivity opens it
        Intent toUsage = new Intent(mainScreen, UsageActivity.class).putExtra("USAGE_TIMES", 12);
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class, toUsage).setup().get();
        assertVendorBrowser(usage, R.id.btn_next);
    }
}
