package zalvotia.net.cn.aibrush.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Base of the screens that download updates to external storage: getPermissions asks for the
 * storage permission while it is not granted.
 */
public abstract class CheckPermissionsActivity extends BaseActivity {

    private static final int REQUEST_STORAGE_PERMISSION = 0x10;
    private static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    protected void getPermissions() {
        if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{STORAGE_PERMISSION}, REQUEST_STORAGE_PERMISSION);
        }
    }
}
