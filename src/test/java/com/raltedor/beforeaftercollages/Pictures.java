/*
 * Makes solid-color PNG photos for the editor tests, replays finger paths on views, renders views
 * to bitmaps and runs an editor's save-and-share step. photo and read write files to disk and read
 * them back. touch and tap send MotionEvents straight to a view's dispatchTouchEvent. saveAndShare
 * clicks the save button, waits with Wait.until for the next started activity, and uses read to
 * return the saved collage's pixels.
 */
package com.raltedor.beforeaftercollages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos for the editors, touches on their canvases, and pixels of what they show.
 */
public final class Pictures {
    /**
     * Every photo is 240 by 180 pixels of one color, saved losslessly as PNG, so a test can
     * compare any pixel it reads back with exact equality.
     */
    public static File photo(File folder, String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The path is x,y pairs. The first pair is sent as ACTION_DOWN and each later pair as
     * ACTION_MOVE. One extra step at i == path.length lifts at the last pair. For three points
     * (six values) the events are DOWN at 0-1, MOVE at 2-3, MOVE at 4-5, then UP at 4-5 again, at
     * start, +2, +4 and +6 ms.
     */
    public static void touch(View view, float... path) {
        long start = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= path.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For a single point (tap), min(2, 0) = 0, so the UP comes where the DOWN went.
            int at = Math.min(i, path.length - 2);
            MotionEvent event = MotionEvent.obtain(start, start + i, action, path[at], path[at + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    public static void tap(View view, float x, float y) {
        touch(view, x, y);
    }

    /**
     * The view must already be laid out, because its current width and height size the bitmap.
     */
    public static Bitmap screen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap read(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Taps an editor's save button and returns the PNG it wrote to the gallery folder and opened
     * the share screen on.
     */
    public static Bitmap saveAndShare(Activity activity, int saveButtonId) {
        // The wait only peeks at the queue, so the share intent is still there for the next line
        // to take.
        activity.findViewById(saveButtonId).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareSave.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra(activity.getString(R.string.image_path_key)));
        assertTrue(saved.getParentFile().getPath().endsWith("Before After Collage/Saved"));
        return read(saved.getPath());
    }
}
