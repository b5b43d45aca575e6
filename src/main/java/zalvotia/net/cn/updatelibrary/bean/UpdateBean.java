/*
 * Checks a server for a newer APK or image file, decides whether a copy already on storage can be
 * used or must be fetched again, downloads it with progress, and launches the package installer.
 * An instance is built once through UpdateBuilder and then only read. Results arrive
 * asynchronously on OnUpdateListener: isLatest from checkUpdate, startUpdate(0 or 1) from
 * startUpdate, and onDownloadProgress and isDownloadSuccess from downloadFile. fileType selects
 * the ".apk" or ".img" branch throughout. serverVerName only comes from the builder, so
 * startUpdate compares against whatever version the caller passed in, not against what checkUpdate
 * reported.
 */
package zalvotia.net.cn.updatelibrary.bean;

import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.updatelibrary.impl.OnUpdateListener;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.math.BigInteger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no setters, so using a different server version or path means building a new instance.
 */
public final class UpdateBean {

    private static final String TAG = "UpdateBean";

    private Context context;
    private OnUpdateListener listener;

    /**
     * versionUrl is queried by checkUpdate; updateUrl is the download source for downloadFile.
     */
    private String versionUrl;
    private String updateUrl;

    /**
     * localVerName is the installed version; serverVerName is the target that a stored file is
     * checked against in startUpdate.
     */
    private String localVerName;
    private String serverVerName;

    /**
     * The stored file is getSDPath(filePath) + saveName + fileType, while doUpdate uses filePath
     * by itself.
     */
    private String saveName;
    private String filePath;
    private String fileType;

    /**
     * Only logged, in the image branch of startUpdate.
     */
    private String did;

    private UpdateBean(UpdateBuilder builder) {
        this.context = builder.context;
        this.localVerName = builder.localVerName;
        this.versionUrl = builder.versionUrl;
        this.listener = builder.listener;

        this.updateUrl = builder.updateUrl;
        this.serverVerName = builder.serverVerName;
        this.filePath = builder.filePath;
        this.saveName = builder.saveName;
        this.fileType = builder.fileType;
        this.did = builder.did;
    }

