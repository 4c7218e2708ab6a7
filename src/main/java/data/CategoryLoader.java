package data;

import android.content.Context;

import templates.NetworkUtils;

/**
 * Tells a screen whether the content server can be reached before it asks StickerLoader for
 * anything. The callback receives a Boolean.
 */
public class CategoryLoader {
    /**
     * The result is a Boolean, typed as Object.
     */
    public interface Callback {
        void onResult(Object result);
    }

    private final Context context;

    public CategoryLoader(Context context) {
        this.context = context;
    }

    public void checkConnection(Context caller, Callback callback) {
        // Answers at once, before checkConnection returns, using the context given to the
        // constructor.
        callback.onResult(NetworkUtils.isConnected(context));
    }
}
