// Stand-in for the support library's ActivityCompat permission calls, handing on to the platform.
package android.support.v4.a;

import android.app.Activity;

public class a {
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
