/*
 * Shows the fixed share targets from ProductConfig.SHARE_ITEMS as a row of icons and hands the
 * tapped item to a listener. Each holder binds its image view through Butter Knife and gets its
 * click listener once, when it is created. At click time the holder looks the item up by its
 * current layout position. Binding sets the icon and gives the first and last items a wider outer
 * padding.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.entity.ShareItem;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ShareHolder> {


    private Context context;
    private OnItemClickListener listener;
    /**
     * Item count, icon binding and click lookup all index this one array, so they always agree on
     * positions.
     */
    private ShareItem[] shareItems = ProductConfig.SHARE_ITEMS;

    public ShareRecyclerAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout params from the XML are not applied against the
        // RecyclerView.
        View shareView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_share_item, null);
        return new ShareHolder(shareView, listener);
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        // The first item gets 20dp on its outer left edge and only 10dp on the inner right edge.
        if (position == 0) {
            holder.ivShareItem.setPadding(DensityUtils.dp2px(context, 20.0F), DensityUtils.dp2px(context, 20.0F), DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 20.0F));
        }
        // With a single item, both checks match and this one runs last, giving left 10dp and right
        // 20dp.
        if (position == shareItems.length - 1) {
            holder.ivShareItem.setPadding(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 20.0F), DensityUtils.dp2px(context, 20.0F), DensityUtils.dp2px(context, 20.0F));
        }
        holder.ivShareItem.setImageResource(shareItems[position].iconRes);

    }

    @Override
    public int getItemCount() {
        return shareItems.length;
    }

    class ShareHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_share_item)
        ImageView ivShareItem;

        ShareHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the listener is null, taps are ignored.
                    if (listener != null) {
                        // The position is read at click time, so the lookup follows the holder's
                        // current place in the list.
                        listener.onItemClick(shareItems[getLayoutPosition()]);
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShareItem shareItem);
    }
}
