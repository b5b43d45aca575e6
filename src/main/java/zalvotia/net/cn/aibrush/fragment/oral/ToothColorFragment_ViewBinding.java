/*
 * Connects ToothColorFragment to its inflated layout. The preview image, next button and radio
 * group are looked up by id and assigned to the fragment, and clicks on the next button call
 * onClick. Each of the eight shade buttons gets a listener that forwards every checked change to
 * onToothColorCheckedChanged. The shade buttons are not stored on the fragment; this object keeps
 * their views only so unbind can remove the listeners again. unbind can be called once; afterwards
 * the fragment's bound fields are null.
 */
package zalvotia.net.cn.aibrush.fragment.oral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ToothColorFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which also makes it the guard against unbinding twice.
   */
  private ToothColorFragment target;

  /**
   * References to every view that received a listener, kept so unbind can detach each one.
   */
  private View btnNextView;
  private View rbToothColor1View;
  private View rbToothColor2View;
  private View rbToothColor3View;
  private View rbToothColor4View;
  private View rbToothColor5View;
  private View rbToothColor6View;
  private View rbToothColor7View;
  private View rbToothColor8View;

  @UiThread
  public ToothColorFragment_ViewBinding(final ToothColorFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is missing or the view is not an ImageView.
    target.ivToothColor = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color, "field 'ivToothColor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // Debounced: further clicks are ignored until the re-enable task posted by an accepted click
    // has run on the main thread, so rapid taps advance only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.gvToothColor = Utils.findRequiredViewAsType(source, R.id.gv_tooth_color, "field 'gvToothColor'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_tooth_color1, "method 'onToothColorCheckedChanged'");
    // findRequiredView returns a plain View, so the listener is set through a cast to
    // CompoundButton; an id bound to any other widget type would fail with ClassCastException.
    rbToothColor1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Forwards both the unchecking of the old button and the checking of the new one; the
        // fragment filters on the flag.
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
    // The remaining shade buttons are wired the same way, differing only in id and in the field
    // that keeps the view.
    view = Utils.findRequiredView(source, R.id.rb_tooth_color2, "method 'onToothColorCheckedChanged'");
    rbToothColor2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tooth_color3, "method 'onToothColorCheckedChanged'");
    rbToothColor3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tooth_color4, "method 'onToothColorCheckedChanged'");
    rbToothColor4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tooth_color5, "method 'onToothColorCheckedChanged'");
    rbToothColor5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tooth_color6, "method 'onToothColorCheckedChanged'");
    rbToothColor6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tooth_color7, "method 'onToothColorCheckedChanged'");
    rbToothColor7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tooth_color8, "method 'onToothColorCheckedChanged'");
    rbToothColor8View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToothColorCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToothColorFragment target = this.target;
    // The target is read into a local and the field nulled first, so a second call fails at once
    // instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToothColor = null;
    target.btnNext = null;
    target.gvToothColor = null;

    // Removing each listener, with the shade buttons cast back to CompoundButton, drops the
    // captured reference to the fragment, so none of these views call into it after unbind.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ((CompoundButton) rbToothColor1View).setOnCheckedChangeListener(null);
    rbToothColor1View = null;
    ((CompoundButton) rbToothColor2View).setOnCheckedChangeListener(null);
    rbToothColor2View = null;
    ((CompoundButton) rbToothColor3View).setOnCheckedChangeListener(null);
    rbToothColor3View = null;
    ((CompoundButton) rbToothColor4View).setOnCheckedChangeListener(null);
    rbToothColor4View = null;
    ((CompoundButton) rbToothColor5View).setOnCheckedChangeListener(null);
    rbToothColor5View = null;
    ((CompoundButton) rbToothColor6View).setOnCheckedChangeListener(null);
    rbToothColor6View = null;
    ((CompoundButton) rbToothColor7View).setOnCheckedChangeListener(null);
    rbToothColor7View = null;
    ((CompoundButton) rbToothColor8View).setOnCheckedChangeListener(null);
    rbToothColor8View = null;
  }
}
