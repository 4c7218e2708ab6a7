/*
 * Places the frame in the screen size, turns the template's anchor points into square slots, and
 * tracks which slots hold a photo in filled, a list kept parallel by index to the inherited rects.
 * Drawing stacks slot photos, frame, texture and placeholders, and the parent view draws last, on
 * top of them all. Taps and long presses arrive through onObjectTapped and onObjectMoved and are
 * handed to the two listeners, which must be set before the user touches the view. setFrameBitmap
 * must be called before setupFrame, which reads the frame's size.
 */
package com.raltedor.beforeaftercollages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.raltedor.freeform.FreeFormView;

import java.util.ArrayList;

import templates.ThemeTemplates;

/**
 * The frame editor's canvas: a FreeFormView (items, gestures, freehand strokes) with a frame
 * bitmap on top of the slot photos (CollageShape), a placeholder on each empty slot and an
 * optional texture that recolours the frame. Slot rectangles live in the inherited rects list.
 */
public class CollageView extends FreeFormView {

    public interface OnTapListener {
        /**
         * index is the slot's 1-based number, one more than its position in rects and filled.
         */
        void onPhotoPickRequested(String frameName, int index);
    }

    public interface OnItemActionListener {
        void onEditRequested(Object item, boolean isScrolling);

        void onRemoveRequested(Object item, boolean isScrolling);

        void onItemDeleteRequested(Object item, GestureController.TouchPoint touchPoint);

        void onShapeDeleteRequested(Object shape, GestureController.TouchPoint touchPoint);

        void onItemSelected(Object item, GestureController.TouchPoint touchPoint);
    }

    /**
     * Where the frame is drawn, centred in the screen size given to setupFrame.
     */
    public RectF frameBounds = new RectF();
    /**
     * True while the activity draws the view for saving: placeholders are left out.
     */
    public boolean captureMode;

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * One entry per slot rectangle, false until markRectFilled; indexed from 0 like rects.
     */
    private final ArrayList<Boolean> filled = new ArrayList<>();
    private Bitmap frameBitmap, frameTexture, placeholder;
    private String frameName;
    /**
     * Stays 0 until setDeviceInch, which gives the phone-sized placeholders.
     */
    private double deviceInch;
    private OnTapListener onTapListener;
    private OnItemActionListener actionListener;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTapListener(OnTapListener listener) {
        onTapListener = listener;
    }

    public void setOnButtonClickListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    public void setDeviceInch(double inches) {
        deviceInch = inches;
    }

    public void setFrameBitmap(Bitmap bitmap) {
        frameBitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return frameBitmap;
    }

    /**
     * The texture is frame-sized and drawn over the frame.
     */
    @Override
    public void setTexture(Bitmap texture) {
        frameTexture = texture;
    }

