package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx.core:core (an AAR, whose classes Maven leaves off the class path), with
 * the one member the code calls. It answers through the real Context, as the library does on
 * API 23 and later.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
