/*
 * Feeds a list of DiscoveryContent into a refreshable RecyclerView. Each row shows the item's
 * image, fetched through a Volley ImageLoader, along with its title and a play icon for audio
 * items. One ImageLoader with a 10 MiB bitmap cache is built per adapter and shared by every row
 * it binds. Rows built by onCreateViewHolder report taps to the OnItemClickListener with their
 * layout position.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.entity.DiscoveryContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class DiscoverAdapter extends BaseRecyclerAdapter<DiscoverAdapter.DiscoverViewHolder> {

    /**
     * The list is held by reference and read by position, so any change to it must be followed by
     * a notify call for the row count to stay right.
     */
    public List<DiscoveryContent> discoveryContents = null;

    private ImageLoader imageLoader;

    private OnItemClickListener listener;

    public DiscoverAdapter(Context context, List<DiscoveryContent> discoveryContent, OnItemClickListener listener) {
        this.discoveryContents = discoveryContent;
        // The loader uses the application-wide request queue, but its bitmap cache belongs to this
        // adapter, so a new adapter starts with an empty cache.
        imageLoader = new ImageLoader(InitApplication.getInstance().getRequestQueue(),
                new BitmapLruCache());
        this.listener = listener;
    }


    @Override
    public DiscoverViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so ButterKnife never binds them, their view
        // fields stay null and a tap on them opens nothing.
        return new DiscoverViewHolder(view, false, listener);
    }

    @Override
    public DiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_discovery_item, null);
        return new DiscoverViewHolder(view, true, listener);
    }

    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, int position, boolean isItem) {

        // Reads the list with no bounds check; getAdapterItemCount reports the same list's size,
        // so positions stay in range only while both see the same list.
        DiscoveryContent discoveryContent = discoveryContents.get(position);
        holder.ivDiscovery.setImageUrl(discoveryContent.getImage(), imageLoader);
        holder.tvDiscoveryTitle.setText(discoveryContent.getTitle());
        // Only an isaudio value of exactly 1 shows the play icon; GONE removes the icon from the
        // layout instead of leaving a blank space.
        if (discoveryContent.getIsaudio() == 1) {
            holder.ivDiscoveryPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivDiscoveryPlay.setVisibility(View.GONE);
        }

    }

    @Override
    public int getAdapterItemCount() {
        return discoveryContents.size();
    }

    /**
     * Gives the ImageLoader an in-memory cache keyed by image URL.
     */
    public class BitmapLruCache implements ImageLoader.ImageCache {

        /**
         * Bounded by bytes, not entries, because sizeOf returns each bitmap's byte count. For
         * example, a 1000x1000 ARGB_8888 bitmap weighs 4,000,000 bytes, so about two fit before
         * the least recently used ones are evicted.
         */
        private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };

        @Override
        public Bitmap getBitmap(String url) {
            Log.i("volley", "get cache from " + url);
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            Log.i("volley", "add cache from " + url);
            // Null bitmaps are skipped because LruCache rejects null values.
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
        }

    }

    /**
     * Inner class, so each holder is tied to its adapter instance.
     */
    public class DiscoverViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_discovery)
        NetworkImageView ivDiscovery;
        @BindView(R.id.tv_discovery_title)
        TextView tvDiscoveryTitle;
        @BindView(R.id.iv_discovery_play)
        ImageView ivDiscoveryPlay;

        DiscoverViewHolder(View itemView, boolean isItem, final OnItemClickListener listener) {
            super(itemView);
            if (!isItem) return;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is captured when the holder is built, and the position is the
                    // one laid out at the time of the tap.
                    listener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Receives the tapped row's index into discoveryContents.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
