/*
 * Lets the user browse frames grouped by category and open one in CollageActivity. Startup is a
 * chain: onCreate asks CategoryLoader for connectivity, then onLoadResult records the answer and
 * creates the StickerLoader. Next, loadCategories fetches the category index, and
 * onCategoriesLoaded stores it and builds the horizontal list. Selecting a category reuses frames
 * cached per category id in ThemeTemplates.layers, or downloads them; showFrames then refreshes a
 * ViewPager that has one page per category. The chosen category and frame positions are kept in
 * Prefs under CATEGORY and SUB_CATEGORY and reset to 0 on destroy.
 */
package com.raltedor.beforeaftercollages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.raltedor.server.StickerCategory;
import com.raltedor.server.StickerLoader;

import java.util.ArrayList;
import java.util.HashMap;

import com.raltedor.server.CategoryAdapter;
import data.CategoryLoader;
import data.FrameItem;

import helpers.Prefs;

import templates.NetworkUtils;
import templates.ThemeTemplates;

public class TemplateActivity extends AppCompatActivity implements StickerLoader.LoadListener,
        CategoryAdapter.OnCategoryClickListener, FrameAdapter.OnFrameClickListener, ViewPager.OnPageChangeListener {
    private RecyclerView categoryList;
    /**
     * Null until onLoadResult sets it. selectCategory and onFrameClick unbox it, so they must not
     * run before then.
     */
    private Boolean loaded;
    /**
     * Created when the category loader reports, whatever its result.
     */
    private StickerLoader frameServer;
    private CategoryAdapter categoryAdapter;
    private LinearLayoutManager categoryLayoutManager;
    /**
     * Read from the isbeforeafter extra; it decides which category index loadCategories fetches.
     */
    private boolean beforeAfterMode;
    private ProgressBar progressBar;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ViewPager viewPager;
    /**
     * Frames of the last selected category; every pager page is built from this one list.
     */
    private ArrayList frames;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Builds the list from ThemeTemplates.frameCategories, so it must run after onCategoriesLoaded
     * has stored them.
     */
    private void setupCategoryList() {
        categoryAdapter = new CategoryAdapter(this, this, ThemeTemplates.frameCategories);
        categoryLayoutManager = new LinearLayoutManager(this);
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Starts at the saved CATEGORY position, which is 0 after onDestroy has reset it.
        categoryLayoutManager.scrollToPosition(Prefs.getInt(this, "CATEGORY"));
        categoryList.setLayoutManager(categoryLayoutManager);
        categoryList.setHasFixedSize(true);
        categoryList.setAdapter(categoryAdapter);
        // Hides the spinner shown since onCreate, even though frames may still be loading.
        progressBar.setVisibility(View.GONE);
    }

    private void showFrames() {
        // With null or empty frames nothing changes and the spinner stays visible.
        if (frames != null && frames.size() > 0) {
            if (pagerAdapter == null) {
                pagerAdapter = new CategoryPagerAdapter();
                viewPager.setAdapter(pagerAdapter);
            } else {
                // getItemPosition returns POSITION_NONE, so this rebuilds every page and each one
                // picks up the new frames.
                pagerAdapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.GONE);
        }
        if (frames != null) {
            frames.size();
        }
    }

    /**
     * Looks for id among the single-entry maps in ThemeTemplates.layers, and the first map that
     * holds it wins. A hit shows the cached frames with no network use. A miss downloads only when
     * loaded is true; otherwise it shows the no-internet toast. On a miss the category is marked
     * selected before the download finishes.
     */
    private void selectCategory(String id, String url, TextView textView, int position) {
        boolean cached = false;
        if (ThemeTemplates.layers != null && ThemeTemplates.layers.size() > 0) {
            // look for frames of this category that were already downloaded
            for (int i = 0; i < ThemeTemplates.layers.size(); i++) {
                HashMap map = (HashMap) ThemeTemplates.layers.get(i);
                if (map.containsKey(id)) {
                    frames = (ArrayList) map.get(id);
                    cached = true;
                    this.categoryAdapter.setSelected(position);
                    // Highlighted only when a view is passed; the three callers here all pass
                    // null.
                    if (textView != null) {
                        textView.setBackground(getResources().getDrawable(R.drawable.category_selected_bg));
                    }
                    break;
                }
            }
            if (cached) {
                showFrames();
            } else {
                if (loaded) {
                    loadSubCategory(id, url);
                    this.categoryAdapter.setSelected(position);
                } else {
                    Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (loaded) {
                loadSubCategory(id, url);
                this.categoryAdapter.setSelected(position);
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When offline, this only shows a toast. Otherwise the loader is asked for id Index of type
     * frames, with this activity as the listener.
     */
    private void loadCategories() {
        if (NetworkUtils.isConnected(this)) {
            // The mode only selects which index URL is loaded.
            if (beforeAfterMode) {
                frameServer.load(this, this, "Index", "frames", "http://cdn.example/frames/frames_category.txt");
            } else {
                frameServer.load(this, this, "Index", "frames", "http://cdn.example/collagemaker/frames/frames_category.txt");
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses its own listener, so item results arrive here and not in the activity's empty
     * onItemsLoaded.
     */
    private void loadSubCategory(final String id, String url) {
        this.frameServer.load(this, new StickerLoader.LoadListener() {
            @Override
            public void onCategoriesLoaded(ArrayList stickerCategories) {

            }

            @Override
            public void onItemsLoaded(String id, ArrayList frameOptions) {
                // Cached under the id the loader reports, so a later selectCategory for that id
                // finds the frames without downloading.
                frames = frameOptions;
                HashMap map = new HashMap();
                map.put(id, frameOptions);
                ThemeTemplates.layers.add(map);
                showFrames();
            }

            @Override
            public void onError() {
                // Failures go to the activity's handlers, which hide the spinner and show a toast.
                TemplateActivity.this.onError();
            }

            @Override
            public void onNoNetwork() {
                TemplateActivity.this.onNoNetwork();
            }

        }, id, "frames", url);
    }

    /**
     * The loader is created here, before loadCategories needs it. loadCategories runs whatever the
     * result is and relies on its own connectivity check.
     */
    private void onLoadResult(Boolean loaded) {
        frameServer = new StickerLoader();
        if (loaded) {
            this.loaded = loaded;
        } else {
            this.loaded = Boolean.valueOf(false);
        }
        loadCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        // One request is shared by the interstitial and the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        if (Prefs.getBoolean(this, "ADS")) {
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }

            });
        }
        beforeAfterMode = getIntent().getBooleanExtra("isbeforeafter", false);
        RelativeLayout frameHolder = findViewById(R.id.template_root);
        // The spinner is created in code, 100x100 pixels and centred in template_root. It stays
        // visible until frames are shown or an error is reported.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameHolder.addView(progressBar, params);
        progressBar.setVisibility(View.VISIBLE);
        categoryList = findViewById(R.id.category_list);

        adView = findViewById(R.id.template_ad_view);
        if (Prefs.getBoolean(this, "ADS")) {
            adView.loadAd(adRequest);
        }
        viewPager = findViewById(R.id.frame_pager);
        viewPager.addOnPageChangeListener(this);
        // Starts the loading chain; nothing loads until this callback reaches onLoadResult.
        new CategoryLoader(this).checkConnection(this, result -> onLoadResult((Boolean) result));
    }

    @Override
    public void onCategoriesLoaded(ArrayList frameOptions) {
        // Stored globally first, since setupCategoryList and the pager read the categories from
        // ThemeTemplates.
        ThemeTemplates.frameCategories = frameOptions;
        setupCategoryList();
        // Needs at least one category. Frames are fetched for the first category, while the
        // highlighted position comes from the saved CATEGORY value.
        selectCategory(((StickerCategory) ThemeTemplates.frameCategories.get(0)).getName(), ((StickerCategory) ThemeTemplates.frameCategories.get(0)).getBase() + ((StickerCategory) ThemeTemplates.frameCategories.get(0)).getUrl(), null, Prefs.getInt(this, "CATEGORY"));
    }

    @Override
    public void onItemsLoaded(String id, ArrayList frameOptions) {

    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoNetwork() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(int position) {
        // position indexes ThemeTemplates.frameCategories. It is saved as CATEGORY so the list and
        // later pager events can restore it.
        String id = ((StickerCategory) ThemeTemplates.frameCategories.get(position)).getName();
        String url = ((StickerCategory) ThemeTemplates.frameCategories.get(position)).getBase() + ((StickerCategory) ThemeTemplates.frameCategories.get(position)).getUrl();
        // showFrames hides the spinner again only when frames are non-empty; onError and
        // onNoNetwork also hide it.
        progressBar.setVisibility(View.VISIBLE);
        Prefs.putInt(this, position, "CATEGORY");
        selectCategory(id, url, null, position);
    }

    @Override
    public void onFrameClick(int position) {
        // Saved so that a rebuilt page scrolls back to this frame; position indexes frames.
        Prefs.putInt(this, position, "SUB_CATEGORY");
        if (loaded) {
            // The frame's URL is passed as frame, and mode is false.
            Intent intent = new Intent();
            intent.putExtra("frame", ((FrameItem) frames.get(position)).getUrl());
            intent.putExtra("mode", false);
            intent.setClass(this, CollageActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClickBack(View v) {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Reset so the next launch starts at the first category and the top of its frames.
        Prefs.putInt(this, 0, "CATEGORY");
        Prefs.putInt(this, 0, "SUB_CATEGORY");
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner follows the activity lifecycle: it is paused here, resumed in onResume and
        // destroyed in onDestroy.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        String id = ((StickerCategory) ThemeTemplates.frameCategories.get(position)).getName();
        String url = ((StickerCategory) ThemeTemplates.frameCategories.get(position)).getBase() + ((StickerCategory) ThemeTemplates.frameCategories.get(position)).getUrl();
        progressBar.setVisibility(View.VISIBLE);
        Prefs.putInt(this, 0, "SUB_CATEGORY");
        Prefs.putInt(this, position, "CATEGORY");
        this.categoryLayoutManager.scrollToPosition(Prefs.getInt(this, "CATEGORY"));
        this.categoryAdapter.setSelected(position);
        selectCategory(id, url, null, position);
    }

    /**
     * One page per category, but each page shows the current frames list, whichever position it
     * stands for.
     */
    class CategoryPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (ThemeTemplates.frameCategories != null) {
                return ThemeTemplates.frameCategories.size();
            }
            return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        public CategoryPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View holder = ((LayoutInflater) TemplateActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_frame_page, container, false);
            RecyclerView frameList = holder.findViewById(R.id.frame_list);
            RecyclerView.LayoutManager frameLayoutManager = new GridLayoutManager(TemplateActivity.this, 2);
            // Scrolls to the saved frame position; onPageSelected resets that position to 0.
            frameLayoutManager.scrollToPosition(Prefs.getInt(TemplateActivity.this, "SUB_CATEGORY"));
            FrameAdapter frameAdapter = new FrameAdapter(TemplateActivity.this, TemplateActivity.this, frames);
            frameList.setLayoutManager(frameLayoutManager);
            frameList.setHasFixedSize(true);
            frameList.setAdapter(frameAdapter);
            // INVISIBLE hides the empty grid but keeps its layout space.
            if(frames == null || frames.size()<= 0) {
                frameList.setVisibility(View.INVISIBLE);
            }
            container.addView(holder);
            return holder;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object that instantiateItem returns is the inflated view itself.
            return view == object;
        }
    }
}
