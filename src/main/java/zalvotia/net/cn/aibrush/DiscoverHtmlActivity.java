/*
 * Shows a discovery item as a web page: the title and url held by BaseDiscoveryActivity fill the
 * title bar and the WebView, and a progress bar follows the page's load progress.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseDiscoveryActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DiscoverHtmlActivity extends BaseDiscoveryActivity {
    @BindView(R.id.wv_discovery)
    WebView wvDiscovery;
    @BindView(R.id.pb_discovery)
    ProgressBar pbDiscovery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_discovery_html);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setActivityTitle(title, true);
        wvDiscovery.loadUrl(url);
        wvDiscovery.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbDiscovery.setProgress(newProgress);
                // At 100 the bar is hidden; any lower value, such as the start of a later page
                // load, shows it again if it was hidden.
                if (newProgress==100){
                    pbDiscovery.setVisibility(View.GONE);
                }else {
                    if (pbDiscovery.getVisibility() == View.GONE) {
                        pbDiscovery.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
