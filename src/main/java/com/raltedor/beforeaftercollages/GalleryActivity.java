/*
 * Lists the PNG files saved under the app's Pictures folder as a grid of thumbnails, newest first.
 * Each onResume starts a scan on a new background thread. The scan decodes every file at half
 * size, labels it with a date parsed from its name, and posts the finished list to the main
 * thread. There the grid gets a new adapter, or an empty-state text replaces it when nothing was
 * found. Tapping a cell opens ShareSave with that file's path. A banner ad loads when the "ADS"
 * preference is true and follows the activity's pause, resume and destroy.
 */
package com.raltedor.beforeaftercollages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.ads.AdRequest;

import templates.ImageAdapter;
import templates.ImageItem;

import helpers.Prefs;

public class GalleryActivity extends Activity {
    private ImageAdapter adapter;

    private AdView adView;

    private GridView gridView;

    /**
     * Read on the main thread by the grid adapter and the click handler, and replaced only inside
     * the main-thread post in scanImages.
     */
    private ArrayList<ImageItem> mImageArray;

    private ProgressBar progressBar;

    public GalleryActivity() {
        this.mImageArray = new ArrayList<ImageItem>();
    }

    /**
     * Utility method to check file type.
     */

    private static boolean isPngFile(File dir, String name) {
        // The match ignores case, so "A.PNG" and "a.png" both pass. The dir argument is ignored.
        name = name.toLowerCase();
        return name.endsWith(".png");
    }

    private static int compareByLastModifiedDesc(File file1, File file2) {
        Long l1 = file1.lastModified();
        Long l2 = file2.lastModified();
        // l2 is compared against l1, which reverses the order: with l1=100 and l2=200 the result
        // is positive, so file1 sorts after the newer file2.
        return l2.compareTo(l1);
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShareSave.class);
        // position indexes the same list the adapter was built from, so the path matches the
        // tapped cell.
        intent.putExtra(getResources().getString(R.string.image_path_key), mImageArray.get(position).getImagePath());
        startActivity(intent);
    }

    private void showGallery() {
        // The spinner is hidden in both branches, whether or not images were found.
        progressBar.setVisibility(View.GONE);
        gridView = findViewById(R.id.gallery_grid);
        TextView textView = findViewById(R.id.empty_text);
        if (mImageArray.size() > 0) {
            adapter = new ImageAdapter(this, R.layout.gallery_item, mImageArray);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(parent, view, position, id));
        } else {
            gridView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void scanImages(Handler handler) {
        // A fresh list is built on each scan, so repeated onResume calls do not duplicate items.
        // It replaces mImageArray on the main thread, in the post below, so a tap meanwhile still
        // reads the list the grid shows.
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        File appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/" + getString(R.string.saved_folder) + "/");
        File targetDirector = new File(appFolder.getAbsolutePath());
        if (targetDirector.exists()) {
            // Only names ending in .png are kept. Other files in the folder are ignored.
            File[] files = targetDirector.listFiles((dir, name) -> isPngFile(dir, name));
            Arrays.sort(files, (file1, file2) -> compareByLastModifiedDesc(file1, file2));

            for (int i = 0; i < files.length; ++i) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each side, so a 2000x1500 image decodes to 1000x750, a
                // quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap bitmap = null;

                // try-with-resources closes the stream. If opening or decoding throws, the bitmap
                // stays null and that file is skipped.
                try (InputStream d = getContentResolver().openInputStream(Uri.fromFile(files[i]))) {
                    bitmap = BitmapFactory.decodeStream(d, null, options);
                } catch (Exception e) {
                }

                if (bitmap != null) {
                    // The name without its extension, for example "12345.png" gives "12345", is
                    // parsed below as epoch milliseconds.
                    String filename = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
                    String date = null;
                    try {
                        // A name that is not a number throws here. The date then stays null, and
                        // the item is still added, without a date.
                        date = DateFormat.getDateTimeInstance().format(Long.parseLong(filename));
                    } catch (NumberFormatException nfe) {
                        System.out.println("NumberFormat Exception: invalid input string");
                    }
                    images.add(new ImageItem(bitmap, date, files[i].getAbsolutePath()));
                }
            }
        }

        // The list swap and showGallery run on the main thread, because the handler is bound to
        // the main looper.
        handler.post(() -> {
            mImageArray = images;
            showGallery();
        });
    }

    private void startLoading() {
        // Each call creates a new single-thread executor, one per onResume, whose thread ends with
        // its scan.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        Handler handler = new Handler(Looper.getMainLooper());

        progressBar.setVisibility(View.VISIBLE);

        executor.execute(() -> scanImages(handler));
        // shutdown() lets the already-submitted scan finish and refuses new tasks, so the
        // executor's thread ends after one scan.
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        adView = findViewById(R.id.gallery_ad_view);
        AdRequest request = new AdRequest.Builder().build();
        if (Prefs.getBoolean(this, "ADS")) {
            adView.loadAd(request);
        }

        ViewGroup layout = findViewById(R.id.gallery_root);
        // The spinner is built in code and added over the layout, 100x100 pixels, centred in the
        // root view.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, params);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning again on every resume keeps the grid in step with files added or deleted while
        // another screen was open.
        startLoading();
        if (adView != null) {
            adView.resume();
        }
    }
}
