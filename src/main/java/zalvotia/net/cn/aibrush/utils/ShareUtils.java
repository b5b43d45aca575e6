/*
 * Fills the two share layouts with brushing data, renders a ScrollView's content into a bitmap and
 * writes it as a PNG into the app cache. A share screen fills its views with setShareHistoryView
 * or setShareScoreView, captures them with getBitmap and stores the result with saveBitmap.
 * saveBitmap always writes to the path from getShareCachePath, which getDiskCacheDir resolves, so
 * each save replaces the previous image.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.views.BrushScoreView;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    public static void setShareHistoryView(View shareView, Context context) {
        TextView shareTime = shareView.findViewById(R.id.tv_share_time);
        // Keeps only the text before the first space of the formatted current time; if that text
        // has no space, the whole string is shown.
        shareTime.setText(ParseData.getTime(System.currentTimeMillis()).split(" ")[0]);
        TextView shareHistoryTips = shareView.findViewById(R.id.tv_share_history_tips);
        // The tip string is formatted with two arguments: the app name and the use-day count that
        // DBHelper reads through the application context.
        shareHistoryTips.setText(context.getString(R.string.share_history_tips, context
                .getString(R.string.app_name), DBHelper.getInstance(context.getApplicationContext())
                .getUseDays()));
    }

    public static void setShareScoreView(View shareView, BrushScore brushScore) {
        // A null score returns at once and leaves every view as it was inflated.
        if (null == brushScore) {
            return;
        }
        TextView shareTime = shareView.findViewById(R.id.tv_share_score_time);
        ImageView shareIcon = shareView.findViewById(R.id.iv_share_score_icon);
        TextView shareTips = shareView.findViewById(R.id.tv_share_score_tips);
        TextView shareScoreText = shareView.findViewById(R.id.tv_share_score_result);
        BrushScoreView shareBrushScore = shareView.findViewById(R.id.brush_score_view);
        shareTime.setText(brushScore.getBrushTime());
        shareIcon.setImageResource(brushScore.getScoreIc());
        shareTips.setText(brushScore.getScoreTips());
        shareScoreText.setText(String.valueOf(brushScore.getTotalScore()));
        shareBrushScore.setTimeScore(brushScore.getTimeScore());
        shareBrushScore.setStrengthScore(brushScore.getStrengthScore());
        shareBrushScore.setScopeScore(brushScore.getScopeScore());
    }

    public static final String SHARE_CACHE_IMG = "shareCache.png";

    /**
     * The share image always has the same name inside the cache directory that getDiskCacheDir
     * picks, so a new capture overwrites the old file.
     */
    public static String getShareCachePath() {
        return getDiskCacheDir(InitApplication.getInstance()) + File
                .separator + SHARE_CACHE_IMG;
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // Uses the external cache when storage is mounted or built in (not removable) and the
        // external cache is there, and falls back to the internal cache otherwise.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Returns true only when the file opened, compress reported success, and flush and close threw
     * nothing; PNG is lossless, so the quality value 100 has no effect.
     */
    public static boolean saveBitmap(Bitmap bm) {
        boolean b;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getShareCachePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // When the file can't be opened, for example because the cache directory is missing, the
        // stack trace is printed and false is returned.
        if (out != null) {
            try {
                b = (bm.compress(Bitmap.CompressFormat.PNG, 100, out));
                out.flush();
                out.close();
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }
        return b;
    }

    /**
     * The heights of all children are summed, so the bitmap holds the full scrollable content
     * rather than the visible part: a 1080 px wide view with a 2400 px child gives a 1080x2400
     * ARGB_8888 bitmap of about 10.4 MB.
     */
    public static Bitmap getBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child is given a white background so the exported image has no transparent
            // areas; this stays on the live views after the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

}
