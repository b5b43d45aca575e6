package zalvotia.net.cn.updatelibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.SparseArray;

import java.io.File;

/**
 * File and package helpers for UpdateBean.
 */
public class UpdateConfig {

    /** The folder relDir on external storage, ending with a separator. */
    public static String getSDPath(String relDir) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + relDir + File.separator;
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /** Key 0: versionName, key 1: packageName of the APK at apkPath; empty when it can't be read. */
    public static SparseArray<String> getDownloadApkInfo(String apkPath, Context context) {
        SparseArray<String> info = new SparseArray<>();
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            info.put(0, packageInfo.versionName);
            info.put(1, packageInfo.packageName);
        }
        return info;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
