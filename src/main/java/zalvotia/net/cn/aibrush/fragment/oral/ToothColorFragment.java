/*
 * Runs the tooth-shade question: eight radio buttons choose a shade, and each selection switches
 * the preview image and stores a colour level in oralStatus. The image uses levels 1 to 8 while
 * oralStatus stores 0 to 7, so button n sets image level n and colour level n - 1. When the view
 * is created, the stored level is mapped back to its button. The next button passes the fixed
 * value 0 to the listener; this screen has no back button.
 */
package zalvotia.net.cn.aibrush.fragment.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.fragment.oral.base.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

public class ToothColorFragment extends BaseFragment {
    private static final String TAG = "ToothColorFragment";
    @BindView(R.id.iv_tooth_color)
    ImageView ivToothColor;
    Unbinder unbinder;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.gv_tooth_color)
    RadioGroup gvToothColor;

    /**
     * Passes no payload, and does nothing when no listener is attached.
     */
    @OnClick(R.id.btn_next)
    void onClick() {
        if (hasListener()) {
            listener.next(0, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tooth_color, null);
        // Binding must come before setToothColorCheck: it fills gvToothColor and registers the
        // checked-change listeners. Checking a button there therefore also runs
        // onToothColorCheckedChanged, which brings the preview image in line with the stored
        // level.
        unbinder = ButterKnife.bind(this, view);
        setToothColorCheck();
        return view;
    }


    /**
     * A change of selection fires twice, once for the button losing its check and once for the new
     * one; only the isChecked == true call writes. Example: picking the third button sets image
     * level 3 and colour level 2.
     */
    @OnCheckedChanged({R.id.rb_tooth_color1,
            R.id.rb_tooth_color2,
            R.id.rb_tooth_color3,
            R.id.rb_tooth_color4,
            R.id.rb_tooth_color5,
            R.id.rb_tooth_color6,
            R.id.rb_tooth_color7,
            R.id.rb_tooth_color8})
    void onToothColorCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_tooth_color1:
                if (isChecked) {
                    ivToothColor.setImageLevel(1);
                    oralStatus.setToothColorLevel(0);
                }
                break;
            case R.id.rb_tooth_color2:
                if (isChecked) {
                    ivToothColor.setImageLevel(2);
                    oralStatus.setToothColorLevel(1);
                }
                break;
            case R.id.rb_tooth_color3:
                if (isChecked) {
                    ivToothColor.setImageLevel(3);
                    oralStatus.setToothColorLevel(2);
                }
                break;
            case R.id.rb_tooth_color4:
                if (isChecked) {
                    ivToothColor.setImageLevel(4);
                    oralStatus.setToothColorLevel(3);
                }
                break;
            case R.id.rb_tooth_color5:
                if (isChecked) {
                    ivToothColor.setImageLevel(5);
                    oralStatus.setToothColorLevel(4);
                }
                break;
            case R.id.rb_tooth_color6:
                if (isChecked) {
                    ivToothColor.setImageLevel(6);
                    oralStatus.setToothColorLevel(5);
                }
                break;
            case R.id.rb_tooth_color7:
                if (isChecked) {
                    ivToothColor.setImageLevel(7);
                    oralStatus.setToothColorLevel(6);
                }
                break;
            case R.id.rb_tooth_color8:
                if (isChecked) {
                    ivToothColor.setImageLevel(8);
                    oralStatus.setToothColorLevel(7);
                }
                break;
        }
    }

    /**
     * Reverses the mapping above: colour level 0 checks rb_tooth_color1, up to 7 for
     * rb_tooth_color8. A level outside 0..7 checks nothing, and the image keeps whatever level it
     * had.
     */
    void setToothColorCheck() {
        switch (oralStatus.getToothColorLevel()) {
            case 0:
                gvToothColor.check(R.id.rb_tooth_color1);
                break;
            case 1:
                gvToothColor.check(R.id.rb_tooth_color2);
                break;
            case 2:
                gvToothColor.check(R.id.rb_tooth_color3);
                break;
            case 3:
                gvToothColor.check(R.id.rb_tooth_color4);
                break;
            case 4:
                gvToothColor.check(R.id.rb_tooth_color5);
                break;
            case 5:
                gvToothColor.check(R.id.rb_tooth_color6);
                break;
            case 6:
                gvToothColor.check(R.id.rb_tooth_color7);
                break;
            case 7:
                gvToothColor.check(R.id.rb_tooth_color8);
                break;
        }
    }

    /**
     * Releases the binding together with the view; the binding throws if unbound twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
