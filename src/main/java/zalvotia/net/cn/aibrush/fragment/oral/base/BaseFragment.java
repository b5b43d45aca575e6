/*
 * Gives the oral-setup fragments a shared link to their host. When attached to a SetOralActivity,
 * it keeps the activity and uses it as the OnChangeFragmentListener for next and back navigation.
 * It also copies the activity's OralStatus and UserWorkState once, at attach time. Subclasses push
 * status changes back through setOratStatus.
 */
package zalvotia.net.cn.aibrush.fragment.oral.base;

import zalvotia.net.cn.aibrush.SetOralActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.OralStatus;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private SetOralActivity setOralActivity;
    protected OnChangeFragmentListener listener;
    protected OralStatus oralStatus;
    protected UserWorkState defaultState;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves every field null, which hasListener reports. The cast to
        // OnChangeFragmentListener relies on SetOralActivity implementing that interface.
        if (activity instanceof SetOralActivity) {
            setOralActivity = (SetOralActivity) activity;
            //activity实现回调方法
            listener = (OnChangeFragmentListener) activity;
            oralStatus = setOralActivity.getOralStatus();
            defaultState = listener.getUserWorkState();
        }
    }

    /**
     * Usable only after onAttach with a SetOralActivity, since setOralActivity is assigned nowhere
     * else. This call does not reassign the oralStatus field of this fragment.
     */
    protected void setOratStatus(OralStatus oralStatus){
        setOralActivity.setOralStatus(oralStatus);
    }

    protected boolean hasListener(){
        return listener != null;
    }

    /**
     * Fragment通过此接口和Activity通信传值
     */
    public interface OnChangeFragmentListener {
        void next(int id, UserWorkState state);

        void back(int id, UserWorkState state);

        UserWorkState getUserWorkState();
    }
}
