/*
 * Shows scanned BrushDevice entries as rows that carry a manufacturer icon. Binding converts each
 * device to manufacturer info and has ManufacturerUtils load the matching icon URL into the row's
 * image, with a placeholder resource. A row tap hands the device at that adapter position to the
 * listener.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ScanRecyclerAdapter extends RecyclerView.Adapter<ScanRecyclerAdapter.NormalViewHolder> {

    private Context context;

    /**
     * Held by reference; clicks and binds both index into it, so changes must be followed by a
     * notify call.
     */
    private List<BrushDevice> deviceList;

    private OnItemClickListener listener;

    public ScanRecyclerAdapter(Context context, List<BrushDevice> list, OnItemClickListener listener) {
        this.context = context;
        this.deviceList = list;
        this.listener = listener;
    }


    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_devices_item, null, false);
        return new NormalViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(NormalViewHolder holder, int position) {
        // A new builder is made on each bind, so a recycled row loads the icon for its new device,
        // with center_scan_brush as the placeholder resource.
        new ManufacturerUtils.ManufacturerBuilder()
                .setUrlType(ManufacturerUtils.GET_ICON_URL)
                .setInfo(ManufacturerUtils.deviceToManufacturerInfo(deviceList.get(position)))
                .setContext(context)
                .setIv(holder.ivBrushIc)
                .setPlaceRes(R.mipmap.center_scan_brush)
                .loadImg();
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Inner class, so its click handler can read the adapter's deviceList.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_brush_ic)
        ImageView ivBrushIc;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;

        NormalViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is -1 while a change to the list is not laid out yet;
                    // such a tap is dropped rather than taken for a row that may have moved.
                    int position = getAdapterPosition();
                    if (null != listener && position != RecyclerView.NO_POSITION) {
                        // The device is looked up at tap time rather than bind time, so the
                        // listener gets the list's current entry.
                        listener.onItemClick(deviceList.get(position));
                    }
                }
            });
        }
    }


    /**
     * Receives the tapped device itself rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick(BrushDevice device);
    }
}
