/*
 * Drives the saved-collage gallery under Robolectric, together with the screens it leads to: the
 * share screen with its six targets, the full-screen viewer and both delete confirmations.
 * Collages are solid-colour PNGs written into the save folder under the public Pictures directory.
 * Their modification times are set by hand, so list order and shown dates are known. One test
 * checks that a tap during a rescan opens the collage then on screen.
 */
package com.raltedor.beforeaftercollages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.DateFormat;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File folder;

    @Before
    public void setUp() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // on a device the public Pictures folder lies in external storage, which the provider shares
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // The gallery reads this subfolder; creating it first lets saved() write into it.
        folder = new File(pictures, "Before After Collage/Saved");
        folder.mkdirs();
    }

    /**
     * Names the file after the time and sets its last-modified time to the same value, which
     * decides list order and the date label.
     */
    private File saved(long time, int color) throws Exception {
        File file = Pictures.photo(folder, time + ".png", color);
        file.setLastModified(time);
        return file;
    }

    /**
     * Item 0 of the latest dialog confirms the delete for both the viewer and the share screen.
     */
    private static void confirmDelete() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
    }

    @Test
    public void aTapDuringARescanOpensTheCollageShown() throws Exception {
        File shown = saved(1700000000000L, Color.RED);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gallery_grid);
        Wait.until(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        saved(1700000999000L, Color.BLUE);
        // Pausing and resuming rescans a folder that now also holds a newer file. The click right
        // after the posted work must still map position 0 to the file shown, not the new one.
        controller.pause().resume();
        Wait.forPost();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(shown.getAbsolutePath(), shadowOf(controller.get()).getNextStartedActivity()
                .getStringExtra(controller.get().getString(R.string.image_path_key)));
    }

    @Test
    public void savedCollagesAreListedSharedShownAndDeleted() throws Exception {
        File older = saved(1700000000000L, Color.RED);
        File newer = saved(1700000999000L, Color.BLUE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // Newest first, so position 0 is the blue file, labelled with its time in the default
        // date-time format.
        Wait.until(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(DateFormat.getDateTimeInstance().format(1700000999000L),
                ((TextView) grid.getChildAt(0).findViewById(R.id.gallery_date)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareSave.class.getName(), open.getComponent().getClassName());
        String key = gallery.getString(R.string.image_path_key);
        assertEquals(newer.getAbsolutePath(), open.getStringExtra(key));

        ShareSave share = Robolectric.buildActivity(ShareSave.class, open).setup().get();
        ImageView preview = share.findViewById(R.id.share_preview);
        Wait.until(() -> preview.getDrawable() != null);
        RecyclerView targets = share.findViewById(R.id.share_option_list);
        // Positions 0 to 4 are fixed apps whose package names come from these string resources;
        // position 5 is the chooser, so the loop runs to 6.
        String[] packages = {"share_first_package", "share_second_package", "share_third_package", "share_fourth_package", "share_fifth_package"};
        for (int i = 0; i < 6; i++) {
            int target = i;
            Wait.until(() -> targets.findViewHolderForAdapterPosition(target) != null);
            targets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemIcon).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            if (i == 5) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                // The chooser wraps the real share intent, which is unwrapped so the same checks
                // apply to all six.
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            } else {
                assertEquals(share.getString(share.getResources().getIdentifier(packages[i], "string", share.getPackageName())), sent.getPackage());
            }
            Uri image = sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
            assertEquals("content", image.getScheme());
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Opening the content uri shows the provider actually serves the saved file, not just
            // that the uri is well formed.
            share.getContentResolver().openInputStream(image).close();
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(share.getPackageName()));
        }

        // With a null view this opens the full-screen viewer for the same file.
        share.onClickSave(null);
        Intent full = shadowOf(share).getNextStartedActivity();
        FullScreenImage viewer = Robolectric.buildActivity(FullScreenImage.class, full).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.full_image_view)).getDrawable());
        viewer.onDelete(null);
        confirmDelete();
        assertFalse(newer.exists());
        assertTrue(viewer.isFinishing());

        ShareSave second = Robolectric.buildActivity(ShareSave.class, new Intent().putExtra(key, older.getAbsolutePath())).setup().get();
        second.onClickTrash(null);
        confirmDelete();
        assertFalse(older.exists());
        assertTrue(second.isFinishing());

        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Wait.until(() -> empty.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
    }
}
