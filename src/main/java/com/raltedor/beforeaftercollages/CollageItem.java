/*
 * Holds one bitmap layer of a collage and draws it on a Canvas. The layer keeps a centre, a
 * per-axis scale, a rotation in radians, and an axis-aligned box derived from those values.
 * fitToCanvas sizes the layer, and applyTransform or setTransform move it; each of these
 * recomputes the box. draw rotates the canvas about the box centre. When the layer is embossed
 * with shape 0, draw also paints a border with resize and rotate handles and stores their
 * screen-space bounds. The hit tests read the state left by the last transform and the last draw,
 * so the handle tests only work after a draw.
 */
package com.raltedor.beforeaftercollages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class CollageItem {
    private CutomTextView textView;
    /**
     * Bitmap size in pixels. Both values stay 0 until fitToCanvas copies them from the bitmap, so
     * bounds computed earlier collapse to a point at the centre.
     */
    private int width, height;
    private boolean selected;

    private Bitmap bitmap;
    /**
     * rotation is in radians; draw converts it to degrees.
     */
    private float scaleX, scaleY, rotation;
    private float centerX;
    private float centerY;
    /**
     * Unrotated box around the centre. The rotation is not reflected here, so hit tests on this
     * box ignore it.
     */
    private float left, top, right, bottom;
    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();
    private boolean embossed;
    private int color;
    private int strokeWidth = 7;
    private int shapeType;
    private RectF clipRect;
    private boolean initialized;
    private boolean clipEnabled = false;
    /**
     * Margin around the image for the embossed border; draw adds a further 20 pixels on each side.
     */
    public int padding = 15;
    /**
     * Bit 2 selects per-axis scaling in applyTransform; at the initial value of 1 that bit is
     * clear.
     */
    private int layerType = 1;
    private Bitmap resizeIcon, rotateIcon;
    private RectF resizeIconBounds, rotateIconBounds;
    private String label;
    private boolean dirty = false;
    private int alpha = 255;
    private int canvasWidth,canvasHeight;

    /**
     * Note the argument order: height comes before width. The bitmap is not measured here; width
     * and height stay 0 until fitToCanvas.
     */
    public CollageItem(Bitmap b,int canvasHeight,int canvasWidth) {
        this.canvasWidth=canvasWidth;
        this.canvasHeight=canvasHeight;
        bitmap = b;
        initialized = true;
    }

    /**
     * Half-extents use integer division before scaling, so width 101 at scale 2 gives 50 * 2 =
     * 100, not 101. Returns true on every call.
     */
    private boolean updateBounds(float cx, float cy, float sx, float sy, float r) {

        float halfWidth = ((width / 2) * sx);
        float halfHeight = ((height / 2) * sy);
        centerX = cx;
        centerY = cy;
        scaleX = sx;
        scaleY = sy;
        rotation = r;
        left = cx - halfWidth;
        top = cy - halfHeight;
        right = cx + halfWidth;
        bottom = cy + halfHeight;
        return true;
    }

    public void setResizeIcon(Bitmap b) {
        resizeIcon = b;
    }

    /**
     * With layerType 1 the test (1 & 2) is 0, so the uniform getScale value is used for both axes
     * and the per-axis scales are ignored.
     */
    public boolean applyTransform(CollageShape.TransformParams params) {

        return updateBounds(
                params.getX(),
                params.getY(),
                (layerType & 2) != 0 ? params.getScaleX() : params.getScale(),
                (layerType & 2) != 0 ? params.getScaleY() : params.getScale(),
                params.getAngle()
        );

    }

    public void setLabel(String l) {
        label = l;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    public void setTextView(CutomTextView t) {
        textView = t;
    }

    /**
     * With clipping on, the point is tested against the whole canvas rectangle instead of the
     * item's box, so any point on the canvas counts as inside. Coordinates are truncated to int
     * first.
     */
    public boolean containsPoint(float x, float y) {
        if(clipEnabled){
            return  clipRect.contains((int)x,(int)y);
        }
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * The canvas is rotated about the box centre. The matrix repeats the same rotation, so handle
     * rectangles drawn in local space can be mapped to the screen space that touch points use.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        float cx = (right + left) / 2;
        float cy = (bottom + top) / 2;
        // Without a bitmap, the save is undone and nothing is drawn.
        if(bitmap == null){
               canvas.restore();
        }else {
            Rect r = new Rect((int) left, (int) top, (int) right, (int) bottom);

                // The clip is applied before rotating, so it stays aligned with the canvas edges.
                if(clipEnabled)
                    canvas.clipRect(clipRect);
                canvas.translate(cx, cy);
                // Radians to degrees: a rotation of π/2 becomes 90.
                canvas.rotate(rotation * 180 / (float) Math.PI);
                canvas.translate(-cx, -cy);
                // The matrix is a reused field, so it is reset on each draw. The pre-calls compose
                // translate, rotate and translate back, in the same way as the canvas steps above.
                matrix.reset();
                matrix.preTranslate(cx, cy);
                matrix.preRotate(rotation * 180 / (float) Math.PI);
                matrix.preTranslate(-cx, -cy);

                if (isEmbossed()) {
                    Paint ePaint = new Paint();
                    ePaint.setColor(color);
                    ePaint.setMaskFilter(new EmbossMaskFilter(new float[]{0f, 1f, .5f}, .8f, 3, 3f));
                    ePaint.setStrokeWidth(strokeWidth);
                    ePaint.setStyle(Paint.Style.STROKE);
                    Path path = new Path();
                    if (shapeType == 0) {
                        // The border lies padding + 20 outside the box on every side; with padding
                        // 15 that is 35 pixels.
                        Rect borderRect = new Rect((int) left - padding - 20, (int) top - padding - 20,
                                (int) right + padding + 20, (int) bottom + padding + 20);
                        canvas.drawRect(borderRect, ePaint);

                        // handle at the bottom-right corner; its bounds are mapped to screen space for hit tests
                        if (resizeIcon != null) {
                            resizeIconBounds = null;
                            // The handle is a square of the icon's width, centred on the border
                            // corner; the width is used for both axes.
                            resizeIconBounds = new RectF(borderRect.right - resizeIcon.getWidth() / 2,
                                    borderRect.bottom - resizeIcon.getWidth() / 2,
                                    borderRect.right + resizeIcon.getWidth() / 2,
                                    borderRect.bottom + resizeIcon.getWidth() / 2);
                            canvas.drawBitmap(resizeIcon, null, resizeIconBounds, null);
                            // After mapping, the bounds are the axis-aligned box that encloses the
                            // rotated handle.
                            matrix.mapRect(resizeIconBounds);
                        }
                        // handle at the top-left corner
                        if (rotateIcon != null) {
                            rotateIconBounds = null;
                            rotateIconBounds = new RectF(borderRect.left - rotateIcon.getWidth() / 2,
                                    borderRect.top - rotateIcon.getWidth() / 2,
                                    borderRect.left + rotateIcon.getWidth() / 2,
                                    borderRect.top + rotateIcon.getWidth() / 2);
                            canvas.drawBitmap(rotateIcon, null, rotateIconBounds, null);
                            matrix.mapRect(rotateIconBounds);
                        }
                    }
                    if (shapeType != 0)
                        canvas.drawPath(path, ePaint);
                }
                // The bitmap is scaled into the unrotated box r and drawn last, on top of the
                // inside of the border.
                canvas.drawBitmap(bitmap, null, r, paint);
                canvas.restore();

        }
    }

    public float getRotation() {
        return rotation;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public Bitmap getRotateIcon() {
        return rotateIcon;
    }

    public Bitmap getResizeIcon() {
        return resizeIcon;
    }

    public int getHeight() {
        return height;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public CutomTextView getTextView() {
        return textView;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEmbossed() {
        return embossed;
    }

    /**
     * The bounds are null until a draw with a rotate icon, embossing and shape 0 has run; until
     * then this returns false.
     */
    public boolean isOnRotateHandle(float x, float y) {
        if (rotateIconBounds != null)
            return rotateIconBounds.contains((int) x, (int) y);
        return false;
    }

    public boolean isOnResizeHandle(float x, float y) {
        if (resizeIconBounds != null)
            return resizeIconBounds.contains((int) x, (int) y);
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Needs a bitmap and the canvas size. Example: a 1080x1920 canvas and an 800x600 bitmap give
     * wf = 1920 / 800 = 2.4 and scale 0.48. The item is then 384x288, centred at (540, 960).
     */
    public void fitToCanvas() {
        // Integer division happens before conversion, so an odd width of 1081 centres at 540.
        float cx = canvasWidth/ 2 ;
        float cy = canvasHeight/ 2;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // scale the bitmap to a fifth of the larger canvas side
        float wf = (float)Math.max(canvasWidth, canvasHeight) / Math.max(bitmap.getWidth(), bitmap.getHeight());
        float sx = (float)(wf*0.2);
        float sy = (float)(wf*0.2);

        float rotation = 0;
        updateBounds(cx, cy, sx, sy, rotation);
    }

    /**
     * Half-extents come from PW and PH, not from the stored width and height; PW 101 at scale 1
     * gives a half-width of 50.
     */
    public void setTransform(float x, float y, float sx, float sy, float theta, float cx, float cy, float w, float h,int PW,int PH) {
        float halfWidth = (PW / 2 * sx) ;
        float halfHeight = (PH / 2 * sy);

        centerX = x;
        centerY = y;
        scaleX= sx;
        scaleY= sy;
        rotation = theta;
        left = x - halfWidth  ;
        top = y - halfHeight ;
        right = x + halfWidth  ;
        bottom = y + halfHeight ;
    }

    public void setEmbossed(boolean e) {
        embossed = e;
    }

    public void setColor(int c) {
        color = c;
    }

    /**
     * Clipping keeps the layer inside the canvas it was made for.
     */
    public void setClipEnabled(boolean b){
        clipEnabled=b;
        // The clip rectangle takes the canvas size at the moment of this call. A later
        // setCanvasSize does not change it until this method is called again, and it is rebuilt
        // even when clipping is turned off.
        clipRect = new RectF(0, 0, canvasWidth, canvasHeight);
    }
    public void setRotateIcon(Bitmap b) {
        rotateIcon = b;
    }

    /**
     * The order is height then width, as in the constructor. This does not rebuild the bounds or
     * the clip rectangle.
     */
    public void setCanvasSize(int canvasHeight, int canvasWidth) {
        this.canvasHeight = canvasHeight;
        this.canvasWidth = canvasWidth;
    }
}
