/*
 * Draws a collage canvas: an optional centered texture, then the background color, then every
 * border item, then every content item, then finished freehand strokes and the stroke in progress.
 * When freehand mode is on, each touch builds a smoothed stroke. Otherwise touches go to
 * GestureController, which calls back through findObjectAt, fillTransformParams, updateTransform,
 * onObjectTapped, onObjectMoved and onTouchUpdated. The items list holds CollageItem,
 * CollageBorderItem or CollageShape objects, and any other type hits a ClassCastException.
 * Finished strokes sit on an undo list and undone ones on a redo list.
 */
package com.raltedor.freeform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltedor.beforeaftercollages.CollageItem;
import com.raltedor.beforeaftercollages.CollageShape;
import com.raltedor.beforeaftercollages.CollageShape.TransformParams;
import com.raltedor.beforeaftercollages.GestureController;
import com.raltedor.beforeaftercollages.GestureController.TouchPoint;

import java.util.ArrayList;
import java.util.List;

import border.CollageBorderItem;
import templates.StrokePath;

public class FreeFormView extends View implements GestureController.GestureListener {

    public interface ObjectListener {
        void onItemActivated(Object obj, boolean doubleTapped);
        void onItemSelected(Object obj, boolean doubleTapped);
        void onItemDragStarted(Object obj, TouchPoint touchPoint);
        void onItemMoved(Object obj, TouchPoint touchPoint);
        void onEmptyTouched(Object obj, TouchPoint touchPoint);
    }

    public interface OnButtonClickListener {

    }

    // Tools variable

    public boolean enabled = false;
    private Context context;
    /**
     * Read only to report its size through getNumberOfRectInFrame.
     */
    public ArrayList rects;
    /**
     * Stays 0, which is fully transparent, until setColor is called.
     */
    private int bgColor;
    private Bitmap texture, bitmap;

    // Main Content Images and Text

    private ArrayList items;
    /**
     * Called without a null check, so it must be set before any gesture reaches onObjectMoved or
     * onObjectTapped.
     */
    private ObjectListener tapListener;
    private OnButtonClickListener buttonListener;
    private GestureController gestureController;
    private TouchPoint touchPoint;
    /**
     * Bit flags read in fillTransformParams, where bit value 2 sets adjustPoses and the fifth
     * argument and bit value 1 sets the eighth. The constructor sets 1, which leaves bit 2 clear.
     */
    private int touchMode;

    // Drawing Attributes

    public Paint paint;
    public Path path;
    /**
     * The previous touch point, used as the control point for the next curve segment.
     */
    private float lastX, lastY;
    /**
     * Strokes here are drawn in list order, and undo moves the last one to redoStrokes.
     */
    private List undoStrokes;
    private ArrayList redoStrokes;
    private boolean freeHandMode;
    private int drawColor, brushSize;
    public RectF tempRect;

    public void addItem(Object object) {
        items.add(object);
    }

    /**
     * items must not be empty, or get(-1) throws IndexOutOfBoundsException, and only the
     * last-added item is fitted, with shapes left as they are.
     */
    public void commitLastItem() {
        int nSize = items.size();

        if (items.get(nSize - 1) instanceof CollageItem) {
            CollageItem stickerImage = (CollageItem) items.get(nSize - 1);
            stickerImage.fitToCanvas();
        }

        if (items.get(nSize - 1) instanceof CollageBorderItem) {
            CollageBorderItem stickerBorder = (CollageBorderItem) items.get(nSize - 1);
            stickerBorder.fitToCanvas();
        }
    }

