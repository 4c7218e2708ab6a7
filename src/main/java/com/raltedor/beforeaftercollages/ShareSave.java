/*
 * Shows a saved image given by its path, with a two-column grid of share targets, and lets the
 * user delete the file or open it full screen. onCreate reads the path from the intent extra keyed
 * by image_path_key. It starts an interstitial load when the ADS preference is set, then builds
 * the views. The preview, share, delete and full-screen actions all read that same path. The order
 * of the grid fixes the positions that onItemClick switches on.
 */
package com.raltedor.beforeaftercollages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

import helpers.Prefs;

import templates.GalleryItem;
import templates.NetworkUtils;

public class ShareSave extends AppCompatActivity implements TextImageAdapter.OnItemClickListener {
    private ImageView previewImage;
    private RecyclerView optionList;
    private ArrayList options = new ArrayList();
    /**
     * URIs handed to the share helpers; the list is refilled on each share.
     */
    private ArrayList shareFiles = new ArrayList();
    private InterstitialAd interstitialAd;
    private AdView adView;
    private TextImageAdapter shareAdapter;
    private String filePath;

    /**
     * which is the index in the dialog's item list, and the only item, Delete, is 0. The activity
     * finishes only if the file was removed; if the delete fails, nothing is shown.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                // Delete button clicked
                boolean deleted = new File(filePath).delete();
                if (deleted) {
                    Toast.makeText(ShareSave.this, R.string.image_deleted, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    public void setupViews() {
        previewImage = findViewById(R.id.share_preview);

        optionList = findViewById(R.id.share_option_list);
        adView = findViewById(R.id.share_ad_view);
        Prefs.getBoolean(this, "ADS");
        // Glide gets a file URI built by putting a prefix before the raw path.
        Glide.with(this).load("file://" + filePath).into(previewImage);

        // The order here must match the cases in onItemClick, positions 0 to 5, where the last one
        // shares to any app.
        options.add(new GalleryItem(R.drawable.ic_share_first, getResources().getString(R.string.share_first)));
        options.add(new GalleryItem(R.drawable.ic_share_second, getResources().getString(R.string.share_second)));
        options.add(new GalleryItem(R.drawable.ic_share_third, getResources().getString(R.string.share_third)));
        options.add(new GalleryItem(R.drawable.ic_share_fourth, getResources().getString(R.string.share_fourth)));
        options.add(new GalleryItem(R.drawable.ic_share_fifth, getResources().getString(R.string.share_fifth)));
        options.add(new GalleryItem(R.drawable.ic_share_more, getResources().getString(R.string.share_more)));

        shareAdapter = new TextImageAdapter(this, options, this);
        // Two columns, so the six options fill three rows.
        RecyclerView.LayoutManager collageLayoutManager = new GridLayoutManager(this, 2);
        collageLayoutManager.scrollToPosition(0);
        optionList.setLayoutManager(collageLayoutManager);
        optionList.setHasFixedSize(true);
        optionList.setLayoutManager(collageLayoutManager);
        optionList.setAdapter(shareAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * Passes the same path under the same key that this activity was started with.
     */
    public void onClickSave(View v) {
        Intent editor = new Intent(this, FullScreenImage.class);
        editor.putExtra(getResources().getString(R.string.image_path_key), filePath);
        startActivity(editor);
    }

    /**
     * The dialog shows a one-item list, not buttons; picking the item goes straight to deletion
     * with no second confirmation.
     */
    public void onClickTrash(View v) {
        final String[] items = {"Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_save);

        Intent intent = getIntent();
        if (intent != null) {
            // filePath stays null if the extra is absent, yet the preview, delete and share
            // actions all use it.
            filePath = intent.getStringExtra(getString(R.string.image_path_key));
        }

        if (Prefs.getBoolean(this, "ADS")) {
            AdRequest interStitialRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id),
                    interStitialRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // interstitialAd is set asynchronously. It is null until a load
                            // succeeds, and it is null again after a failure.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }
                    });
        }
        // Runs after filePath is read, since setupViews loads the preview from it.
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(int position) {
        // Cleared first so each share carries exactly one file.
        shareFiles.clear();
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws.
        shareFiles.add(FileProvider.getUriForFile(this, getResources().getString(R.string.file_provider_authority), new File(filePath)));
        String resToShow;

        resToShow = getString(R.string.share_message);
        // The message is the share text, a newline, then the store link prefix followed by this
        // package name.
        resToShow += "\n" + getResources().getString(R.string.store_link_prefix) + getPackageName();

        switch (position) {
            case 0:
                NetworkUtils.shareToApp(this, resToShow, shareFiles, getString(R.string.share_first_package));
                break;
            case 1:
                // Only the second option goes through shareViaProvider; options 0, 2, 3 and 4 use
                // shareToApp with a package name from resources.
                NetworkUtils.shareViaProvider(this, resToShow, shareFiles, getString(R.string.share_second_package));
                break;
            case 2:
                NetworkUtils.shareToApp(this, resToShow, shareFiles, getString(R.string.share_third_package));
                break;
            case 3:
                NetworkUtils.shareToApp(this, resToShow, shareFiles, getString(R.string.share_fourth_package));
                break;
            case 4:
                NetworkUtils.shareToApp(this, resToShow, shareFiles, getString(R.string.share_fifth_package));
                break;
            case 5:
                NetworkUtils.shareToAll(this, resToShow, shareFiles);
                break;
        }
    }
}
