/*
 * Welcome screen with two tappable texts. One opens the link from Config. The other opens
 * ScanActivity on first use and marks setup done in preferences, so later taps open MainActivity
 * instead.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class WelcomeActivity extends BaseActivity {

  public static final String SP_IS_SETUP = "IS_SETUP";

  @OnClick({R.id.tv_welcome_5, R.id.tv_welcome_7})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_welcome_5:
      case R.id.tv_welcome_6:
        Config.link(this);
        break;
      case R.id.tv_welcome_7:
        // The flag defaults to false. The first tap opens ScanActivity and then stores true; every
        // later tap goes to MainActivity.
        if ((boolean) SPUtils.get(this, SP_IS_SETUP, false)) {
          openActivity(MainActivity.class, true);
        } else {
          openActivity(ScanActivity.class, true);
          SPUtils.put(this, SP_IS_SETUP, true);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome_new);
    // Binding after setContentView attaches the click listeners to the inflated welcome texts.
    ButterKnife.bind(this);
  }
}
