/*
 * Tests the CutomGallery photo picker on folders written under a temporary media root. Each
 * subfolder is an album, and each file's last-modified time sets its place in the grid. With
 * GALLERY_MODE false a single tapped path is returned at once; with true, taps are collected into
 * a list that the done button returns. The IMAGE_COUNT pref holds the number of photos the editor
 * already has, which counts against the limit of 15.
 */
package gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltedor.beforeaftercollages.Wait;
import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.beforeaftercollages.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import helpers.Prefs;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File media;

    /**
     * Writes three bytes, so the file is not empty like the unusable file in the empty-album test.
     * The time sets the last-modified stamp, and the grid orders photos newest first.
     */
    private File photo(String album, String name, long time) throws Exception {
        File file = new File(new File(media, album), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(time);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        media = folder.newFolder("media");
        // Each test writes its files under this folder, which is registered before any activity is
        // built.
        MediaStoreProvider.register(media);
    }

    /**
     * Waits for exactly count photos in the grid, with the last one bound.
     */
    private RecyclerView grid(CutomGallery activity, int count) {
        RecyclerView grid = activity.findViewById(R.id.photos_grid);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count
                && grid.findViewHolderForAdapterPosition(count - 1) != null);
        return grid;
    }

    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.photoPick).performClick();
    }

    @Test
    public void singleSelectReturnsTheTappedPathFromTheCameraAlbum() throws Exception {
        photo("Holiday", "h1.png", 1000);
        photo("Holiday", "h2.png", 2000);
        photo("Holiday", "h3.png", 3000);
        File older = photo("Camera", "c1.png", 4000);
        File newer = photo("Camera", "c2.png", 5000);
        CutomGallery activity = Robolectric.buildActivity(CutomGallery.class,
                new Intent().putExtra("GALLERY_MODE", false)).setup().get();
        ListView albums = activity.findViewById(R.id.albums);
        RecyclerView grid = grid(activity, 2);
        assertEquals("Camera", ((data.Album) albums.getAdapter().getItem(0)).getName());
        assertEquals("Holiday", ((data.Album) albums.getAdapter().getItem(1)).getName());
        assertTrue(((data.Album) albums.getAdapter().getItem(0)).isSelected());
        tap(grid, 1);
        // In single mode the tap alone finishes with the path, without the done button, and the
        // other photo file is left in place.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(older.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("selectedimages"));
        assertTrue(newer.exists());
    }

    @Test
    public void multiSelectReturnsTheListWithinTheLimit() throws Exception {
        File first = photo("Holiday", "h1.png", 1000);
        File second = photo("Holiday", "h2.png", 2000);
        photo("Holiday", "h3.png", 3000);
        photo("Work", "w1.png", 4000);
        CutomGallery activity = Robolectric.buildActivity(CutomGallery.class,
                new Intent().putExtra("GALLERY_MODE", true)).setup().get();
        // Holiday is the fullest album, so it opens first
        RecyclerView grid = grid(activity, 3);
        // Pressing done with nothing picked shows the toast and keeps the screen open.
        activity.findViewById(R.id.done).performClick();
        assertEquals("Select atleast 1 photos.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the free-form editor already holds 13 photos: two more reach the maximum of 15
        Prefs.putInt(activity, 13, "IMAGE_COUNT");
        // The grid order is h3, h2, h1. Taps at 0 and 2 pick h3 and h1, making 13 + 2 = 15, so the
        // tap at 1 is refused. Tapping 0 again drops h3, and the next tap at 1 adds h2, leaving h1
        // and h2 in the order picked.
        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 1);
        assertEquals("Maximum 15 photos allowed", ShadowToast.getTextOfLatestToast());
        tap(grid, 0);
        tap(grid, 1);
        activity.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selectedimages"));
    }

    @Test
    public void aPhotoTappedWhileAnEmptyAlbumLoadsIsTheShownOne() throws Exception {
        photo("Holiday", "h1.png", 1000);
        File shown = photo("Holiday", "h2.png", 2000);
        File unusable = new File(new File(media, "Empty"), "e1.png");
        unusable.getParentFile().mkdirs();
        unusable.createNewFile();
        CutomGallery activity = Robolectric.buildActivity(CutomGallery.class,
                new Intent().putExtra("GALLERY_MODE", true)).setup().get();
        RecyclerView grid = grid(activity, 2);
        ListView albums = activity.findViewById(R.id.albums);
        // Clicking the first album again starts a reload. forPost holds the looper until the
        // background work posts, so the next tap lands on the grid that is still shown.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        Wait.forPost();
        tap(grid, 0);
        // the album without usable photos hides the grid, and the next album shows it again
        Wait.until(() -> grid.getVisibility() == View.INVISIBLE);
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        grid(activity, 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        activity.findViewById(R.id.done).performClick();
        // Only h2, the photo at position 0 when it was tapped, is returned.
        assertEquals(Arrays.asList(shown.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selectedimages"));
    }

    @Test
    public void removingAPhotoOfAnotherAlbumKeepsTheShownChecks() throws Exception {
        photo("Holiday", "h1.png", 1000);
        photo("Holiday", "h2.png", 2000);
        File work = photo("Work", "w1.png", 3000);
        CutomGallery activity = Robolectric.buildActivity(CutomGallery.class,
                new Intent().putExtra("GALLERY_MODE", true)).setup().get();
        // h2 is picked in Holiday and then w1 in Work, giving two entries in the selected strip.
        tap(grid(activity, 2), 0);
        ListView albums = activity.findViewById(R.id.albums);
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        RecyclerView grid = grid(activity, 1);
        tap(grid, 0);
        RecyclerView strip = activity.findViewById(R.id.selected_list);
        Wait.until(() -> strip.findViewHolderForAdapterPosition(1) != null);
        // Removing strip entry 0 takes out h2, which belongs to the album not shown, and the check
        // on w1 in the Work grid must stay visible.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.square_view).performClick();
        Wait.until(() -> strip.getAdapter().getItemCount() == 1 && strip.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkMark).getVisibility());
        activity.findViewById(R.id.done).performClick();
        assertEquals(Arrays.asList(work.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selectedimages"));
    }
}
