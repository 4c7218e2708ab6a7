/*
 * Checks the frame-template screens against categories and frames from the ContentServer rule.
 * Categories load into a list, each category's frames fill a ViewPager page, and a tapped frame
 * starts CollageActivity with its URL and a mode flag. The helpers wait with Wait.until before
 * touching any view holder, because adapters fill after the activity is set up. The tests also
 * cover a failed frame download and a missing connection.
 */
package com.raltedor.beforeaftercollages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltedor.server.CustomFrames;
import com.raltedor.server.StickerCategory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import host.ContentServer;
import templates.ThemeTemplates;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {
    @Rule
    public ContentServer server = new ContentServer();

    @Before
    public void setUp() throws Exception {
        // ThemeTemplates keeps these lists in static fields. Clearing them stops items loaded by
        // an earlier test from changing the counts the waits expect.
        ThemeTemplates.layers = new ArrayList();
        ThemeTemplates.stickers = new ArrayList();
    }


    /**
     * Waits until the adapter holds exactly count items and the last one has a bound holder, so
     * any position below count can be tapped afterwards.
     */
    static RecyclerView loadedList(RecyclerView list, int count) {
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    static Intent tapFrame(Activity activity, RecyclerView frames, int position) {
        frames.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame_image).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees only activities
        // started after the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the frame list from the pager's first child view and waits for its two frames. It then
     * checks that tapping the first frame opens a URL ending in firstFrame, and returns the list.
     */
    private RecyclerView framePage(ViewPager pager, String firstFrame) {
        Wait.until(() -> {
            if (pager.getChildCount() == 0) {
                return false;
            }
            RecyclerView list = pager.getChildAt(0).findViewById(R.id.frame_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                    && list.findViewHolderForAdapterPosition(1) != null;
        });
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.frame_list);
        assertTrue(tapFrame((Activity) pager.getContext(), list, 0).getStringExtra("frame").endsWith(firstFrame));
        return list;
    }

    @Test
    public void templateModesShowServerCategoriesAndOpenTheTappedFrame() {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra("isbeforeafter", true)).setup().get();
        RecyclerView categories = loadedList(activity.findViewById(R.id.category_list), 2);
        ViewPager pager = activity.findViewById(R.id.frame_pager);
        RecyclerView frames = framePage(pager, "/frames/common/common1.png");

        // Position 1 of the common category is common2, and before-after mode sends mode false to
        // the editor.
        Intent open = tapFrame(activity, frames, 1);
        assertEquals(CollageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://cdn.example/frames/common/common2.png", open.getStringExtra("frame"));
        assertEquals(false, open.getBooleanExtra("mode", true));

        // Both paths change the frames shown: moving the pager shows makeup frames, and tapping
        // the first category icon brings the common frames back.
        pager.setCurrentItem(1);
        framePage(pager, "/frames/makeup/makeup1.png");
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_icon).performClick();
        framePage(pager, "/frames/common/common1.png");

        // With isbeforeafter false, the same screen lists the collage-maker love frames instead.
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra("isbeforeafter", false)).setup().get();
        loadedList(templates.findViewById(R.id.category_list), 2);
        framePage(templates.findViewById(R.id.frame_pager), "/collagemaker/frames/love/love1.png");
    }

    @Test
    public void aCategoryWhoseFramesFailToDownloadSaysSo() {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra("isbeforeafter", true)).setup().get();
        RecyclerView categories = loadedList(activity.findViewById(R.id.category_list), 2);
        ((StickerCategory) ThemeTemplates.frameCategories.get(1)).setUrl("missing.txt");
        // The second category now points at a URL that is not served, so only its frame download
        // fails; the categories themselves were already loaded.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_icon).performClick();
        Wait.until(() -> activity.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup root = activity.findViewById(R.id.template_root);
        // The spinner is expected as the root's last child, and after the failure it must be GONE.
        View spinner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(spinner instanceof ProgressBar);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void customFramesOpenTheEditorInFrameMode() {
        CustomFrames activity = Robolectric.buildActivity(CustomFrames.class).setup().get();
        RecyclerView frames = loadedList(activity.findViewById(R.id.frames_recycler), 2);
        Intent open = tapFrame(activity, frames, 1);
        assertEquals(CollageActivity.class.getName(), open.getComponent().getClassName());
        // Custom frames send mode true, the opposite of the before-after templates.
        assertEquals("http://cdn.example/applash/frames/custom2.png", open.getStringExtra("frame"));
        assertTrue(open.getBooleanExtra("mode", false));
    }

    @Test
    public void withoutConnectionTheScreensSaySo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes both screens report no connection during setup. Each screen
        // uses its own string resource, so the two texts are checked separately.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        assertEquals(templates.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        CustomFrames custom = Robolectric.buildActivity(CustomFrames.class).setup().get();
        assertEquals(custom.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
