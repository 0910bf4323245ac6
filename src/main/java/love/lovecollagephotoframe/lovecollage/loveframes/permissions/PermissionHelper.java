package love.lovecollagephotoframe.lovecollage.loveframes.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage access for the screens that read and write photos: runs the caller's action once access
 * is granted, and asks for it otherwise.
 */
public class PermissionHelper {
    public static final int REQUEST_STORAGE = 101;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface AdCallback {
        void onComplete();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void checkPermissions(Activity activity, AdCallback callback) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
                return;
            }
        }
        callback.onComplete();
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults, PermissionCallback callback) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // A cancelled request comes back with no results, which is a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
