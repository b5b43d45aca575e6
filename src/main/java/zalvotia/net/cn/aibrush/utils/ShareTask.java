package zalvotia.net.cn.aibrush.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Saves the picture to share to ShareUtils.getShareCachePath() off the main thread, then reports
 * on the main thread whether it was written.
 */
public class ShareTask extends AsyncTask<Void, Void, Boolean> {

    private Bitmap bitmap;

    private OnShareImgSaveListener listener;

    public ShareTask(Bitmap bitmap, OnShareImgSaveListener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return ShareUtils.saveBitmap(bitmap);
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        listener.isSaveSuccess(isSuccess);
    }

    public interface OnShareImgSaveListener {
        void isSaveSuccess(boolean isSuccess);
    }
}
