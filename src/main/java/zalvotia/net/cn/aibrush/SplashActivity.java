/*
 * Shows the splash image and, after a 1.5-second delay, opens the configured next activity. It
 * first exits if BLE is unsupported, and asks for the phone-state permission when it is missing.
 * The delayed launch is posted once the permission is present, granted, or denied, and a back
 * press cancels it. On first run it seeds disabled alarm rows; otherwise it schedules the alarms
 * read from the database.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions
      .PermissionCallbacks {

  private static final int REQUEST_PERMISSION_CODE = 1;
  private static final String TAG = SplashActivity.class.getSimpleName();
  private String PHONE_PERMISSION = "android.permission.READ_PHONE_STATE";
  /**
   * The delayed launch is posted from three places: onCreate, onPermissionsGranted and
   * onPermissionsDenied. onBackPressed removes it from this handler.
   */
  private Handler handler = new Handler();

  @BindView(R.id.iv_splash)
  ImageView ivSplash;
  @BindView(R.id.iv_bottom)
  ImageView ivBottom;

  private Runnable startActRunnable = new Runnable() {

    @Override
    public void run() {
      openActivity();
    }
  };

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {

    // Any grant, whatever the request code, schedules the launch.
    handler.postDelayed(startActRunnable, 1500);
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // A denial schedules the launch only for this request code and only when the phone permission
    // is among those denied; otherwise nothing is posted.
    if (requestCode == REQUEST_PERMISSION_CODE && perms.contains(PHONE_PERMISSION)) {
      handler.postDelayed(startActRunnable, 1500);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
        int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the result to EasyPermissions, which calls onPermissionsGranted or
    // onPermissionsDenied on this activity.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    // Returning here skips view binding, the permission request and alarm setup, so nothing is
    // posted to the handler.
    if (!ensureBLESupported()) {
      finish();
      T.getInstance().showLong(R.string.ble_not_supported);
      return;
    }
    ButterKnife.bind(this);
    if (!EasyPermissions.hasPermissions(this, PHONE_PERMISSION)) {
      EasyPermissions.requestPermissions(this, getString(R.string
                  .request_permission_phone_state),
            REQUEST_PERMISSION_CODE, PHONE_PERMISSION);
    } else {
      handler.postDelayed(startActRunnable, 1500);
    }
    // An empty result from getAlarmInfo(false) means first run. One disabled row is saved per
    // Config.ALARM_TIMES entry and no alarm is started. Otherwise the times from
    // getAlarmInfo(true) are passed to AlarmUtils.
    if (dbHelper.getAlarmInfo(false).size() == 0) {
      for (int i = 0; i < Config.ALARM_TIMES.length; i++) {
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setEnabled(0);
        alarmInfo.setTime(Config.ALARM_TIMES[i]);
        dbHelper.saveAlarmInfo(alarmInfo);
      }
    } else {
      String[] times = Config.getAlarmTimes(dbHelper.getAlarmInfo(true));
      AlarmUtils.getInstance(getApplicationContext()).startAlarm(times);
    }
    ivBottom.setVisibility(View.GONE);
    // Disk and memory caching are both turned off, so Glide loads the splash resource fresh on
    // every launch.
    Glide.with(this).load(R.mipmap.splash_top)
          .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
          .into(ivSplash);
  }

  private void openActivity() {
    L.e(TAG, "openActivity");
    openActivity(ProductConfig.CLASS_SPLASH_TO, true);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Removing the runnable stops a pending launch from opening the next activity after the user
    // has backed out.
    handler.removeCallbacks(startActRunnable);
  }
}
