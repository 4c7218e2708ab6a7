package compat;

import android.os.Build;

/**
 * Guards calls that exist only from Android 8.0 (API 26), such as notification channels.
 */
public class VersionCompat {
    public static void ensureSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new UnsupportedOperationException("Needs API 26, running on " + Build.VERSION.SDK_INT);
        }
    }
}
