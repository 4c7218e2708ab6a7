/*
 * Shows a two-column grid of frames for the fixed category "custom" and opens CollageActivity with
 * the tapped frame's address. onCreate adds a spinner and starts a connectivity check, and only
 * that check's callback creates the loader and starts loadCategory. The items come from the shared
 * ThemeTemplates.stickers cache, a list of single-entry maps from a category to its items, or are
 * downloaded and then added to that cache. An empty result, a load error or no network closes the
 * screen.
 */
package com.raltedor.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltedor.beforeaftercollages.CollageActivity;
import com.raltedor.beforeaftercollages.FrameAdapter;
import com.raltedor.beforeaftercollages.R;

import java.util.ArrayList;
import java.util.HashMap;

import templates.ThemeTemplates;

import data.CategoryLoader;
import data.FrameItem;

public class CustomFrames extends AppCompatActivity implements FrameAdapter.OnFrameClickListener {
    private RecyclerView recyclerView;
    private FrameAdapter adapter;
    /**
     * Created only when the connectivity check succeeds; loadFromServer is reached only when
     * networkAvailable is true, so the loader exists there.
     */
    StickerLoader loader;
    ArrayList items;
    String category,url;
    private Toast networkToast;
    /**
     * Holds the single result of the check started in onCreate and is never refreshed;
     * onFrameClick relies on that same value.
     */
    private Boolean networkAvailable;

    /**
     * Builds a new adapter on every call. The spinner is hidden only for a non-empty list, while a
     * null or empty list closes the activity.
     */
    private void showItems() {
        this.recyclerView.setVisibility(View.VISIBLE);
        if (this.items != null && this.items.size() > 0) {
            this.adapter = new FrameAdapter(CustomFrames.this, this, this.items);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.scrollToPosition(0);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setAdapter(this.adapter);
            this.progressBar.setVisibility(View.GONE);
        }
        if (this.items == null || this.items.size() <= 0) {
            this.recyclerView.setVisibility(View.INVISIBLE);
            finish();
        }
    }

    private Toast createNetworkToast() {
        Toast placed = Toast.makeText(this, "Check Network", Toast.LENGTH_LONG);
        placed.setGravity(Gravity.CENTER, 0, 0);
        return placed;
    }

    /**
     * The key "frames" names the JSON array that parseItems reads. This anonymous listener, not
     * the activity, receives the result.
     */
    private void loadFromServer(final String category, final String url) {
        this.loader.load(this, new StickerLoader.LoadListener() {
        @Override
        public void onCategoriesLoaded(ArrayList<StickerCategory> categories) {}

        @Override
        public void onItemsLoaded(String category, ArrayList<FrameItem> items) {
            CustomFrames.this.items = items;
            HashMap<String, ArrayList<FrameItem>> map = new HashMap<>();
            map.put(category, items);
            // Caching the list lets loadCategory find it on a later visit in the same process
            // without another download.
            ThemeTemplates.stickers.add(map);
            CustomFrames.this.showItems();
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
    }, category, "frames", url);
    }

    /**
     * Runs once the connectivity check answers and always continues to loadCategory, whether or
     * not a network is present.
     */
    private void onConnectionChecked(Boolean connected) {
        if (connected){
            networkAvailable = connected;
            loader = new StickerLoader();
        } else {
            networkAvailable = false;
        }
        loadCategory(category,url);
    }

    // Uses the cached list for the category when present, otherwise downloads it
    private void loadCategory(String category, String url) {
        // With an empty cache and no network it only shows a toast, so the spinner keeps turning
        // and the screen stays open.
        if (ThemeTemplates.stickers == null || ThemeTemplates.stickers.size() <= 0) {
            if (networkAvailable) {
                loadFromServer(category, url);
                return;
            }
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        Boolean found = false;
        int i = 0;
        // Linear scan in which the first map that holds the category wins; later duplicates are
        // never read.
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
        } else if (networkAvailable) {
            loadFromServer(category, url);
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFrameClick(int pos) {
        // Uses the connectivity answer from onCreate, not a fresh check.
        if (networkAvailable){
            Intent intent = new Intent();
            // The position comes from the grid adapter built on this.items, so it indexes the same
            // list.
            intent.putExtra("frame",((FrameItem) this.items.get(pos)).getUrl());
            intent.putExtra("mode",true);
            intent.setClass(this, CollageActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this,getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackPress(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_frames);
        networkToast = createNetworkToast();
        // Category and address are fixed, so this screen always shows the same list.
        this.category = "custom";
        this.url = "http://cdn.example/applash/frames/custom.txt";
        this.recyclerView = findViewById(R.id.frames_recycler);
        ViewGroup parent= findViewById(R.id.frames_root);
        // A 100 by 100 pixel spinner is added in code, and its centring rule applies only if
        // frames_root is a RelativeLayout.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(this.progressBar, layoutParams);
        this.progressBar.setVisibility(View.VISIBLE);
        CategoryLoader l = new CategoryLoader(this);
        // The callback's result is cast to Boolean, so the checker must deliver a Boolean.
        l.checkConnection(this, result -> onConnectionChecked((Boolean)result));
    }
    /**
     * Declared here but assigned in onCreate before showItems can run.
     */
    private ProgressBar progressBar;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
