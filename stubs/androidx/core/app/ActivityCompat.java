// Stand-in for androidx.core.app.ActivityCompat: the runtime-permission calls Dexter makes, through the framework.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Unlike the library, there is no permission delegate and no result callback for platforms
     * below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
