/*
 * Shows a usage count as coloured text and as an arc progress bar. It lets the user reset the
 * count through a dialog or follow a link. When the user leaves by the back key or the navigation
 * button, the count is returned to the caller.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.dialog.UsageChangeDialog;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youzh.ArcProgressBar;

public class UsageActivity extends BaseActivity implements UsageChangeDialog.UsageChangeListener {

  @BindView(R.id.arc_progress_bar)
  ArcProgressBar arcProgressBar;
  @BindView(R.id.tv_usage)
  TextView tvUsage;
  @BindView(R.id.btn_pre)
  Button btnPre;
  @BindView(R.id.btn_next)
  Button btnNext;
  private UsageChangeDialog dialog;
  /**
   * Is -1 when the intent has no USAGE_TIMES extra; setProgress then leaves the views as laid out.
   */
  private int usageTimes;

  @OnClick({R.id.btn_next, R.id.btn_pre})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_pre:
        showDialog();
        break;
      case R.id.btn_next:
        Config.link(this);
        break;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentViewBase(R.layout.activity_usage);
    setActivityTitle(R.string.usage_title, true);
    initData();
    // Views must be bound before initView, which sets button texts and progress.
    ButterKnife.bind(this);
    initView();
  }

  private void initData() {
    usageTimes = getIntent().getIntExtra("USAGE_TIMES", -1);
  }

  private void initView() {
    btnPre.setText(R.string.usage_change);
    btnNext.setText(R.string.usage_buy);
    setProgress();
  }

  private void setProgress() {
    if (usageTimes != -1) {
      // Counts below Config.MAX_USAGE_TIMES use the primary colour; equal or higher counts use
      // red.
      if (usageTimes < Config.MAX_USAGE_TIMES) {
        tvUsage.setTextColor(getResources().getColor(R.color.colorPrimary));
      } else {
        tvUsage.setTextColor(getResources().getColor(R.color.redTheme));
      }
      tvUsage.setText(String.valueOf(usageTimes));
      // Progress is the count as a percentage of 180, rounded up. For example, 90 gives 50, and
      // 181 gives ceil(100.56) = 101.
      arcProgressBar.setProgress((int) Math.ceil(usageTimes / 180.0 * 100.0));
    }
  }

  private void showDialog() {
    // The dialog is built on first use and reused afterwards.
    if (dialog == null) {
      dialog = new UsageChangeDialog(this, this);
    }
    dialog.show();
  }

  @Override
  public void onUsageChange() {
    // Resetting sets the count to 0, redraws with progress 0, and stores the current time under
    // usage_change_time.
    usageTimes = 0;
    setProgress();
    SPUtils.put(this, "usage_change_time", ParseData.getTime(System.currentTimeMillis()));
  }

  @Override
  public void onBackPressed() {
    // The result must be set before super finishes the activity so the caller receives the current
    // count.
    setResultToActivity();
    super.onBackPressed();
  }

  @Override
  protected void onNavigationClick() {
    setResultToActivity();
    super.onNavigationClick();
  }

  private void setResultToActivity() {
    Intent intent = new Intent();
    intent.putExtra("USAGE_TIMES", usageTimes);
    setResult(RESULT_OK, intent);
  }
}
