/*
 * Hosts a GalleryPicker inside the gallery container, and the boolean extra "GALLERY_MODE" (false
 * when absent) is passed on to it. A chosen result goes back to the caller under the key
 * "selectedimages", either as a list or as one string, and the activity then finishes. The close
 * button finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.raltedor.cutomgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import gallery.GalleryPicker;
import com.raltedor.beforeaftercollages.R;

public class CutomGallery extends Activity {

    private RelativeLayout container;
    private GalleryPicker galleryView;

    /**
     * A raw ArrayList goes into the Intent as a Serializable extra, so the caller reads it with
     * getSerializableExtra.
     */
    public void returnSelectedImages(ArrayList selectedImages) {
        Intent data = new Intent();

        data.putExtra("selectedimages", selectedImages);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Uses the same key as the list form but stores a String, so the caller must know which form
     * it will receive.
     */
    public void returnSelectedImage(String selectedImage) {
        Intent data = new Intent();
        data.putExtra("selectedimages", selectedImage);

        setResult(RESULT_OK, data);

        finish();
    }

    public void onClick(View v) {
        // Every other view id is ignored.
        if (v.getId() == R.id.closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery);

        Intent intent = getIntent();
        boolean galleryMode = intent.getBooleanExtra("GALLERY_MODE", false);

        container = findViewById(R.id.galleryContainer);
        galleryView = new GalleryPicker(this, container, galleryMode);
    }

    @Override
    protected void onResume() {
        // Runs on each return to the foreground, and also right after onCreate, so every visit
        // starts with no selection.
        galleryView.clearSelection();
        super.onResume();
    }
}
