/*
 * Reads and writes one private preferences file named collage_prefs, opened afresh from the given
 * context on every call. Missing keys read as false or 0, so a stored 0 and a key never set look
 * the same.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one SharedPreferences file shared by every screen: list positions, the
 * picked image count and the ADS switch. An int never stored reads as 0, a boolean as false.
 */
public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("collage_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, int value, String key) {
        // The value comes before the key; apply writes in the background, while reads right after
        // already see the new value.
        prefs(context).edit().putInt(key, value).apply();
    }
}
