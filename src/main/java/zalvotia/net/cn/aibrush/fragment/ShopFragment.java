/*
 * Hosts a shop page in a WebView. The view is bound in onCreateView, then onViewCreated configures
 * the WebView, loads customUrl and attaches a WebViewClient. The client keeps a tapped link inside
 * the WebView only when it equals customUrl and sends any other tapped link to an external app.
 * Failed loads set loadError, which lazyLoad uses to retry with reload; onDestroyView pauses and
 * destroys the WebView before the binding is cleared.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ShopFragment extends BaseFragment {

    private static String TAG = "zalvotia.net.cn.aibrush.fragment.ShopFragment";
    Unbinder unbinder;
    @BindView(R.id.webview_shop)
    WebView mWebViewShop;
    /**
     * Taken from the created view in onViewCreated, and null before that.
     */
    protected Context mContext;

    /**
     * Set by either onReceivedError variant and cleared by lazyLoad when it retries; certificate
     * failures do not set it.
     */
    private boolean loadError;
    /**
     * Both the page loaded at start and the only tapped URL that may open inside the WebView; the
     * comparison is exact, so any difference sends the link out.
     */
    private String customUrl = "https://shop.example/checkout/";


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super result is discarded; this fragment supplies its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mContext = view.getContext();
        if (savedInstanceState != null) {
            // saveData is an empty hook here; a subclass can restore state from the bundle before
            // init runs.
            saveData(savedInstanceState);
        }
        init();
    }

    /**
     * Being final keeps the order fixed: the settings and the first load happen before the
     * WebViewClient is attached.
     */
    protected final void init() {
        initData();
        initListener();
    }

    protected void saveData(Bundle savedInstanceState) {

    }

    /**
     * 控件监听
     */
    protected void initListener() {
        mWebViewShop.setWebViewClient(new webOnclick());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // Skips everything when the WebView field is null, for example after unbind has cleared
        // it.
        if (mWebViewShop != null) {
            WebSettings webSettings = mWebViewShop.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(true);

            //设置支持js使用
            webSettings.setJavaScriptEnabled(true);
            //设置支持DOM存储
            webSettings.setDomStorageEnabled(true);
            //设置WebView缓存
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // LOAD_DEFAULT uses cached resources only as the HTTP cache headers allow.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //Android 5.0 起允许Https页面中加载Http图片等被动内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebViewShop.loadUrl(customUrl);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pause and destroy run while the field is still set, because unbind below nulls it.
        if (mWebViewShop != null) {
            mWebViewShop.onPause();
            mWebViewShop.destroy();
        }
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Retries only after a recorded error. The flag is cleared first, so a new failure during
        // the reload sets it again.
        if (mWebViewShop != null && loadError) {
            loadError = false;
            mWebViewShop.reload();
            L.i(TAG,"错误:再次刷新");
        }
    }


    /**
     * WebView捕获Url进行页面跳转监听
     */
    private class webOnclick extends WebViewClient {

        /**
         * 点击链接时调用：商城地址在WebView中打开，其他链接交给外部应用
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {


            // Only taps on an anchor with an http(s) href are intercepted; other navigations reach
            // return false and the WebView loads them itself.
            if (webView.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {

                // An exact match with customUrl stays in the WebView. Any other link is sent to an
                // external ACTION_VIEW handler instead.
                if (TextUtils.equals(customUrl, url)) {
                    // Loaded explicitly, so returning true tells the WebView not to load it a
                    // second time.
                    webView.loadUrl(url);
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the link: the tap does nothing.
                    }
                    return true;
                }

            }

            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callbacks only mark the failure and keep the default handling; the page
            // is retried later by lazyLoad.
            loadError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            loadError = true;
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any certificate error; loadError stays unchanged, so
            // lazyLoad does not retry it.
            handler.cancel();
        }
    }
}
