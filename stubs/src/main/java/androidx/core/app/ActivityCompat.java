package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for androidx.core:core (an AAR, whose classes Maven leaves off the class path), with
 * the one member the code calls. It asks the real Activity, as the library does on API 23 and
 * later, so the answer arrives in that Activity's onRequestPermissionsResult.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
