package zalvotia.net.cn.updatelibrary.impl;

/**
 * What UpdateBean reports while checking, downloading and starting an update.
 */
public interface OnUpdateListener {

    /** The server's version name if it is newer, otherwise null. */
    void isLatest(String serverVerName);

    /** 0: a valid file is already stored, install or flash it; 1: download it first. */
    void startUpdate(int type);

    /** Download progress, 0..100. */
    void onDownloadProgress(int percent);

    /** The downloaded file's absolute path, or null when the download failed. */
    void isDownloadSuccess(String absPath);
}