    /**
     * 获取服务器最新版本名
     */
    public void checkUpdate () {
        // The response is parsed as a JSON array and only its first element is read.
        FinalHttp fh = new FinalHttp();

        fh.get(versionUrl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                L.e(TAG, "o = " + o);

                try {
                    JSONArray jsonArray = new JSONArray(o.toString());
                    if(jsonArray.length() > 0){
                        JSONObject obj = jsonArray.getJSONObject(0);
                        // A switch on a String throws NullPointerException if fileType is null.
                        switch (fileType) {
                            case ".apk":
                                if(obj.has("verName")){
                                    String verName = obj.getString("verName");
                                    // Reports only a strictly newer server version: server "1.10"
                                    // with local "1.9" gives "1.10", while equal versions give
                                    // null.
                                    if (compareVerName(verName, localVerName) > 0) {
                                        L.i(TAG, "localVerName = " + localVerName);
                                        L.i(TAG, "serverVerName = " + verName);
                                        listener.isLatest(verName);
                                    } else {
                                        listener.isLatest(null);
                                    }
                                } else {
                                    listener.isLatest(null);
                                }
                                break;

                            case ".img":
                                if(obj.has("date") && obj.has("version")){
                                    // Image versions are not compared here; whenever both keys
                                    // exist, the date and version joined by an underscore are
                                    // reported and the decision is left to the caller.
                                    String dateVer = obj.getString("date") + "_" + obj.getString("version");
                                    listener.isLatest(dateVer);
                                } else {
                                    listener.isLatest(null);
                                }
                                break;
                            default:
                                listener.isLatest(null);
                                break;
                        }
                    } else {
                        listener.isLatest(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.i(TAG, "JSONException e = " + e.toString());
                    listener.isLatest(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                L.i(TAG, "onFailure errorNo = " + errorNo + ", strMsg = " + strMsg);
                // A network failure is reported the same way as "no newer version", so the
                // listener cannot tell the two apart.
                listener.isLatest(null);
            }
        });
    }

    /**
     * 开启升级的准备工作
     */
    public void startUpdate () {

        // Built the same way as in downloadFile, so a file downloaded earlier is found here.
        String path = UpdateConfig.getSDPath(filePath) + saveName + fileType;
        L.e(TAG, "path = " + path);

        //判断文件是否存在, 否则通知下载
        if(UpdateConfig.fileIsExists(path)) {
            L.i(TAG, "apk存在");
            switch (fileType) {
                case ".apk":
                    // Key 0 holds the archive's version name and key 1 its package name; an empty
                    // value means the archive could not be read, and it is treated as an
                    // unfinished download.
                    SparseArray<String> sparseArray = UpdateConfig.getDownloadApkInfo(path, context);
                    String downloadPackageName = sparseArray.get(1);
                    String downloadVerName = sparseArray.get(0);

                    if(TextUtils.isEmpty(downloadPackageName) || TextUtils.isEmpty(downloadVerName)){
                        L.i(TAG, "apk未下载完成删除重新下载升级");

                        //删除apk重新下载
                        if(UpdateConfig.deleteFile(path)){
                            listener.startUpdate(1);
                        }

                        break;
                    }

                    //判断packagename
                    if (downloadPackageName.equals(UpdateConfig.getPackageName(context))) {

                        // Stored newer than server gives 0, stored older is deleted and gives 1,
                        // and equal gives 0 only if it is also newer than the installed version.
                        // Otherwise the file is deleted with no callback: stored "2.0", server
                        // "2.0", local "1.9" gives 0, while local "2.0" only deletes.
                        if (compareVerName(downloadVerName, serverVerName) > 0) {

                            // 立即升级
                            L.i(TAG, "立即升级");
                            listener.startUpdate(0);

                        } else if (compareVerName(downloadVerName, serverVerName) < 0) {
                            L.i(TAG, "删除apk并下载升级");

                            // 删除apk，重新从服务器下载安装包
                            if (UpdateConfig.deleteFile(path)) {
                                listener.startUpdate(1);
                            }

                        } else if (compareVerName(downloadVerName, serverVerName) == 0) {
                            if (compareVerName(downloadVerName, localVerName) > 0) {

                                // 直接升级软件
                                L.i(TAG, "直接升级");
                                listener.startUpdate(0);

                            } else {
                                // 删除apk
                                L.i(TAG, "删除apk");
                                UpdateConfig.deleteFile(path);
                            }
                        }

                    } else {

                        // 包名不同：删除apk，重新从服务器下载安装包
                        if (UpdateConfig.deleteFile(path)) {
                            listener.startUpdate(1);
                        }
                    }

                    break;
                case ".img":
                    L.e(TAG, "savename = " + saveName);
                    L.e(TAG, "serverVerName = " + serverVerName);
                    L.e(TAG, "did = " + did);
                    // A stored image is accepted when its save name contains the server version
                    // text; a fileType other than ".apk" or ".img" leaves this switch with no
                    // callback.
                    if (saveName.contains(serverVerName)) {
                        listener.startUpdate(0);
                    } else {
                        //删除文件重新下载
                        if(UpdateConfig.deleteFile(path)){
                            listener.startUpdate(1);
                        }
                    }
                    break;
            }

        } else {
            L.i(TAG, "apk不存在");
            // Nothing stored yet, so a download is requested.
            listener.startUpdate(1);
        }
    }

    /**
     * 下载升级文件
     */
    public void downloadFile () {
        FinalHttp fHttp = new FinalHttp();

        String sdPath = UpdateConfig.getSDPath(filePath);
        final String path = sdPath + saveName + fileType;
        File fileDir = new File(sdPath);

        // The directory is created first because the download writes straight into the path inside
        // it.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        L.i(TAG, "fHttp updateUrl = " + updateUrl);

        fHttp.download(updateUrl, path, true, new AjaxCallBack<File>() {

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Computed in double and then truncated: 512 of 2048 bytes gives 25.
                int progress = (int) (((double) current / count)  * 100);
                L.i(TAG, "count = " + count + " current = " + current + " 百分比：" + progress + "%");
                listener.onDownloadProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                L.i(TAG, "path = " + (file == null ? "null" : file.getAbsoluteFile().toString()));

                // Hands the absolute path of the written file to the listener.
                listener.isDownloadSuccess(file.getAbsoluteFile().toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                L.i(TAG, "Throwable = " + t.toString() + ", errorNo = " +  errorNo + ", strMsg = " + strMsg);
                // The partial file is removed so that a later startUpdate does not find a broken
                // file at this path.
                UpdateConfig.deleteFile(path);
                listener.isDownloadSuccess(null);
            }
        });
    }

    /**
     * 执行apk升级
     */
    public void doUpdate () {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            File file = new File(filePath);
            //通过FileProvider创建一个content类型的Uri
            Uri contentUri = FileProvider.getUriForFile(context, UpdateConfig.getPackageName(context) + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Compares version names part by part, numerically where both parts are numbers, so "1.10" is
     * newer than "1.9". A missing part counts as "0".
     */
    private static int compareVerName(String verName, String other) {
        // The dot is escaped because split takes a regex, and an unescaped dot would match every
        // character.
        String[] parts = verName.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            String part = i < parts.length ? parts[i] : "0", otherPart = i < otherParts.length ? otherParts[i] : "0";
            // BigInteger keeps long digit runs from overflowing; for "1.0" against "1", the
            // missing part becomes "0" and the result is 0. Parts that are not all digits, such as
            // "1b" against "1a", are compared as plain strings.
            int result = part.matches("\\d+") && otherPart.matches("\\d+")
                    ? new BigInteger(part).compareTo(new BigInteger(otherPart)) : part.compareTo(otherPart);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Each setter returns the builder for chaining, and unset fields stay null; which ones are
     * needed depends on the method called later, for example versionUrl, fileType and listener for
     * checkUpdate.
     */
    public static class UpdateBuilder {
        private Context context;
        private OnUpdateListener listener;

        private String versionUrl;
        private String updateUrl;

        private String localVerName;
        private String serverVerName;

        private String saveName;
        private String filePath;
        private String fileType;

        private String did;

        public UpdateBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public UpdateBuilder setLocalVerName(String localVerName) {
            this.localVerName = localVerName;
            return this;
        }

        public UpdateBuilder setUpdateListener(OnUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateBuilder setVersionUrl(String versionUrl) {
            this.versionUrl = versionUrl;
            return this;
        }

        public UpdateBuilder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public UpdateBuilder setServerVerName(String serverVerName) {
            this.serverVerName = serverVerName;
            return this;
        }

        public UpdateBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public UpdateBuilder setSaveName(String saveName) {
            this.saveName = saveName;
            return this;
        }

        public UpdateBuilder setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public UpdateBuilder setDid(String did) {
            this.did = did;
            return this;
        }

        public UpdateBean build() {
            return new UpdateBean(this);
        }
    }
}
