package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.fragment.DiscoverFragment;

import android.os.Bundle;

/**
 * Base of the discover item screens: url and title come from the extras DiscoverFragment puts.
 */
public abstract class BaseDiscoveryActivity extends BaseActivity {

    protected String url;
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(DiscoverFragment.DISCOVERY_URL);
        title = getIntent().getStringExtra(DiscoverFragment.DISCOVERY_TITLE);
    }
}
