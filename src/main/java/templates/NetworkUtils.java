/*
 * Static helpers for the share screen: a connectivity check, a font loader that turns failures
 * into null, and share intents. All share methods build the same multiple-image send intent in
 * buildShareIntent. shareToApp and shareViaProvider pin that intent to one package, while
 * shareToAll wraps it in a system chooser.
 */
package templates;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.raltedor.beforeaftercollages.R;

import java.util.ArrayList;

/**
 * Connection check, font loading and the share intents of the share screen.
 */
public class NetworkUtils {
    public static boolean isConnected(Context context) {
        // Returns false when there is no active network, and also when one exists but is not yet
        // connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns null when the asset can't be read as a font.
     */
    public static Typeface loadTypeface(Context context, String path) {
        try {
            // createFromAsset throws a RuntimeException for a missing or unreadable asset, and the
            // catch below turns that into null for callers.
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Intent buildShareIntent(String text, ArrayList<Uri> files) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // the files are content:// uris that the receiving app is allowed to read
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Sends the images and text to one app.
     */
    public static void shareToApp(Context context, String text, ArrayList<Uri> files, String packageName) {
        Intent intent = buildShareIntent(text, files);
        // With a package set and no chooser, the intent goes straight to that app, and
        // startActivity throws ActivityNotFoundException when it isn't installed.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * The same as shareToApp.
     */
    public static void shareViaProvider(Context context, String text, ArrayList<Uri> files, String packageName) {
        shareToApp(context, text, files, packageName);
    }

    public static void shareToAll(Context context, String text, ArrayList<Uri> files) {
        Intent intent = buildShareIntent(text, files);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }
}
