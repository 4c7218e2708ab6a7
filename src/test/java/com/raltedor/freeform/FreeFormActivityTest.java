/*
 * Exercises the free-form collage editor. setUp writes a red and a blue PNG, opens
 * FreeFormActivity with their paths, and waits for both photo items on FreeFormView. The tests
 * then drag items, pick border and background colors, and add text and stickers through the
 * results of the activities they start. They also change the canvas ratio and save, reading pixels
 * of the shared PNG or of the view. ThemeTemplates.maxCount is static and shared, so tearDown
 * restores it after every test.
 */
package com.raltedor.freeform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.raltedor.beforeaftercollages.AddText;
import com.raltedor.beforeaftercollages.CollageItem;
import com.raltedor.beforeaftercollages.Pictures;
import com.raltedor.beforeaftercollages.Wait;
import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.server.StickerSelectionActivity;
import com.raltedor.beforeaftercollages.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import border.CollageBorderItem;
import helpers.Prefs;
import host.ContentServer;
import templates.ThemeTemplates;

@RunWith(RobolectricTestRunner.class)
public class FreeFormActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public ContentServer server = new ContentServer();
    private FreeFormActivity activity;
    private FreeFormView canvas;

    @Before
    public void setUp() throws Exception {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(
                Pictures.photo(folder.getRoot(), "red.png", Color.RED).getAbsolutePath(),
                Pictures.photo(folder.getRoot(), "blue.png", Color.BLUE).getAbsolutePath()));
        activity = Robolectric.buildActivity(FreeFormActivity.class, new Intent().putExtra("selectedimages", photos)).setup().get();
        canvas = activity.findViewById(R.id.freeFormView);
        Wait.until(() -> count(CollageBorderItem.class) == 2);
        // The first photo starts centered across the canvas width; the 0.01 tolerance allows only
        // float rounding.
        assertEquals(canvas.getWidth() / 2, ((CollageBorderItem) canvas.getImages().get(0)).getCenterX(), 0.01);
    }

    @After
    public void tearDown() {
        // addPhotoIsRefusedAtTheMaximum lowers this static limit to 2, and the other tests rely on
        // the value 15.
        ThemeTemplates.maxCount = 15;
    }

    /**
     * Photos are CollageBorderItem and text or stickers are CollageItem, all in one image list, so
     * the waits count by type to tell when each kind has arrived.
     */
    private int count(Class<?> type) {
        int n = 0;
        for (Object image : canvas.getImages()) {
            n += type.isInstance(image) ? 1 : 0;
        }
        return n;
    }

    /**
     * Waits for the holder to be bound before clicking its swatch, because the holder may not
     * exist yet right after the panel opens.
     */
    private void tapListItem(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.colorSwatch).performClick();
    }

    @Test
    public void movedPhotosWithBorderBackgroundTextAndStickerAreSavedAndShared() throws Exception {
        CollageBorderItem top = (CollageBorderItem) canvas.getImages().get(1);
        float cx = top.getCenterX();
        float cy = top.getCenterY();
        // The drag starts at the center and moves by (-40, -60) and then (-80, -120). A photo that
        // follows the finger therefore ends with its center moved by exactly (-80, -120).
        Pictures.touch(canvas, cx, cy, cx - 40, cy - 60, cx - 80, cy - 120);
        assertEquals(cx - 80, top.getCenterX(), 0.01);
        assertEquals(cy - 120, top.getCenterY(), 0.01);

        // Border width 12 and the swatch at position 4 set the border, then the swatch at position
        // 1 of the color tab sets the background.
        activity.findViewById(R.id.borderButton).performClick();
        ((SeekBar) activity.findViewById(R.id.borderSeekBar)).setProgress(12);
        tapListItem(R.id.borderColorRecycler, 4);
        activity.findViewById(R.id.doneButton).performClick();
        activity.findViewById(R.id.backgroundButton).performClick();
        activity.findViewById(R.id.colorTabText).performClick();
        tapListItem(R.id.colorRecycler, 1);

        activity.findViewById(R.id.addTextButton).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddText.class.getName(), text.getComponent().getClassName());
        // The result hands back a green PNG path under textimgurl, as the text screen's reply.
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("textimgurl",
                Pictures.photo(folder.getRoot(), "text.png", Color.GREEN).getAbsolutePath()));
        activity.findViewById(R.id.stickerButton).performClick();
        Intent sticker = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerSelectionActivity.class.getName(), sticker.getComponent().getClassName());
        shadowOf(activity).receiveResult(sticker, Activity.RESULT_OK,
                new Intent().putExtra("stickers", "http://cdn.example/applash/stickersapp/stars/stars1.png"));
        // Text and sticker both count as CollageItem once they are shown, so two of them means
        // both arrived.
        Wait.until(() -> count(CollageItem.class) == 2);

        Bitmap png = Pictures.saveAndShare(activity, R.id.saveButton);
        // the photos load in either order: the moved one is red or blue
        int moved = png.getPixel((int) top.getCenterX(), (int) top.getCenterY());
        assertTrue(moved == Color.RED || moved == Color.BLUE);
        // Six pixels left of the photo's left edge fall inside the 12-wide border, drawn in the
        // chosen swatch color. The corner at (2, 2) shows the black background color.
        assertEquals(Color.parseColor("#9C27B0"), png.getPixel((int) top.getLeft() - 6, (int) top.getCenterY()));
        assertEquals(Color.BLACK, png.getPixel(2, 2));
    }

    @Test
    public void ratioResizesTheCanvas() {
        // Position 1 of the ratio list makes the canvas square. Afterwards its label is selected
        // and position 0's is not, and the first photo sits at half the new height within one
        // pixel.
        activity.findViewById(R.id.ratioButton).performClick();
        RecyclerView ratios = activity.findViewById(R.id.ratioRecycler);
        Wait.until(() -> ratios.findViewHolderForAdapterPosition(1) != null);
        ratios.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.label).performClick();
        // Reading sizes before the requested layout has run would still give the old shape.
        Wait.until(() -> !canvas.isLayoutRequested());
        assertTrue(ratios.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.label).isSelected());
        assertFalse(ratios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label).isSelected());
        assertEquals(canvas.getWidth(), canvas.getHeight());
        assertEquals(canvas.getHeight() / 2, ((CollageBorderItem) canvas.getImages().get(0)).getCenterY(), 1);
    }

    @Test
    public void addPhotoIsRefusedAtTheMaximum() {
        // The first click opens the gallery and stores the current photo count, 2, under
        // IMAGE_COUNT. With maxCount lowered to that count, the second click only shows the toast
        // and starts nothing.
        activity.findViewById(R.id.addImageButton).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutomGallery.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, Prefs.getInt(activity, "IMAGE_COUNT"));
        ThemeTemplates.maxCount = 2;
        activity.findViewById(R.id.addImageButton).performClick();
        assertEquals(activity.getString(R.string.maxImagesMessage), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickedBackgroundPhotoReplacesTheChosenColor() throws Exception {
        // A color is chosen first, so the corner pixel changing from that color to green shows the
        // picked photo replacing it.
        activity.findViewById(R.id.backgroundButton).performClick();
        activity.findViewById(R.id.colorTabText).performClick();
        tapListItem(R.id.colorRecycler, 1);
        activity.findViewById(R.id.pickBackgroundButton).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("selectedimages", Pictures.photo(folder.getRoot(), "green.png", Color.GREEN).getAbsolutePath()));
        Wait.until(() -> Pictures.screen(canvas).getPixel(2, 2) == Color.GREEN);
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysWhy() throws Exception {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Before After Collage");
        // With a plain file named Saved where the folder should be, the save cannot write there.
        // The toast mentions Saved, and no share screen starts.
        album.mkdirs();
        // a file stands where the folder of saved collages should be
        new File(album, "Saved").createNewFile();
        activity.findViewById(R.id.saveButton).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Saved"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutPhotosBlurHasNothingToBlur() {
        FreeFormActivity empty = Robolectric.buildActivity(FreeFormActivity.class).setup().get();
        // Without a selectedimages extra there are no photos, and the tool scroll view is still
        // visible after the blur click.
        empty.findViewById(R.id.blurButton).performClick();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.toolScrollView).getVisibility());
    }

    /**
     * Robolectric runs no RenderScript kernels (the blur returns its input), so this follows the
     * path: without a picked background the first photo, at canvas size, becomes the background.
     */
    @Test
    public void blurTurnsTheFirstPhotoIntoTheBackground() {
        // Red is the first path passed in setUp, so texture pixel (10, 10) turning red means the
        // first photo filled the background.
        activity.findViewById(R.id.blurButton).performClick();
        Wait.until(() -> canvas.getTexture().getPixel(10, 10) == Color.RED);
    }
}