    public int getBgColor() {
        return bgColor;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ArrayList<Object> getImages() {
        // Returns the live list, so changes made by the caller act on this view's items.
        return items;
    }

    public int getNumberOfRectInFrame() {
        return rects.size();
    }

    public Bitmap getTexture() {
        return texture;
    }

    /**
     * Appends to the end like addItem, which makes the item the first one findObjectAt tests, and
     * there is no redraw until invalidate is called.
     */
    public void insertItem(Object object) {
        items.add(object);
    }

    @Override
    public void onObjectMoved(Object obj, TouchPoint curTouch) {

        // A CollageItem is reported as onItemDragStarted and a border item as onItemMoved, while a
        // shape reports nothing.
        if (obj instanceof CollageItem) {
            tapListener.onItemDragStarted(obj, curTouch);
        } else if (obj instanceof CollageBorderItem) {
            tapListener.onItemMoved(obj, curTouch);
        }

    }

    public void redo() {
        // Does nothing when there is nothing to redo.
        if (redoStrokes.size() > 0) {
            undoStrokes.add(redoStrokes.remove(redoStrokes.size()-1));

            invalidate();
        }
    }

    public void undo() {
        if (undoStrokes.size() > 0) {
            redoStrokes.add(undoStrokes.remove(undoStrokes.size()-1));

            invalidate();
        }
    }

    public FreeFormView(Context context, AttributeSet attrs) {
        // The two-argument form delegates with defStyle 0.
        this(context, attrs, 0);

        this.context = context;
    }

    public FreeFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        items = new ArrayList();
        gestureController = new GestureController(this);
        touchPoint = new TouchPoint();
        touchMode = 1;

        rects = new ArrayList();
        freeHandMode = false;
        drawColor = Color.WHITE;
        brushSize = 50;
        tempRect = new RectF();

        paint = new Paint();
        paint.setStrokeWidth(brushSize);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(drawColor);


        path = new Path();
        undoStrokes = new ArrayList();
        redoStrokes = new ArrayList();


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void startStroke(MotionEvent e) {
        path.reset();
        // Clears any leftover path and starts a new one at the touch point.
        path.moveTo(e.getX(), e.getY());
        lastX = e.getX();
        lastY = e.getY();
    }

    private void continueStroke(MotionEvent e) {

        // Uses the previous point as the control point and the midpoint as the end, which smooths
        // the line. For example, last (10,10) and new (20,30) give quadTo(10,10,15,20).
        path.quadTo(
                lastX,
                lastY,
                (e.getX() + lastX) / 2,
                (e.getY() + lastY) / 2);
        lastX = e.getX();
        lastY = e.getY();
    }

    private void endStroke(MotionEvent e) {
        // Closes the gap between the last midpoint and the final recorded touch point.
        path.lineTo(lastX, lastY);

        // new Paint(paint) copies the current brush, so later color or size changes don't alter
        // this stroke.
        undoStrokes.add(
                new StrokePath(
                        path,
                        brushSize,
                        drawColor,
                        new Paint(paint))
        );

        // A fresh Path is made so the stored stroke keeps its own path and is not reused.
        path = new Path();
    }

    @Override
    public boolean updateTransform(Object obj, TransformParams p, TouchPoint curTouch) {

        touchPoint.set(curTouch);
        boolean isChanged = false;

        if (obj instanceof CollageItem) {
            CollageItem item = (CollageItem) obj;
            isChanged = item.applyTransform(p);
        } else if (obj instanceof CollageBorderItem) {
            CollageBorderItem stickerBorder = (CollageBorderItem) obj;
            isChanged = stickerBorder.applyTransform(p);
        } else {
            // Any object that is neither of the two other types is cast to CollageShape.
            CollageShape collageItem = (CollageShape) obj;
            isChanged = collageItem.applyTransform(p);
        }

        // Redraws only when the item reports that its transform changed.
        if (isChanged) {
            invalidate();
        }

        return isChanged;
    }

    @Override
    public void onTouchUpdated(Object obj, TouchPoint curTouch) {
        touchPoint.set(curTouch);
        invalidate();
    }

    @Override
    public void fillTransformParams(Object obj, TransformParams params) {
        float centerX, centerY, scaleRatio, widthRatio, heightRatio, rotateDegree;
        boolean adjustPoses;

        if (obj instanceof CollageItem) {
            CollageItem item = (CollageItem) obj;

            centerX = item.getCenterX();
            centerY = item.getCenterY();

            adjustPoses = (touchMode & 2) == 0;

            // Averages the two axis scales, so scaleX 1.0 and scaleY 2.0 give 1.5.
            scaleRatio = (item.getScaleX() + item.getScaleY()) / 2;
            widthRatio = item.getScaleX();
            heightRatio = item.getScaleY();
            rotateDegree = item.getRotation();
        } else if (obj instanceof CollageBorderItem) {
            CollageBorderItem borderItem = (CollageBorderItem) obj;

            centerX = borderItem.getCenterX();
            centerY = borderItem.getCenterY();

            adjustPoses = (touchMode & 2) == 0;

            scaleRatio = (borderItem.getScaleX() + borderItem.getScaleY()) / 2;
            widthRatio = borderItem.getScaleX();
            heightRatio = borderItem.getScaleY();
            rotateDegree = borderItem.getRotation();
        } else {
            CollageShape shape = (CollageShape) obj;

            centerX = shape.getCenterX();
            centerY = shape.getCenterY();

            adjustPoses = (touchMode & 2) == 0;

            scaleRatio = (shape.getScaleX() + shape.getScaleY()) / 2;
            widthRatio = shape.getScaleX();
            heightRatio = shape.getScaleY();
            rotateDegree = shape.getRotation();
        }

        params.set(
                centerX,
                centerY,
                adjustPoses,
                scaleRatio,
                ((touchMode & 2) != 0),
                widthRatio,
                heightRatio,
                ((touchMode & 1) != 0),
                rotateDegree
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (texture != null) {
            // Centers the texture with integer division, so a view 1081 wide and a texture 100
            // wide give 540 - 50 = 490.
            canvas.drawBitmap(texture, (getWidth() / 2) - (texture.getWidth() / 2), (getHeight() / 2) - (texture.getHeight() / 2), null);
        }

        // Fill with the Background Color
        canvas.drawColor(bgColor);

        int nSize = items.size();

        // Draw Border Items
        for (int i = 0; i < nSize; i++) {
            // Borders are drawn before content items whatever their list order, so content always
            // appears above borders, and shapes are not drawn here.
            if (items.get(i) instanceof CollageBorderItem) {
                CollageBorderItem stickerBorder = (CollageBorderItem)items.get(i);
                stickerBorder.draw(canvas);
            }
        }


        // Draw Content Items
        for (int i = 0; i < nSize; i++) {

            if (items.get(i) instanceof CollageItem) {
                CollageItem stickerImage = (CollageItem) items.get(i);
                stickerImage.draw(canvas);
            }
        }

        // Finished strokes come first and the stroke in progress is drawn on top.
        for(StrokePath stroke : (List<StrokePath>) undoStrokes){
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
        }

        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Freehand mode takes every event, and actions other than down, move and up only cause a
        // redraw.
        if (freeHandMode) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    startStroke(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(event);
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke(event);
                    break;
            }

            invalidate();
            return true;
        }

        return gestureController.onTouchEvent(event);
    }

    /**
     * After this call getBitmap and getTexture return null.
     */
    public void releaseBitmaps() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if(texture != null) {
            texture.recycle();
            texture = null;
        }
    }


