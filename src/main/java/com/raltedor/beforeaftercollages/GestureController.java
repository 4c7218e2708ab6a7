/*
 * The first finger picks the target through findObjectAt, and its transform is copied into start
 * together with the down point; each move then sends start plus the finger's offset to
 * updateTransform. A second finger re-bases the gesture at the two fingers' midpoint and adds the
 * span ratio and the angle change, and lifting one finger re-bases again on the other so the
 * object does not jump. start, current and touchPoint are reused for every event, so a listener
 * must copy any values it keeps.
 */
package com.raltedor.beforeaftercollages;

import android.view.MotionEvent;

/**
 * Turns touches into moves, pinch scales and two-finger rotations of the object under the first
 * finger. A touch that does not move is a tap, or a long press when held for LONG_PRESS_MS; the
 * listener gets onObjectTapped or onObjectMoved for those. Angles are in radians.
 */
public class GestureController {

    public interface GestureListener {
        Object findObjectAt(TouchPoint touchPoint);

        void fillTransformParams(Object obj, CollageShape.TransformParams params);

        boolean updateTransform(Object obj, CollageShape.TransformParams params, TouchPoint touchPoint);

        void onTouchUpdated(Object obj, TouchPoint touchPoint);

        void onObjectTapped(Object obj, TouchPoint touchPoint);

        void onObjectMoved(Object obj, TouchPoint touchPoint);
    }

    public static class TouchPoint {
        private float x, y;

        public void set(TouchPoint other) {
            x = other.x;
            y = other.y;
        }

        void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * Pixels a single finger may drift before a touch stops counting as a tap or long press.
     */
    static final float TAP_SLOP = 10;
    static final long LONG_PRESS_MS = 500;

    private final GestureListener listener;
    private final TouchPoint touchPoint = new TouchPoint();
    /**
     * Snapshot of the target's transform at the last re-base; every update is computed from it,
     * not from the previous update.
     */
    private final CollageShape.TransformParams start = new CollageShape.TransformParams();
    private final CollageShape.TransformParams current = new CollageShape.TransformParams();
    private Object target;
    /**
     * downX and downY are the finger point, or midpoint, matching start; startSpan and startAngle
     * hold the two-finger distance and angle at pinch start.
     */
    private float downX, downY, startSpan, startAngle;
    private boolean moved, pinching;
    private long downTime;

    public GestureController(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Only pointers 0 and 1 are measured, so a third finger changes nothing.
     */
    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0));
    }

    // Starts a new drag from the given point with the object's current transform.
    private void restart(float x, float y) {
        downX = x;
        downY = y;
        if (target != null) {
            // With no target, start keeps its old values, but moves are skipped then anyway.
            listener.fillTransformParams(target, start);
        }
    }

    public boolean onTouchEvent(MotionEvent e) {
        // touchPoint always follows pointer 0, also during a pinch.
        touchPoint.set(e.getX(), e.getY());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                target = listener.findObjectAt(touchPoint);
                moved = false;
                pinching = false;
                downTime = e.getEventTime();
                restart(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the change from one to two fingers starts a pinch, and only when something
                // was hit.
                if (target != null && e.getPointerCount() == 2) {
                    restart((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
                    startSpan = span(e);
                    startAngle = angle(e);
                    pinching = true;
                    // Setting moved keeps the release from counting as a tap or long press.
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pinching) {
                    // Picks the other of the first two pointers, so the drag resumes under the
                    // finger still down.
                    int remaining = e.getActionIndex() == 0 ? 1 : 0;
                    pinching = false;
                    restart(e.getX(remaining), e.getY(remaining));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (target == null) {
                    break;
                }
                float factor = 1;
                float turn = 0;
                float x = e.getX();
                float y = e.getY();
                if (pinching && e.getPointerCount() >= 2) {
                    x = (e.getX(0) + e.getX(1)) / 2;
                    y = (e.getY(0) + e.getY(1)) / 2;
                    // Example: a start span of 100 and a current span of 150 give factor 1.5, so a
                    // start scale of 2 becomes 3; a zero start span leaves the scale as it was.
                    factor = startSpan > 0 ? span(e) / startSpan : 1;
                    turn = angle(e) - startAngle;
                } else if (!moved && Math.hypot(x - downX, y - downY) < TAP_SLOP) {
                    break;
                }
                moved = true;
                // Example: start centre (100, 100) with the finger moved from (50, 50) to (80, 60)
                // gives (130, 110); scale and angle change only where the start flags allow.
                current.set(start.getX() + x - downX, start.getY() + y - downY,
                        start.updateScale, start.updateScale ? start.getScale() * factor : start.getScale(),
                        start.updateScaleXY, start.getScaleX() * (start.updateScaleXY ? factor : 1),
                        start.getScaleY() * (start.updateScaleXY ? factor : 1),
                        start.updateAngle, start.getAngle() + (start.updateAngle ? turn : 0));
                listener.updateTransform(target, current, touchPoint);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A long press needs a target; a long hold over nothing is reported as a tap
                    // with a null object.
                    if (target != null && e.getEventTime() - downTime >= LONG_PRESS_MS) {
                        listener.onObjectMoved(target, touchPoint);
                    } else {
                        listener.onObjectTapped(target, touchPoint);
                    }
                }
                target = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                target = null;
                break;
        }
        // Runs for every event; after up or cancel the target is already null.
        listener.onTouchUpdated(target, touchPoint);
        return true;
    }
}
