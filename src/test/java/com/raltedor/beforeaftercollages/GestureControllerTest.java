/*
 * Drives FreeFormView's gesture handling with hand-built MotionEvents. The listener records drag
 * starts as held and empty touches as tapped, each with whether the reported object is the test's
 * item, so one list shows what every gesture was taken for.
 */
package com.raltedor.beforeaftercollages;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.raltedor.freeform.FreeFormView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureControllerTest {
    private final List<String> calls = new ArrayList<>();
    private FreeFormView view;
    private CollageItem item;

    @Before
    public void setUp() {
        view = new FreeFormView(RuntimeEnvironment.getApplication(), null);
        view.setOnTapListener(new FreeFormView.ObjectListener() {
            public void onItemActivated(Object obj, boolean doubleTapped) {
            }

            public void onItemSelected(Object obj, boolean doubleTapped) {
            }

            public void onItemDragStarted(Object obj, GestureController.TouchPoint touchPoint) {
                calls.add("held " + (obj == item));
            }

            public void onItemMoved(Object obj, GestureController.TouchPoint touchPoint) {
            }

            public void onEmptyTouched(Object obj, GestureController.TouchPoint touchPoint) {
                calls.add("tapped " + (obj == item));
            }
        });
        // a 100 px sticker on a 1000 px canvas: 200 px wide at (500, 500)
        item = new CollageItem(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 1000, 1000);
        view.addItem(item);
        view.commitLastItem();
    }

    /**
     * Builds an event with one pointer per x,y pair and pointer ids from 0, delivers it straight
     * to onTouchEvent, then recycles it.
     */
    private void send(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void twoFingersScaleAndTurnTheItemUnderThem() {
        send(0, MotionEvent.ACTION_DOWN, 450, 500);
        // The second finger's down carries pointer index 1 in the action's index bits.
        send(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 450, 500, 550, 500);
        // The fingers go from 100 px apart horizontally to 200 px apart vertically around the same
        // midpoint. Scale 2 times the starting 2 gives 4, the turn is π/2, the centre stays at
        // 500, and the 400 px wide item's left is 500 − 200 = 300.
        send(20, MotionEvent.ACTION_MOVE, 500, 400, 500, 600);
        assertEquals(4, item.getScaleX(), 0.001);
        assertEquals(Math.PI / 2, item.getRotation(), 0.001);
        assertEquals(500, item.getCenterX(), 0.001);
        assertEquals(300, item.getLeft(), 0.001);
    }

    @Test
    public void aHeldTouchIsALongPressAndAJitterIsStillATap() {
        send(0, MotionEvent.ACTION_DOWN, 500, 500);
        // An up exactly LONG_PRESS_MS after the down still counts as a long press, reported as a
        // drag start on the item.
        send(GestureController.LONG_PRESS_MS, MotionEvent.ACTION_UP, 500, 500);
        send(1000, MotionEvent.ACTION_DOWN, 500, 500);
        // A 5 by 3 px move stays a tap and leaves the item where it was.
        send(1010, MotionEvent.ACTION_MOVE, 505, 503);
        send(1020, MotionEvent.ACTION_UP, 505, 503);
        // A tap at (900, 900) misses the item, which spans 400 to 600.
        send(2000, MotionEvent.ACTION_DOWN, 900, 900);
        send(2010, MotionEvent.ACTION_UP, 900, 900);
        assertEquals(List.of("held true", "tapped true", "tapped false"), calls);
        assertEquals(500, item.getCenterX(), 0.001);
    }
}
