/*
 * Shows one image file full screen. The path comes from the launching intent, under the key held
 * in the image_path_key string. When the "ADS" preference is true, an interstitial loads in the
 * background. A back press shows that ad if it has loaded and then leaves the screen. onDelete
 * offers a one-item dialog that deletes the file and closes the activity.
 */
package com.raltedor.beforeaftercollages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import helpers.Prefs;

public class FullScreenImage extends Activity {
    /**
     * Stays null until the load callback delivers an ad, and is set back to null if loading fails.
     */
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    private String filePath;

    @Override
    public void onBackPressed() {
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.show(this);
        }
        // super.onBackPressed runs right after show(), so the activity finishes whether or not an
        // ad was shown.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_screen_image);
        imageView = findViewById(R.id.full_image_view);
        filePath = getIntent().getStringExtra(getResources().getString(R.string.image_path_key));
        // The file is decoded at full resolution, with no sampling options.
        imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
        imageView.invalidate();
        if (Prefs.getBoolean(this, "ADS")) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the field makes onBackPressed skip the show() call.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            setInterstitialAd(ad);
                        }

                        void setInterstitialAd(InterstitialAd ad) {
                            interstitialAd = ad;
                        }
                    });
        }
    }

    public void onDelete(View view) {
        // With a single item, which is always 0 for a tap, so the branch below runs on every
        // choice.
        final String[] items = new String[]{"Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The toast appears only if the delete succeeds, but the activity finishes
                    // either way.
                    if (new File(filePath).delete())
                        Toast.makeText(FullScreenImage.this, R.string.image_deleted, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        builder.create().show();
    }

    public void onShare(View view) {
    }
}
