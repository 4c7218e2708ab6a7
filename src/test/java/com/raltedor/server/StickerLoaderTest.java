/*
 * Drives one StickerLoader with a listener that records each callback as a line of text, then
 * compares the lines in order. Index files come back through onCategoriesLoaded, item lists
 * through onItemsLoaded, and failures through onError.
 */
package com.raltedor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.raltedor.beforeaftercollages.Wait;

import data.FrameItem;
import host.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StickerLoaderTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Category loads record the second category's base and url joined with no separator. Item
     * loads record the last item's URL. Each line therefore shows the full address the loader ends
     * up with.
     */
    private final StickerLoader.LoadListener recorder = new StickerLoader.LoadListener() {
        @Override
        public void onCategoriesLoaded(ArrayList<StickerCategory> categories) {
            calls.add("categories " + categories.get(1).getBase() + categories.get(1).getUrl());
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onItemsLoaded(String category, ArrayList<FrameItem> items) {
            calls.add(category + " " + items.get(items.size() - 1).getUrl());
        }

        @Override
        public void onNoNetwork() {
            calls.add("no network");
        }
    };

    @Rule
    public ContentServer server = new ContentServer();



    // one loader serves all of a screen's loads, and a load may start before the last has ended
    private final StickerLoader loader = new StickerLoader();

    private void load(String category, String key, String url) {
        loader.load(RuntimeEnvironment.getApplication(), recorder, category, key, url);
    }

    @Test
    public void indexesAndItemListsAreReadWithTheirBase() {
        load("index", "frames", "http://cdn.example/frames/frames_category.txt");
        load("Hearts", "stickers", "http://cdn.example/applash/stickersapp/hearts.txt");
        Wait.until(() -> calls.size() == 2);
        assertEquals(List.of("categories http://cdn.example/frames/makeup.txt",
                "Hearts http://cdn.example/applash/stickersapp/hearts/hearts3.png"), calls);
    }

    @Test
    public void listsWithoutBaseOrUnderAnotherKeyOrNotFoundAreErrors() {
        // parseCategories returns an empty list both for entries without a base and for text that
        // is not JSON.
        assertTrue(StickerLoader.parseCategories("{\"categories\":[{\"name\":\"A\"}]}").isEmpty());
        assertTrue(StickerLoader.parseCategories("not json").isEmpty());
        // The hearts list read under the frames key and the moons list that is not served each end
        // in onError. The stars list issued between them still succeeds with stars3 as its last
        // item.
        load("Hearts", "frames", "http://cdn.example/applash/stickersapp/hearts.txt");
        load("Stars", "stickers", "http://cdn.example/applash/stickersapp/stars.txt");
        load("Moons", "stickers", "http://cdn.example/applash/stickersapp/moons.txt");
        Wait.until(() -> calls.size() == 3);
        assertEquals(List.of("error", "Stars http://cdn.example/applash/stickersapp/stars/stars3.png", "error"), calls);
    }
}
