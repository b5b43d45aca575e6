/*
 * Supplies one vertical bar per UserWorkData entry to a Gallery, drawing a history chart. Each
 * item shows the session's start time at the bottom, a bar whose height is proportional to the
 * total score, and the score above the bar. The height given to the constructor is the pixel space
 * one item may use. setValue recomputes the layout params of all three views on every getView, so
 * recycled views are resized for their new entry.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.DensityUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class HistoryItemAdapter extends BaseAdapter {

    private Context context;

    private List<UserWorkData> dataList;

    /**
     * Pixel height available to one item; the bar length is scaled from what remains of it after
     * the labels.
     */
    private int height;


    public HistoryItemAdapter(Context context, int height, List<UserWorkData> dataList) {
        this.context = context;
        this.height = height;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Wrap width and full height, so each item spans the gallery vertically and is only as
            // wide as its content.
            Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.MATCH_PARENT);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_history_item, null);
            convertView.setLayoutParams(params);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Read from the tag on both paths, so a recycled view reuses the holder bound at
        // inflation.
        viewHolder = (ViewHolder) convertView.getTag();
        setValue(viewHolder, position);
        return convertView;
    }

    private void setValue(ViewHolder viewHolder, int position) {

        // 25 dp converted to pixels for the time label; the same value is subtracted from the
        // bar's space below.
        int tvTimeH = DensityUtils.dp2px(context, 25);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , tvTimeH);
        timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHolder.tvHistoryTime.setLayoutParams(timeParams);
        viewHolder.tvHistoryTime.setText(Config.getHistoryTime(dataList.get(position).getStartTime()));

        int score = Config.getTotalScore(dataList.get(position)); //通过电刷总得分计算得分按比例来算item的height

        int scoreH = DensityUtils.dp2px(context, 20);
        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , scoreH);
        // A top margin equal to the label height leaves a 20 dp gap above the score; together with
        // the label itself this is the 2 * scoreH reserved in the bar formula.
        scoreParams.topMargin = scoreH;
        scoreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The views stack with the time at the bottom, the bar above the time and the score above
        // the bar, so the bar's height decides where the score sits.
        scoreParams.addRule(RelativeLayout.ABOVE, R.id.tv_history_item);
        viewHolder.tvHistoryScore.setLayoutParams(scoreParams);
        viewHolder.tvHistoryScore.setText(String.valueOf(score));

        // The bar gets the height left after the time label and twice 20dp, scaled by score/100.
        // With height 600, scoreH 60 and tvTimeH 75, that leaves 405, so a score of 80 gives 324
        // px. Scores above 100 exceed the space, and too small a height gives a negative value.
        int barH = (int) ((height - 2 * scoreH - tvTimeH) / 100.00f * score);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 5.0F)
                , barH);
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        itemParams.addRule(RelativeLayout.ABOVE, R.id.tv_history_time);
        // Keeps a 2 dp gap between the bar and the time label.
        itemParams.bottomMargin = DensityUtils.dp2px(context, 2.0F);

        viewHolder.tvHistoryItem.setLayoutParams(itemParams);

    }

    /**
     * Holds the time, bar and score views found when the item is inflated.
     */
    static class ViewHolder {
        @BindView(R.id.tv_history_time)
        TextView tvHistoryTime;
        @BindView(R.id.tv_history_item)
        TextView tvHistoryItem;
        @BindView(R.id.tv_history_score)
        TextView tvHistoryScore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
