/*
 * Shows a horizontal strip of sticker categories above a two-column grid of stickers, and returns
 * the tapped sticker's address to the caller. onCreate downloads the category index with this
 * activity as listener, and onCategoriesLoaded stores it in ThemeTemplates.stickerCategories and
 * shows the first category. Each category's stickers come from the shared ThemeTemplates.stickers
 * cache or from a download whose own listener adds them to that cache. Taps in the strip switch
 * the grid and move the highlight, and a tap in the grid ends the activity with RESULT_OK.
 */
package com.raltedor.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltedor.beforeaftercollages.FrameAdapter;
import com.raltedor.beforeaftercollages.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import templates.NetworkUtils;
import templates.ThemeTemplates;

import data.FrameItem;

public class StickerSelectionActivity extends Activity implements CategoryAdapter.OnCategoryClickListener, FrameAdapter.OnFrameClickListener, StickerLoader.LoadListener {
    private RecyclerView categoryRecycler, itemRecycler;
    private CategoryAdapter categoryAdapter;
    private FrameAdapter itemAdapter;
    StickerLoader loader;
    ArrayList items;
    private Toast networkToast;

    /**
     * When categories are cached, it builds the strip and loads the items of the given category;
     * the category and address are used only on that path.
     */
    private void setupCategories(String category,String url) {
        if (ThemeTemplates.stickerCategories == null || ThemeTemplates.stickerCategories.size() <= 0) {
            loadCategories();
        } else {
            this.categoryAdapter = new CategoryAdapter(this, this, ThemeTemplates.stickerCategories);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // 0 is the horizontal orientation constant, which makes the category list a single
            // scrolling row.
            linearLayoutManager.setOrientation(0);
            linearLayoutManager.scrollToPosition(0);
            this.categoryRecycler.setLayoutManager(linearLayoutManager);
            this.categoryRecycler.setHasFixedSize(true);
            this.categoryRecycler.setAdapter(this.categoryAdapter);
            this.progressBar.setVisibility(View.GONE);
            loadItemsForCategory(category, url);
        }
        if (ThemeTemplates.stickerCategories == null || ThemeTemplates.stickerCategories.size() <= 0) {
            this.itemRecycler.setVisibility(View.INVISIBLE);
            finish();
        }
    }

    /**
     * Replaces the grid adapter on each call. A null or empty list closes the activity.
     */
    private void showItems() {
        this.itemRecycler.setVisibility(View.VISIBLE);
        if (this.items != null && this.items.size() > 0) {
            this.itemAdapter = new FrameAdapter(StickerSelectionActivity.this, this, this.items);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.scrollToPosition(0);
            this.itemRecycler.setLayoutManager(gridLayoutManager);
            this.itemRecycler.setHasFixedSize(true);
            this.itemRecycler.setAdapter(this.itemAdapter);
            this.progressBar.setVisibility(View.GONE);
        }
        if (this.items == null || this.items.size() <= 0) {
            this.itemRecycler.setVisibility(View.INVISIBLE);
            finish();
        }
    }

    /**
     * The category "Index" routes the downloaded text to parseCategories, and the result comes
     * back to this activity's listener methods. Offline, it shows the toast and closes.
     */
    private void loadCategories() {
        if (NetworkUtils.isConnected(this)){
            loader.load(this, this, "Index", "stickers", "http://cdn.example/applash/stickersapp/sticker_category.txt");
        } else {
            networkToast.show();
            finish();
        }
    }

    private Toast createNetworkToast() {
        Toast placed = Toast.makeText(this, "Check Network", Toast.LENGTH_LONG);
        placed.setGravity(Gravity.CENTER, 0, 0);
        return placed;
    }