    public void removeItem(Object object) {
        // Removes the first element equal to object and does nothing if it is absent.
        items.remove(object);
        invalidate();
    }

    @Override
    public Object findObjectAt(TouchPoint curTouch) {
        int nSize = items.size();

        float x = curTouch.getX();
        float y = curTouch.getY();

        Object objImage = null;

        // Searches from the end so the most recently added item wins, even a border that is drawn
        // beneath content items.
        for (int i = nSize - 1; i >= 0; i--) {
            objImage = items.get(i);

            if (objImage instanceof CollageItem) {
                CollageItem stickerImage = (CollageItem) objImage;

                if (stickerImage.containsPoint(x, y)) {
                    return objImage;
                }
            } else if (objImage instanceof CollageBorderItem) {
                CollageBorderItem stickerBorder = (CollageBorderItem) objImage;

                if (stickerBorder.containsPoint(x, y)) {
                    return objImage;
                }
            } else {
                CollageShape collageShape = (CollageShape) objImage;

                if (collageShape.containsPoint(x, y)) {
                    return objImage;
                }
            }
        }

        return null;
    }

    @Override
    public void onObjectTapped(Object obj, TouchPoint curTouch) {
        int nSize = items.size();

        float x = curTouch.getX();
        float y = curTouch.getY();

        boolean isEmpty = true;

        // The topmost content item with a hit handle gets the tap
        for (int i = nSize - 1; i >= 0; i--) {
            Object objImage = items.get(i);

            if (objImage instanceof CollageItem) {
                CollageItem stickerImage = (CollageItem) objImage;

                // The rotate handle is checked before the resize handle, and a handle counts only
                // when its icon is set. Rotate leads to onItemSelected and resize to
                // onItemActivated, both with true.
                if ((stickerImage.isOnRotateHandle(x, y) &&
                        stickerImage.getRotateIcon() != null)) {
                    tapListener.onItemSelected(objImage, true);
                    isEmpty = false;
                    break;
                }

                if ((stickerImage.isOnResizeHandle(x, y) &&
                        stickerImage.getResizeIcon() != null)) {

                    tapListener.onItemActivated(objImage, true);
                    isEmpty = false;
                    break;
                }
            }
        }

        // When no handle is hit, the tapped object, which may be non-null, is passed to
        // onEmptyTouched.
        if (isEmpty) {
            tapListener.onEmptyTouched(obj, curTouch);
        }
    }

    public void setItems(ArrayList items) {
        // Replaces the list reference without a redraw.
        this.items = items;
    }

    public void setBorderColor(int color) {

        int nSize = items.size();

        for (int i = 0; i < nSize; i++) {
            if (items.get(i) instanceof CollageBorderItem) {
                CollageBorderItem stickerBorder = (CollageBorderItem) items.get(i);
                stickerBorder.setBorderColor(color);
                // Each invalidate call only requests a redraw, so calls for several borders end in
                // a single redraw.
                invalidate();
            }
        }
    }

    public void setBorderSize(int size) {
        int nSize = items.size();

        for (int i = 0; i < nSize; i++) {
            if (items.get(i) instanceof CollageBorderItem) {
                CollageBorderItem stickerBorder = (CollageBorderItem) items.get(i);
                stickerBorder.setBorderSize(size);
                invalidate();
            }
        }
    }

    public void setBrushSize(int size) {
        // Applies to the current and later strokes, while finished strokes keep their own Paint
        // copy.
        brushSize = size;

        paint.setStrokeWidth(brushSize);

        invalidate();
    }

    public void setColor(int color) {
        // Sets only the background and does not redraw.
        this.bgColor = color;
    }

    public void setDrawColor(int color) {
        drawColor = color;

        paint.setColor(color);

        invalidate();
    }

    public void setFreHandDrawMode(boolean handDrawMode) {
        // Switching modes leaves the current path in place.
        freeHandMode = handDrawMode;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    public void setOnTapListener(ObjectListener listener) {
        tapListener = listener;
    }

    public void setTexture(Bitmap texture) {
        // Keeps the given bitmap by reference and does not redraw.
        this.texture = texture;
    }
}
