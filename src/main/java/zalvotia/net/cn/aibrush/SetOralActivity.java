/*
 * Runs a four-step oral-status questionnaire (tooth colour, gum bleeding, bad breath, set mode)
 * inside one container, then saves a brushing state and opens MainActivity. Each step's fragment
 * is added on first visit and afterwards only hidden or shown, so its state survives. The next and
 * back overrides receive a step constant and pick the fragment pair to swap. The type field
 * records the step now showing, and onBackPressed steps back from it. When the toothbrush service
 * binds, it asks for the work state if none is stored, and then always for the gear. The gear
 * reply is stored in preferences.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.aibrush.fragment.oral.BadBreathFragment;
import zalvotia.net.cn.aibrush.fragment.oral.GumFragment;
import zalvotia.net.cn.aibrush.fragment.oral.SetModeFragment;
import zalvotia.net.cn.aibrush.fragment.oral.ToothColorFragment;
import zalvotia.net.cn.aibrush.fragment.oral.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

public class SetOralActivity extends BaseSetModeActivity implements BaseFragment
      .OnChangeFragmentListener, ModeTryDialog.OnStopTryListener {

  private static final String TAG = SetOralActivity.class.getSimpleName();
  public static final int TOOTH_COLOR = 0;
  public static final int GUM_BLEEDING = 1;
  public static final int BAD_BREATH = 2;
  public static final int SET_MODE = 3;
  /**
   * Set only by setType to the step of the fragment last navigated to. It starts at TOOTH_COLOR
   * because setFrag shows that fragment first, and onBackPressed switches on it.
   */
  private int type = TOOTH_COLOR;
  private ToothColorFragment toothColorFragment;
  private GumFragment gumFragment;
  private BadBreathFragment badBreathFragment;
  /**
   * Compared by reference in nextFragment and backFragment, so asking again for the fragment
   * already showing runs no transaction.
   */
  private Fragment currentFragment;
  private FragmentManager fm;
  private ManufacturerInfo info;
  private boolean isFromMe = false;
  /**
   * Stays 0 unless the intent carries PAIR_TIME_MILLIS. saveState writes it to preferences
   * unchanged.
   */
  private long pairTimeMills;
  /**
   * True only between onServiceBinded finding no stored state and the next work-state reply.
   * getWorkState uses it to keep that reply here instead of passing it to the superclass.
   */
  private boolean isQueryWorkState = false;

  public OralStatus getOralStatus() {
    return oralStatus;
  }

  public void setOralStatus(OralStatus oralStatus) {
    this.oralStatus = oralStatus;
  }

  /**
   * Starts as an OralStatus of (0, 0, 0), created in initFragments. In this class it is read or
   * replaced only through the public accessors above.
   */
  private OralStatus oralStatus;
  private SetModeFragment setModeFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentViewBase(R.layout.activity_oral);
    setActivityTitle(R.string.oral_title, false);
    // Order matters: setFrag adds toothColorFragment, which initFragments must create first.
    initData();
    initFragments();
    setFrag();
  }

  private void initData() {
    Intent intent = getIntent();
    // A null result means nothing is stored yet. onServiceBinded then fetches the work state from
    // the brush, and the address stays at the inherited value.
    defaultState = dbHelper.getState();
    // address is taken from the stored state only when IS_FROM_ME is present and a state is
    // stored; otherwise the inherited value is kept.
    if (intent.hasExtra("IS_FROM_ME")) {
      isFromMe = intent.getBooleanExtra("IS_FROM_ME", false);
      if (defaultState != null) {
        address = defaultState.getAddress();
      }
    }
    if (intent.hasExtra("PAIR_TIME_MILLIS")) {
      pairTimeMills = intent.getLongExtra("PAIR_TIME_MILLIS", -1);
    }
  }

  private void initFragments() {
    fm = getSupportFragmentManager();
    toothColorFragment = new ToothColorFragment();
    gumFragment = new GumFragment();
    badBreathFragment = new BadBreathFragment();
    setModeFragment = new SetModeFragment();
    oralStatus = new OralStatus(0, 0, 0);
  }

  /**
   * The first fragment is added without animation or hide. currentFragment is set so the first
   * nextFragment call hides it.
   */
  private void setFrag() {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.ll_oral_status_content, toothColorFragment);
    transaction.commit();
    this.currentFragment = toothColorFragment;
  }

  @Override
  protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
    super.onServiceBinded(binder);
    // With no stored state the work state is queried first, and getWorkState queries the gear
    // after it. Otherwise the gear is queried at once.
    if (defaultState == null) {
      isQueryWorkState = true;
      binder.queryWorkState();
    } else {
      binder.queryGear();
    }
  }

  /**
   * setType runs before the identity check, so type and title are updated even when nextFragment
   * is already showing. Fragments slide in from the right. Example: from GumFragment to
   * BadBreathFragment on first visit, the gum fragment is hidden and the bad-breath one is added;
   * on a later visit it is only shown.
   */
  public void nextFragment(Fragment fragment, Fragment nextFragment) {
    setType(nextFragment);
    if (currentFragment != nextFragment) {
      currentFragment = nextFragment;
      FragmentTransaction transaction =
            fm.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
      //如果之前没有添加过
      if (!nextFragment.isAdded()) {
        // 隐藏当前的fragment，add下一个到Activity中
        transaction.hide(fragment).add(R.id.ll_oral_status_content, nextFragment).commit();
      } else {
        transaction.hide(fragment).show(nextFragment).commit();// 隐藏当前的fragment，显示下一个
      }
    }
  }

  /**
   * Mirror of nextFragment with the slide directions reversed. The fragment being left is hidden,
   * not removed.
   */
  public void backFragment(Fragment fragment, Fragment preFragment) {
    setType(preFragment);
    if (currentFragment != preFragment) {
      currentFragment = preFragment;
      FragmentTransaction transaction =
            fm.beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
      //如果之前没有添加过
      if (!preFragment.isAdded()) {
        // 隐藏当前的fragment，add上一个到Activity中
        transaction.hide(fragment).add(R.id.ll_oral_status_content, preFragment).commit();
      } else {
        transaction.hide(fragment).show(preFragment).commit();// 隐藏当前的fragment，显示上一个
      }
    }
  }

  /**
   * The title is reset to the oral title before the checks, so leaving the set-mode step restores
   * it. A fragment of any other class leaves type unchanged.
   */
  private void setType(Fragment fragment) {
    setActivityTitle(R.string.oral_title, false);
    if (fragment instanceof ToothColorFragment) {
      type = TOOTH_COLOR;
    } else if (fragment instanceof GumFragment) {
      type = GUM_BLEEDING;
    } else if (fragment instanceof BadBreathFragment) {
      type = BAD_BREATH;
    } else if (fragment instanceof SetModeFragment) {
      type = SET_MODE;
      setActivityTitle(R.string.set_mode, false);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.oral_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_skip:
        // Skipping saves defaultState as it stands at that moment. The sync flag is the inverse of
        // isFromMe: opened with IS_FROM_ME true gives isNeedSync false.
        saveState(defaultState, !isFromMe);
        break;
      default:
        break;
    }
    // Returns true for every item, including ones with no case.
    return true;
  }

  @Override
  public void back(int type, UserWorkState userWorkState) {
    switch (type) {
      case GUM_BLEEDING:
        backFragment(gumFragment, toothColorFragment);
        break;
      case BAD_BREATH:
        backFragment(badBreathFragment, gumFragment);
        break;
      case SET_MODE:
        showDialogAndSetWorkParam(userWorkState);
        break;
    }
  }

  @Override
  protected void setDefaultSuccess(UserWorkState userWorkState) {

  }

  @Override
  public void next(int type, UserWorkState userWorkState) {
    switch (type) {
      case TOOTH_COLOR:
        nextFragment(toothColorFragment, gumFragment);
        break;
      case GUM_BLEEDING:
        nextFragment(gumFragment, badBreathFragment);
        break;
      case BAD_BREATH:
        nextFragment(badBreathFragment, setModeFragment);
        break;
      case SET_MODE:
        saveState(userWorkState, true);
        break;
    }
  }

  @Override
  public UserWorkState getUserWorkState() {
    return defaultState;
  }

  /**
   * The state goes to the database first. The sync flag, bound address and pair time go to
   * preferences. Then MainActivity is opened with the same sync flag.
   */
  private void saveState(UserWorkState userWorkState, boolean isNeedSync) {
    dbHelper.addState(userWorkState);
    SPUtils.put(this, "IS_NEED_SYNC", isNeedSync);
    SPUtils.put(this, "bind_address", address);
    SPUtils.put(this, "pair_time_mills", pairTimeMills);
    openActivity(MainActivity.class, true, isNeedSync);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // No case matches TOOTH_COLOR and super is never called, so the system back key leaves the
    // activity open on the first step.
    switch (type) {
      case GUM_BLEEDING:
        backFragment(gumFragment, toothColorFragment);
        break;
      case BAD_BREATH:
        backFragment(badBreathFragment, gumFragment);
        break;
      case SET_MODE:
        backFragment(setModeFragment, badBreathFragment);
        break;
    }
  }

  @Override
  protected void getGears(GearBean gearBean) {
    super.getGears(gearBean);
    // The gear is serialized into preferences under mode_gear only when the reply is non-null; the
    // superclass still sees every reply.
    if (gearBean != null) {
      SPUtils.put(this, "mode_gear", Config.serialize(gearBean));
    }
  }

  @Override
  public void getWorkState(WorkState workState) {
    // The converted state becomes defaultState, and the flag is cleared so later replies reach the
    // superclass. The gear query then follows, as in the other branch of onServiceBinded.
    if (isQueryWorkState) {
      defaultState = Config.convertState(address, workState);
      isQueryWorkState = false;
      toothbrushBinder.queryGear();
    } else {
      super.getWorkState(workState);
    }
  }
}
