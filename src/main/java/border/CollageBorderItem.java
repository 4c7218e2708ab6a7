/*
 * Wraps a CollageItem, passing every move, fit, hit test and getter straight to it, and adds a
 * solid rectangle drawn behind the photo. The rectangle is the item's left, top, right and bottom
 * grown by borderSize on each side and turned by the item's rotation, so it follows every
 * transform the item takes. The border starts at 0 pixels and black paint, so setBorderSize and
 * setBorderColor decide whether any margin shows.
 */
package border;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltedor.beforeaftercollages.CollageItem;
import com.raltedor.beforeaftercollages.CollageShape;

/**
 * A free-form photo: a CollageItem that moves, scales and turns as usual, drawn on a solid border
 * of borderSize pixels around it that turns with it.
 */
public class CollageBorderItem {
    private final CollageItem item;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderSize;

    /**
     * canvasHeight comes before canvasWidth, here and in setSize, the same order CollageItem takes
     * them in.
     */
    public CollageBorderItem(Bitmap bitmap, int canvasHeight, int canvasWidth) {
        item = new CollageItem(bitmap, canvasHeight, canvasWidth);
    }

    public void setBorderSize(int size) {
        borderSize = size;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    /**
     * The canvas size that fitToCanvas places the photo against.
     */
    public void setSize(int canvasHeight, int canvasWidth) {
        item.setCanvasSize(canvasHeight, canvasWidth);
    }

    public void fitToCanvas() {
        item.fitToCanvas();
    }

    public boolean applyTransform(CollageShape.TransformParams params) {
        return item.applyTransform(params);
    }

    public void setTransform(float x, float y, float sx, float sy, float theta, float cx, float cy, float w, float h, int PW, int PH) {
        item.setTransform(x, y, sx, sy, theta, cx, cy, w, h, PW, PH);
    }

    public boolean containsPoint(float x, float y) {
        return item.containsPoint(x, y);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // getRotation is in radians and Canvas.rotate wants degrees; the pivot is the centre of
        // the unrotated bounds, so the border turns in place together with the photo.
        canvas.rotate((float) Math.toDegrees(item.getRotation()), (item.getLeft() + item.getRight()) / 2, (item.getTop() + item.getBottom()) / 2);
        // Example: bounds of 100 by 50 with borderSize 10 give a 120 by 70 rectangle; it is drawn
        // first, so the photo drawn after it covers the middle and a 10 pixel margin stays
        // visible.
        canvas.drawRect(item.getLeft() - borderSize, item.getTop() - borderSize, item.getRight() + borderSize, item.getBottom() + borderSize, borderPaint);
        // Restoring drops the rotation, so item.draw gets the canvas exactly as the caller passed
        // it.
        canvas.restore();
        item.draw(canvas);
    }

    public float getCenterX() {
        return item.getCenterX();
    }

    public float getCenterY() {
        return item.getCenterY();
    }

    public float getScaleX() {
        return item.getScaleX();
    }

    public float getScaleY() {
        return item.getScaleY();
    }

    public float getRotation() {
        return item.getRotation();
    }

    public float getLeft() {
        return item.getLeft();
    }

    public float getRight() {
        return item.getRight();
    }

    public float getTop() {
        return item.getTop();
    }

    public float getBottom() {
        return item.getBottom();
    }

    public int getWidth() {
        return item.getWidth();
    }

    public int getHeight() {
        return item.getHeight();
    }
}
