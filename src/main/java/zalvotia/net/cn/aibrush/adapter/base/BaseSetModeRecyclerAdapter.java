/*
 * Lists toothbrush work modes, one row per MyWorkState, with the mode's icon, name and tip, a
 * set-default button and a try button. Row content is found by mode code: the code minus one
 * indexes the holder's name and tip arrays and the icon list that the constructor loads from
 * arr_mode_ic. Both buttons report through onItemClick, and the isSetDefault flag tells them
 * apart. The class is abstract, so it is used through a subclass, which can relabel or rewire the
 * buttons after calling this bind.
 */
package zalvotia.net.cn.aibrush.adapter.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseSetModeRecyclerAdapter extends RecyclerView.Adapter<BaseSetModeRecyclerAdapter.SetModeViewHolder> { //基类的继承adapter

    protected Context context; //上下文
    protected OnItemClickListener listener; //点击事件
    protected List<MyWorkState> workStateList; //模式的工作状态
    /**
     * Icon resource ids are kept in the same order as arr_mode, so code 3 uses element 2 of both.
     */
    private List<Integer> arrModeIc; //找图片

    public BaseSetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, OnItemClickListener listener) {
        this.context = context;
        this.workStateList = workStateList;
        this.listener = listener;
        // The icon list is read once per adapter rather than on every bind.
        this.arrModeIc = Config.getInfos(context, R.array.arr_mode_ic);
    }

    @Override
    public SetModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_mode_item, null, false);
        return new SetModeViewHolder(itemView); //有集成自butter的注解
    }

    @Override
    public void onBindViewHolder(SetModeViewHolder holder, final int position) { //更新界面
        // getMode is unboxed here, so a null mode throws NullPointerException.
        int modeCode = workStateList.get(position).getMode(); //该项的模式
        // Code 1 maps to index 0, and a code of 0 or one above the array length throws
        // ArrayIndexOutOfBoundsException.
        final String modeStr = holder.arrMode[modeCode - 1]; //模式对应的字符串
        holder.ivMode.setImageResource(arrModeIc.get(modeCode - 1)); //模式对应的图片资源
        holder.tvMode.setText(modeStr);//获取到模式的名称
        holder.tvModeTips.setText(holder.arrModeTips[modeCode - 1]); //获取到模式提示的信息
        // Both branches set the enabled state and the text because holders are recycled; otherwise
        // a disabled default row would leave other rows disabled.
        if (workStateList.get(position).isDefault()) { //如果是默认模式
            holder.btnSetMode.setEnabled(false); //禁用按钮
            holder.btnSetMode.setText(R.string.set_mode_default_mode); //默认模式的字符串
        } else {
            holder.btnSetMode.setEnabled(true);
            holder.btnSetMode.setText(R.string.set_mode_set_default); //设置默认模式的字符串
        }
        // The try label is reset on every bind because a subclass may relabel it for particular
        // modes.
        holder.btnTry.setText(R.string.set_mode_activity_try);
        holder.btnSetMode.setOnClickListener(new View.OnClickListener() { //设置mode点击事件
            @Override
            public void onClick(View view) {
                // The handler reads the list at the position captured at bind time and passes true
                // to mean "make this the default".
                listener.onItemClick(workStateList.get(position), modeStr, true);
            }
        });

        holder.btnTry.setOnClickListener(new View.OnClickListener() { //设置试试
            @Override
            public void onClick(View view) {
                // Passing false marks this as a trial of the mode rather than a default change.
                listener.onItemClick(workStateList.get(position), modeStr, false); //获取到模式和是否是默认的
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is stored as passed, not copied, so the caller must notify the adapter after
        // changing it.
        return workStateList.size(); //有多少中模式
    }

    public static class SetModeViewHolder extends RecyclerView.ViewHolder { //butterknife 绑定注解

        @BindView(R.id.iv_mode)
        public ImageView ivMode;
        @BindView(R.id.tv_mode)
        public TextView tvMode;
        @BindView(R.id.tv_mode_tips)
        public TextView tvModeTips;
        @BindView(R.id.btn_set_mode)
        public Button btnSetMode;
        @BindView(R.id.btn_try)
        public Button btnTry;
        @BindArray(R.array.arr_mode)
        public String[] arrMode; //模式数组
        @BindArray(R.array.arr_mode_tips)
        public String[] arrModeTips; //模式提示数组;
        @BindArray(R.array.arr_preset_mode_tips)
        public String[] arrPresetModeTips;

        /**
         * Binding in the constructor means all views and arrays are ready before the first
         * onBindViewHolder.
         */
        protected SetModeViewHolder(View itemView) {
            super(itemView); //继承
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener { //基类的接口
        void onItemClick(MyWorkState myWorkState, String modeString, boolean isSetDefault);

        /**
         * This class never calls selectState; only subclasses trigger it, together with the mode
         * code.
         */
        void selectState(MyWorkState myWorkState, int mode);
    }


}