    /**
     * Fits the frame bitmap into the screen size, centred, and puts one empty slot on each of the
     * template's anchor points. Placeholders are a fifth of the frame's shorter side, an eighth
     * on tablets (7 inches and up).
     */
    public void setupFrame(String name, Bitmap placeholderBitmap, Point screenSize) {
        frameName = name;
        placeholder = placeholderBitmap;
        // Example: a 1000 by 1000 frame on a 1080 by 1920 screen gives scale min(1.08, 1.92) =
        // 1.08, a 1080 by 1080 frame at left 0 and top 420.
        float scale = Math.min((float) screenSize.x / frameBitmap.getWidth(), (float) screenSize.y / frameBitmap.getHeight());
        float width = frameBitmap.getWidth() * scale;
        float height = frameBitmap.getHeight() * scale;
        float left = (screenSize.x - width) / 2;
        float top = (screenSize.y - height) / 2;
        frameBounds.set(left, top, left + width, top + height);
        // rects and filled are cleared and filled together so their indexes stay paired.
        rects.clear();
        filled.clear();
        float[][] points = ThemeTemplates.findPoints(name);
        // A frame name with no template points gets no slots, and taps then never ask for a photo.
        if (points != null) {
            // Continuing the example, a phone gets 1080 / 5 = 216 pixel slots and a tablet 1080 /
            // 8 = 135.
            float size = Math.min(width, height) / (deviceInch >= 7 ? 8 : 5);
            for (float[] point : points) {
                // Template points are in frame bitmap pixels: point (500, 500) becomes 500 * 1.08
                // + 0 = 540 and 500 * 1.08 + 420 = 960.
                float cx = point[0] * scale + left;
                float cy = point[1] * scale + top;
                rects.add(new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2));
                filled.add(false);
            }
        }
    }

    public void addShape(CollageShape shape) {
        addItem(shape);
    }

    /**
     * Gives the last added shape its slot outline and fits its photo over the outline's bounds.
     */
    public void addShapePath(Context context, RectF bounds, Path path) {
        // Searches from the end so the newest shape gets the outline; with no shape present
        // nothing changes.
        for (int i = getImages().size() - 1; i >= 0; i--) {
            if (getImages().get(i) instanceof CollageShape) {
                CollageShape shape = (CollageShape) getImages().get(i);
                shape.setPath(path);
                shape.setBounds(bounds);
                return;
            }
        }
    }

    /**
     * Fits the text or sticker item added last to the canvas.
     */
    public void updateItems() {
        commitLastItem();
    }

    public void markRectFilled(int index) {
        // Takes the 0-based slot position, one less than the index onPhotoPickRequested reports;
        // an index outside filled makes ArrayList.set throw.
        filled.set(index, true);
    }

    public void markRectEmpty(int index) {
        filled.set(index, false);
    }

    public boolean isRectFilled(int index) {
        return filled.get(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Slot photos come first so the frame drawn next lies over their edges.
        for (Object image : getImages()) {
            if (image instanceof CollageShape) {
                ((CollageShape) image).draw(canvas);
            }
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, frameBounds, framePaint);
        }
        if (frameTexture != null) {
            // The texture uses the same bounds as the frame, so the two line up.
            canvas.drawBitmap(frameTexture, null, frameBounds, framePaint);
        }
        // Skipped in capture mode, and filled slots never show a placeholder.
        if (!captureMode && placeholder != null) {
            for (int i = 0; i < rects.size(); i++) {
                if (!filled.get(i)) {
                    canvas.drawBitmap(placeholder, null, (RectF) rects.get(i), framePaint);
                }
            }
        }
        // The parent draws last, so its content lies over the frame.
        super.onDraw(canvas);
    }

    /**
     * A handle of a text item edits (rotate handle) or removes (resize handle) it; a tap on an
     * empty slot asks for a photo with the slot's 1-based index; anything else selects.
     */
    @Override
    public void onObjectTapped(Object obj, GestureController.TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        // Walks from the topmost item down, and handles are checked before slots, so a handle over
        // an empty slot edits or removes instead of picking a photo.
        for (int i = getImages().size() - 1; i >= 0; i--) {
            if (getImages().get(i) instanceof CollageItem) {
                CollageItem item = (CollageItem) getImages().get(i);
                // A handle only counts when its icon exists.
                if (item.isOnRotateHandle(x, y) && item.getRotateIcon() != null) {
                    actionListener.onEditRequested(item, true);
                    return;
                }
                if (item.isOnResizeHandle(x, y) && item.getResizeIcon() != null) {
                    actionListener.onRemoveRequested(item, true);
                    return;
                }
            }
        }
        // A tap on a CollageItem never picks a photo, even when the item lies over an empty slot.
        if (!(obj instanceof CollageItem)) {
            for (int i = 0; i < rects.size(); i++) {
                if (!filled.get(i) && ((RectF) rects.get(i)).contains(x, y)) {
                    // Example: a tap inside the first empty slot sends index 1, not 0.
                    onTapListener.onPhotoPickRequested(frameName, i + 1);
                    return;
                }
            }
        }
        // Everything else, including a tap on nothing where obj is null, is reported as a
        // selection.
        actionListener.onItemSelected(obj, touchPoint);
    }

    /**
     * A long press on an item or a slot photo offers to delete it.
     */
    @Override
    public void onObjectMoved(Object obj, GestureController.TouchPoint touchPoint) {
        // CollageItem is tested first; an object of any other type is ignored.
        if (obj instanceof CollageItem) {
            actionListener.onItemDeleteRequested(obj, touchPoint);
        } else if (obj instanceof CollageShape) {
            actionListener.onShapeDeleteRequested(obj, touchPoint);
        }
    }
}