    /**
     * Uses an anonymous listener so item results do not go to this activity's empty onItemsLoaded.
     * The key "stickers" names the array parseItems reads.
     */
    private void loadItemsFromServer(final String category, String url) {
        this.loader.load(this, new StickerLoader.LoadListener() {
        @Override
        public void onCategoriesLoaded(ArrayList<StickerCategory> categories) {}

        @Override
        public void onItemsLoaded(String category, ArrayList<FrameItem> items) {
            StickerSelectionActivity.this.items = items;
            HashMap<String, ArrayList<FrameItem>> map = new HashMap<>();
            map.put(category, items);
            // Adds the list to the cache so returning to this category reuses it.
            ThemeTemplates.stickers.add(map);
            StickerSelectionActivity.this.showItems();
        }

        @Override
        public void onError() {
            finish();
        }

        @Override
        public void onNoNetwork() {
            networkToast.show();
            finish();
        }
    }, category, "stickers", url);
    }

    // Uses the cached list for the category when present, otherwise downloads it
    private void loadItemsForCategory(String category, String url) {
        // Without a cache hit it downloads even when offline, and then the task's own check
        // reports onNoNetwork to the anonymous listener.
        if (ThemeTemplates.stickers != null && ThemeTemplates.stickers.size() > 0) {
            Boolean found = false;
            int i = 0;
            while (i < ThemeTemplates.stickers.size()) {
                HashMap<String, ArrayList<FrameItem>> map = (HashMap) ThemeTemplates.stickers.get(i);
                if (map.containsKey(category)) {
                    found = true;
                    this.items = (ArrayList) map.get(category);
                    break;
                }
                i++;
            }
            if (found) {
                showItems();
                return;
            }
        }
        loadItemsFromServer(category, url);
    }

    @Override
    public void onCategoriesLoaded(ArrayList<StickerCategory> categories) {
        // deliverResult calls this only with a non-empty list, so index 0 exists.
        ThemeTemplates.stickerCategories = categories;
        // For a first category with base "B/" and url "a.txt", the items are loaded from "B/a.txt"
        // under that category's name.
        setupCategories(((StickerCategory) categories.get(0)).getName(),((StickerCategory) ThemeTemplates.stickerCategories.get(0)).getBase()+((StickerCategory) ThemeTemplates.stickerCategories.get(0)).getUrl());
    }

    @Override
    public void onItemsLoaded(String category, ArrayList<FrameItem> items) {}

    @Override
    public void onItemClick(int pos) {
        // The position is from the strip, whose adapter holds the same stickerCategories list. The
        // grid reloads first, then setSelected redraws the highlight.
        loadItemsForCategory(((StickerCategory) ThemeTemplates.stickerCategories.get(pos)).getName(),((StickerCategory) ThemeTemplates.stickerCategories.get(pos)).getBase()+((StickerCategory) ThemeTemplates.stickerCategories.get(pos)).getUrl());
        this.categoryAdapter.setSelected(pos);
    }

    @Override
    public void onFrameClick(int pos) {
        Intent intent= new Intent();
        // The caller reads the chosen address from the "stickers" extra.
        intent.putExtra("stickers", (((FrameItem) this.items.get(pos)).getUrl()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reached for an index that fails to download or parse; item errors go to the anonymous
     * listener instead.
     */
    @Override
    public void onError() {
        finish();
    }

    public void onBackPress(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_sticker_selection);
        networkToast = createNetworkToast();
        this.itemRecycler = findViewById(R.id.stickers_recycler);
        this.categoryRecycler = findViewById(R.id.categories_recycler);
        ViewGroup parent= findViewById(R.id.stickers_root);
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(this.progressBar, layoutParams);
        this.progressBar.setVisibility(View.VISIBLE);
        // One loader serves every load on this screen. Each task keeps its own copy of the
        // category and key, so overlapping loads keep them apart.
        loader = new StickerLoader();
        loadCategories();
    }
    private ProgressBar progressBar;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An offline result for the index download changes nothing here; loadCategories already checks
     * the connection before starting it.
     */
    @Override
    public void onNoNetwork() {}
}
