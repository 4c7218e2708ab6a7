/*
 * Holds one slot photo's state (centre, x and y scale, rotation in radians, outline path and a
 * lock flag) and both draws and hit-tests from that state. setBounds gives the starting cover fit;
 * applyTransform then replaces centre, scales and angle at once from a TransformParams, the same
 * type GestureController uses to carry the start and current values of a gesture. The path serves
 * drawing and hit testing alike: when set it clips the photo and decides taps, and when unset the
 * photo draws unclipped and taps test its unrotated box.
 */
package com.raltedor.beforeaftercollages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A photo placed in a frame slot. It is drawn clipped to the slot's outline path, and moves,
 * scales and turns inside it. Rotation is in radians.
 */
public class CollageShape {

    /**
     * A position, scale and angle handed between GestureController and the objects it moves.
     * The flags say which of scale, separate x/y scales and angle the object lets a gesture
     * change.
     */
    public static class TransformParams {
        private float x, y, scale = 1, scaleX = 1, scaleY = 1, angle;
        /**
         * Package-private so GestureController reads them directly; it copies them from the start
         * params into every update, so whatever fillTransformParams sets holds for the whole
         * gesture.
         */
        boolean updateScale, updateScaleXY, updateAngle;

        public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Path path;
    /**
     * Scale 1 and angle 0 until setBounds or applyTransform change them.
     */
    private float centerX, centerY, scaleX = 1, scaleY = 1, rotation;
    private boolean locked;

    public CollageShape(Bitmap bitmap, Resources resources) {
        this.bitmap = bitmap;
    }

    /**
     * Centres the photo on the rectangle and scales it to cover it. An empty rectangle leaves the
     * photo at scale 0 until real bounds are set.
     */
    public void setBounds(RectF bounds) {
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        // Example: bounds of 200 by 100 on a 400 by 400 bitmap give max(0.5, 0.25) = 0.5, a 200 by
        // 200 photo that covers the slot and overhangs it top and bottom.
        float cover = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        scaleX = cover;
        scaleY = cover;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean applyTransform(TransformParams params) {
        centerX = params.getX();
        centerY = params.getY();
        // With updateScaleXY the separate scales are used; otherwise getScale sets both axes, so a
        // uniform update replaces any earlier difference between x and y.
        scaleX = params.updateScaleXY ? params.getScaleX() : params.getScale();
        scaleY = params.updateScaleXY ? params.getScaleY() : params.getScale();
        rotation = params.getAngle();
        // Always returns true.
        return true;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * A point counts when it lies in the slot outline; without one, in the photo's unrotated
     * bounds.
     */
    public boolean containsPoint(float x, float y) {
        if (path == null) {
            // Example: a 400 by 300 bitmap at scale 0.5 gives half sizes 100 and 75, so a point
            // hits when it is within 100 pixels horizontally and 75 vertically of the centre.
            float halfWidth = bitmap.getWidth() * scaleX / 2;
            float halfHeight = bitmap.getHeight() * scaleY / 2;
            return Math.abs(x - centerX) <= halfWidth && Math.abs(y - centerY) <= halfHeight;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        Rect clip = new Rect();
        bounds.roundOut(clip);
        // Region.setPath needs a clip region; the path bounds rounded out to whole pixels keep
        // every part of the outline inside it.
        region.setPath(path, new Region(clip));
        // The touch coordinates are truncated to whole pixels before the test.
        return region.contains((int) x, (int) y);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        if (path != null) {
            // The clip is set before the translate, so the path is taken in view coordinates, not
            // the photo's own.
            canvas.clipPath(path);
        }
        // Translate, rotate, then scale, with the bitmap drawn centred on the origin, put the
        // photo's middle at (centerX, centerY) and turn and scale it about that point.
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(rotation));
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        // Restoring also removes the clip, so later drawing is not confined to this slot.
        canvas.restore();
    }
}
