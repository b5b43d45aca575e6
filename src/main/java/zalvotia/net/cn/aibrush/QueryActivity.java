/*
 * Shows a countdown while a connected toothbrush waits for the user to confirm pairing, and loads
 * the manufacturer's authorization image into ivAuth. The manufacturer info and pair time arrive
 * as intent extras, and a MyCountTimer updates the on-screen count through onCountChanged. When
 * the user authorizes, SetOralActivity opens. A disconnect, a timeout, a back press or a
 * navigation click with no connection returns to ScanActivity through connectFail. With a
 * connection, those last three call disconnect instead.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;
import zalvotia.net.cn.aibrush.utils.MyCountTimer;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class QueryActivity extends BaseActivity implements
		MyCountTimer.OnCountChangeListener {
	private static final String TAG = "QueryActivity";
	@BindView(R.id.tv_count_down)
	TextView tvCountDown;
	private ManufacturerInfo info;
	@BindView(R.id.iv_auth)
	ImageView ivAuth;
	/**
	 * This is static, so every instance shares it. onCreate resets it so each new screen can leave
	 * only once.
	 */
	private static boolean isFinish;
	private MyCountTimer myTimer;
	private long pairTimeMills;
	/**
	 * Starts at MyCountTimer.COUNT and is shown before the first tick, then handed to the timer as
	 * its length.
	 */
	private int count = MyCountTimer.COUNT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFinish = false;
		info = (ManufacturerInfo) getIntent().getSerializableExtra(
				"MANUFACTURER_INFO");
		initViews();
		initData();
	}

	private void initViews() {
		setContentViewBase(R.layout.activity_query);
		ButterKnife.bind(this);
		setActivityTitle(R.string.confirm_title, true);
		tvCountDown.setText(getString(R.string.confirm_count_down, count));
		new ManufacturerUtils.ManufacturerBuilder().setUrlType(ManufacturerUtils.GET_AUTH_URL).setInfo(info).setContext(this)
				.setIv(ivAuth).setPlaceRes(R.mipmap.home_brush_connect_reminder)
				.loadImg();
	}

	private void initData() {
		pairTimeMills = getIntent().getLongExtra("PAIR_TIME_MILLIS", 0);
		myTimer = new MyCountTimer(count, this);
		myTimer.start();
	}

	@Override
	protected void onNavigationClick() {
		if (!isDeviceConnected()) {
			connectFail();
		} else
			toothbrushBinder.disconnect();
	}

	@Override
	public void onStateChanged(String mac, int state) {
		super.onStateChanged(mac, state);
		// state 0: connection failed
		if (state == ToothbrushService.STATE_DISCONNECTED)
			connectFail();
	}

	/**
	 * isFinish stops ScanActivity from opening twice when more than one path reports failure, for
	 * example both onFinish and onStateChanged.
	 */
	private void connectFail() {
		if (!isFinish) {
			t.showShort(R.string.confirm_connect_failed);
			openActivity(ScanActivity.class, true);
			isFinish = true;
		}
	}

	@Override
	public void getAuthState(byte state) {
		super.getAuthState(state);
		if (state == USER_AUTH) {
			openActivity(SetOralActivity.class, pairTimeMills, info);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps ticks and onFinish from reaching this activity after it is destroyed.
		myTimer.cancel();
	}

	@Override
	public void onCountChanged(int time) {
		tvCountDown.setText(getString(R.string.confirm_count_down, time));
	}

	@Override
	public void onFinish() {
		if (!isDeviceConnected()) {
			connectFail();
		} else
			toothbrushBinder.disconnect();
	}

	@Override
	public void onBackPressed() {
		if (!isDeviceConnected()) {
			connectFail();
		} else
			toothbrushBinder.disconnect();
	}
}
