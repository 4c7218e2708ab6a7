/*
 * Runs StickerSelectionActivity against the ContentServer rule. Its category list and first
 * stickers load on start, and tapping a category loads that category's stickers. Tapping a sticker
 * finishes the screen with the sticker's URL as the result. Without a network it only shows a
 * toast and finishes.
 */
package com.raltedor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.raltedor.beforeaftercollages.Wait;
import com.raltedor.beforeaftercollages.R;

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
public class StickerSelectionActivityTest {
    @Rule
    public ContentServer server = new ContentServer();

    @Before
    public void setUp() throws Exception {
        // Both lists are static on ThemeTemplates, so they are emptied before each test to keep
        // items from an earlier test out of the counts.
        ThemeTemplates.stickerCategories = new ArrayList();
        ThemeTemplates.stickers = new ArrayList();
    }


    /**
     * Waits for the exact item count and a bound last holder before anything is tapped.
     */
    private static RecyclerView loaded(RecyclerView list, int count) {
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    @Test
    public void tappedStickerOfTheSecondCategoryIsReturned() {
        StickerSelectionActivity activity = Robolectric.buildActivity(StickerSelectionActivity.class).setup().get();
        RecyclerView categories = loaded(activity.findViewById(R.id.categories_recycler), 2);
        RecyclerView stickers = loaded(activity.findViewById(R.id.stickers_recycler), 3);
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_icon).performClick();
        // Before the tap, the static sticker list must reach size two and grid position 2 must be
        // bound for the second category.
        Wait.until(() -> ThemeTemplates.stickers.size() == 2 && stickers.findViewHolderForAdapterPosition(2) != null);
        stickers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.frame_image).performClick();
        // Picking a sticker finishes at once with RESULT_OK and the sticker's URL under stickers,
        // here stars3.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://cdn.example/applash/stickersapp/stars/stars3.png",
                shadowOf(activity).getResultIntent().getStringExtra("stickers"));
    }

    @Test
    public void withoutConnectionItSaysSoAndCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows Check Network and closes during setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StickerSelectionActivity activity = Robolectric.buildActivity(StickerSelectionActivity.class).setup().get();
        assertEquals("Check Network", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
