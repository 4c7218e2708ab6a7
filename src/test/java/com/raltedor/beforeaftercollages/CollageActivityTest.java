/*
 * Drives the collage editor under Robolectric: loads a frame from a URL and fills its slots
 * through the gallery picker. It adds text, a sticker and a freehand stroke, then saves and
 * shares, deletes a slot photo by long press, and recolours a custom frame's background. Photos
 * are solid-colour files in a temporary folder, so slot contents can be checked by single pixels.
 * Steps whose results appear later are followed by Wait.until.
 */
package com.raltedor.beforeaftercollages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import androidx.recyclerview.widget.RecyclerView;

import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.server.StickerSelectionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
    /**
     * Holds the generated photo files and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public ContentServer server = new ContentServer();



    /**
     * Starts the editor with a frame URL and the mode flag, then waits until the view holds its
     * frame bitmap, since every test reads the view's geometry right after.
     */
    private static CollageActivity open(String frame, boolean mode) {
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class,
                new Intent().putExtra("frame", frame).putExtra("mode", mode)).setup().get();
        CollageView view = activity.findViewById(R.id.collageView);
        Wait.until(() -> view.getBitmap() != null);
        return activity;
    }

    /**
     * Counts the view's images of the given class, which tells slot photos (CollageShape) apart
     * from free items (CollageItem).
     */
    private static int count(CollageView view, Class<?> type) {
        int n = 0;
        for (Object image : view.getImages()) {
            n += type.isInstance(image) ? 1 : 0;
        }
        return n;
    }

    /**
     * Tapping a slot's centre must open CutomGallery in single-pick mode (GALLERY_MODE false). The
     * reply carries one path in selectedimages, and the method waits until the slot reports
     * filled.
     */
    private void fillSlot(CollageActivity activity, CollageView view, int slot, File photo) {
        RectF rect = (RectF) view.rects.get(slot);
        Pictures.tap(view, rect.centerX(), rect.centerY());
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutomGallery.class.getName(), picker.getComponent().getClassName());
        assertEquals(false, picker.getBooleanExtra("GALLERY_MODE", true));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedimages", photo.getAbsolutePath()));
        Wait.until(() -> view.isRectFilled(slot));
    }

    @Test
    public void filledFrameWithTextStickerAndDrawingIsSavedAndShared() throws Exception {
        CollageActivity activity = open("http://cdn.example/frames/common/common1.png", false);
        CollageView view = activity.findViewById(R.id.collageView);
        assertEquals(2, view.getNumberOfRectInFrame());
        RectF first = (RectF) view.rects.get(0);
        RectF second = (RectF) view.rects.get(1);

        // Saving with empty slots is refused with the msgSelectAllImages toast.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.msgSelectAllImages), ShadowToast.getTextOfLatestToast());

        fillSlot(activity, view, 0, Pictures.photo(folder.getRoot(), "red.png", Color.RED));
        fillSlot(activity, view, 1, Pictures.photo(folder.getRoot(), "blue.png", Color.BLUE));
        assertEquals(2, count(view, CollageShape.class));

        activity.findViewById(R.id.btnAddText).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddText.class.getName(), text.getComponent().getClassName());
        File textImage = Pictures.photo(folder.getRoot(), "text.png", Color.GREEN);
        // The text screen returns a picture path, here a green file, which the editor adds as a
        // free item.
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("textimgurl", textImage.getAbsolutePath()));
        activity.findViewById(R.id.btnSticker).performClick();
        Intent sticker = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerSelectionActivity.class.getName(), sticker.getComponent().getClassName());
        shadowOf(activity).receiveResult(sticker, Activity.RESULT_OK,
                new Intent().putExtra("stickers", "http://cdn.example/applash/stickersapp/hearts/hearts1.png"));
        // Text and sticker both become CollageItem objects, the sticker only after its URL loads,
        // hence the wait for two.
        Wait.until(() -> count(view, CollageItem.class) == 2);

        // a white stroke over the frame's border, then undone
        activity.findViewById(R.id.btnDraw).performClick();
        // Half way between the first slot's bottom and the second's top lies the frame border, so
        // a white pixel at x 60 can only come from the stroke.
        float y = (first.bottom + second.top) / 2;
        Pictures.touch(view, 40, y, 80, y, 120, y);
        assertEquals(Color.WHITE, Pictures.screen(view).getPixel(60, (int) y));
        activity.findViewById(R.id.btnUndo).performClick();
        // Undo removes the only stroke, so the pixel loses the white.
        assertNotEquals(Color.WHITE, Pictures.screen(view).getPixel(60, (int) y));
        activity.findViewById(R.id.btnDrawDone).performClick();

        // saveAndShare returns the written PNG; each slot centre still shows its photo's solid
        // colour.
        Bitmap png = Pictures.saveAndShare(activity, R.id.btnSave);
        assertEquals(Color.RED, png.getPixel((int) first.centerX(), (int) first.centerY()));
        assertEquals(Color.BLUE, png.getPixel((int) second.centerX(), (int) second.centerY()));
    }

    @Test
    public void deletingASlotPhotoEmptiesItsSlotAgain() throws Exception {
        CollageActivity activity = open("http://cdn.example/frames/makeup/makeup1.png", false);
        CollageView view = activity.findViewById(R.id.collageView);
        fillSlot(activity, view, 1, Pictures.photo(folder.getRoot(), "red.png", Color.RED));
        RectF slot = (RectF) view.rects.get(1);
        long start = android.os.SystemClock.uptimeMillis();
        // A long press is a down and an up 600 ms apart at the slot centre; the dialog's first
        // item removes the photo.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, slot.centerX(), slot.centerY(), 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 600, android.view.MotionEvent.ACTION_UP, slot.centerX(), slot.centerY(), 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(false, view.isRectFilled(1));
        assertEquals(0, count(view, CollageShape.class));
        // Refilling shows the emptied slot accepts a new photo through the picker again.
        fillSlot(activity, view, 1, Pictures.photo(folder.getRoot(), "blue.png", Color.BLUE));
    }

    @Test
    public void backgroundPanelRecoloursTheFrame() {
        // Mode true opens a custom frame whose background the panel recolours; the sample point
        // lies 2 px inside the frame's top-left corner.
        CollageActivity activity = open("http://cdn.example/applash/frames/custom1.png", true);
        CollageView view = activity.findViewById(R.id.collageView);
        int x = (int) view.frameBounds.left + 2;
        int y = (int) view.frameBounds.top + 2;
        int frameColor = Pictures.screen(view).getPixel(x, y);

        activity.findViewById(R.id.btnBackground).performClick();
        activity.findViewById(R.id.tabSolid).performClick();
        RecyclerView colors = activity.findViewById(R.id.bgColorList);
        Wait.until(() -> colors.findViewHolderForAdapterPosition(2) != null);
        colors.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.colorSwatch).performClick();
        assertEquals(Color.parseColor("#F44336"), Pictures.screen(view).getPixel(x, y));

        activity.findViewById(R.id.tabGradient).performClick();
        RecyclerView gradients = activity.findViewById(R.id.gradientList);
        Wait.until(() -> gradients.findViewHolderForAdapterPosition(0) != null);
        gradients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.colorSwatch).performClick();
        int gradientTop = Pictures.screen(view).getPixel(x, y);
        // The first gradient's top has green near 0xce, within 4, and must differ from the frame's
        // own colour.
        assertEquals(0xce, Color.green(gradientTop), 4);
        assertNotEquals(frameColor, gradientTop);
    }
}
