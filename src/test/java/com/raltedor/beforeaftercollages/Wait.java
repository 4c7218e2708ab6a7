/*
 * Drives Robolectric's paused main looper from tests. until moves the looper forward in small
 * steps while it polls a condition, and forPost keeps the looper still until a background thread
 * queues a message.
 */
package com.raltedor.beforeaftercollages;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until background work (AsyncTask, Glide, executors) has delivered.
 */
public final class Wait {
    public static void until(BooleanSupplier done) {
        // The 15-second limit is wall-clock time, because background threads run on real time, not
        // on the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // the clock moves on, so frames (layout, drawing) run as on a device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The real sleep gives background threads time to make progress between looper
                // steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever was posted together with the last change, so callers see its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds the main looper until a background thread posts to it (two seconds at most), so a tap
     * can come while the background work is done but not yet shown.
     */
    public static void forPost() throws InterruptedException {
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        // If nothing is posted within two seconds, forPost simply returns without an error.
        int queued = queue.internalGetSize();
        long end = System.currentTimeMillis() + 2000;
        while (queue.internalGetSize() == queued && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }
}
