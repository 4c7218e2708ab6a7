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



    private void load(String category, String key, String url) {
        new StickerLoader().load(RuntimeEnvironment.getApplication(), recorder, category, key, url);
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
    public void listsWithoutBaseOrUnderAnotherKeyDeliverNothing() {
        assertTrue(StickerLoader.parseCategories("{\"categories\":[{\"name\":\"A\"}]}").isEmpty());
        assertTrue(StickerLoader.parseCategories("not json").isEmpty());
        // tasks run one after another, so once the second list arrives the first has been read
        load("Hearts", "frames", "http://cdn.example/applash/stickersapp/hearts.txt");
        load("Stars", "stickers", "http://cdn.example/applash/stickersapp/stars.txt");
        Wait.until(() -> !calls.isEmpty());
        assertEquals(List.of("Stars http://cdn.example/applash/stickersapp/stars/stars3.png"), calls);
    }
}
