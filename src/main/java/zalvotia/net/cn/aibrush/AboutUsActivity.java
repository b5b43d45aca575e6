/*
 * Shows the about screen: the base layout and title are set first, then ButterKnife binds the
 * version label, which is filled by formatting the about_us_version string with the version name
 * AppUtils reads for this context.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.utils.AppUtils;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AboutUsActivity extends BaseActivity {


    @BindView(R.id.tv_version)
    TextView tvVersion;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_about_us);
        setActivityTitle(R.string.me_about_us,true);
        ButterKnife.bind(this);
        tvVersion.setText(getString(R.string.about_us_version,AppUtils.getVersionName(this)));
    }
}
