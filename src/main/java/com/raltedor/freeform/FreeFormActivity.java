/*
 * Runs a free-form collage editor built around one FreeFormView, which holds the placed photos,
 * text images, stickers and the background. Toolbar clicks, adapter callbacks and canvas gesture
 * callbacks all arrive here and either toggle panels or change the canvas. Photos, text and
 * stickers come back from other screens through onActivityResult, are decoded with Glide or
 * BitmapFactory into CollageBorderItem or CollageItem objects, and are then added and committed to
 * the canvas. Texture, plain color and gradient choices are kept in the Prefs keys BG, BG_COLOR
 * and GRADIENT_COLOR, where the chosen kind stores its index and the other two are set to -1.
 * Saving renders the canvas to a bitmap, then crops, writes and shares it on a background task.
 * onCreate must run first because it finds every view and builds the dialogs and seek bars the
 * other methods rely on.
 */
package com.raltedor.freeform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltedor.beforeaftercollages.AddText;
import com.raltedor.beforeaftercollages.CollageItem;
import com.raltedor.beforeaftercollages.ColorAdapter;
import com.raltedor.beforeaftercollages.GestureController;
import com.raltedor.beforeaftercollages.GradientAdapter;
import com.raltedor.beforeaftercollages.ShareSave;
import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.server.StickerSelectionActivity;
import com.raltedor.beforeaftercollages.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import border.CollageBorderItem;
import helpers.Prefs;

import templates.ThemeTemplates;

import gallery.OptionAdapter;
import gallery.TextureAdapter;

/**
 * Receives the canvas's gesture and button callbacks and the selection callbacks of the texture,
 * gradient, color and ratio adapters, so a single instance is the listener for every list on this
 * screen.
 */
public class FreeFormActivity extends Activity implements View.OnClickListener, FreeFormView.ObjectListener, FreeFormView.OnButtonClickListener, TextureAdapter.OnTextureClickListener, GradientAdapter.GradientSelectListener, ColorAdapter.OnColorSelectListener, ColorAdapter.OnColorPickedListener, ColorAdapter.OnColorChosenListener, OptionAdapter.OnOptionSelectedListener {

    /**
     * Holds the interstitial ad once loading succeeds; it stays null when the ADS preference is
     * off and is set to null when loading fails.
     */
    private InterstitialAd interstitialAd;
    private HorizontalScrollView toolScroll;

    Context activityContext;
    private FreeFormView canvasView;

    /**
     * Raw list of photo path strings from the launch intent or the request-100 gallery result; it
     * is null when the intent lacks the extra, and the blur button reads its first entry.
     */
    private ArrayList selectedImages;

    /**
     * Each list is given a horizontal LinearLayoutManager by its setup method, which is rebuilt
     * every time that setup method runs.
     */
    private RecyclerView bgImageList, ratioList, bgColorList, gradientList, drawColorList, borderColorList;
    private TextureAdapter backgroundAdapter;
    private GradientAdapter gradientAdapter;
    private OptionAdapter ratioAdapter;
    private ColorAdapter bgColorAdapter, drawColorAdapter, borderColorAdapter;
    /**
     * Color strings from R.array.colors, parsed with Color.parseColor; every position reported by
     * the three color adapters indexes into this array.
     */
    private String[] colorNames;
    private ProgressDialog processingDialog = null;
    /**
     * Twenty start/end color pairs for the gradient background; createGradientBitmap picks a pair
     * by the index reported from the gradient list.
     */
    private String[][] gradientPairs = {{"#43cea2", "#185a9d"}, {"#ff512f", "#dd2476"}, {"#ee9ca7", "#ffdde1"}, {"#44A08D", "#093637"}, {"#65C7F7", "#0052D4"}, {"#F3904F", "#3B4371"}, {"#f4c4f3", "#fc67fa"}, {"#00c3ff", "#ffff1c"}, {"#a1ffce", "#faffd1"}, {"#fceabb", "#f8b500"}, {"#f79d00", "#64f38c"}, {"#cb2d3e", "#ef473a"}, {"#56ab2f", "#a8e063"}, {"#000428", "#004e92"}, {"#42275a", "#734b6d"}, {"#2c3e50", "#4ca1af"}, {"#ff4b1f", "#ff9068"}, {"#a80077", "#66ff00"}, {"#0099f7", "#f11712"}, {"#b24592", "#f15f79"}};
    /**
     * Twenty preview drawables shown by the gradient list, in the same order as gradientPairs, so
     * preview k draws from pair k.
     */
    private int[] gradientColorIds;
    private ProgressDialog saveDialog;
    private ProgressBar loadingBar;
    /**
     * Width applied to every new photo and reapplied on ratio changes; it keeps this value until
     * the border seek bar is moved, because the bar's listener is attached after its progress is
     * set to 10.
     */
    private int borderSize = 5;
    private int borderColor = Color.WHITE;
    /**
     * Bitmap that blurring starts from: the picked background photo, or the first selected photo
     * once the blur button has loaded it.
     */
    private Bitmap sourceBitmap;
    /**
     * Radius handed to ScriptIntrinsicBlur; the blur seek bar keeps it between 1 and 25, and its
     * default of 15 matches the bar's starting progress.
     */
    private int blurRadius = 15;
    private SeekBar borderSizeSeekBar, blurSeekBar, brushSizeSeekBar;
    /**
     * Set once a picked background photo finishes loading; until then the blur button loads the
     * first selected photo instead of reusing sourceBitmap.
     */
    private boolean textureLoaded;

    private LinearLayout overlayPanel, mainMenu, editPanel, bottomPanel, drawPanel, resultPanel, ratioPanel;
    private TextView bgTab, colorTab, gradientTab;

    /**
     * Text item being re-edited through request 103; when the edit comes back it is removed and
     * replaced by the new text image.
     */
    private CollageItem editingItem;
    /**
     * Name of the last applied aspect ratio, used to skip a repeated choice and to find the list
     * position to highlight.
     */
    private String currentRatio = "Full";

    /**
     * Display size in pixels, filled in onCreate before the first texture is built; texture
     * bitmaps and the "Full" ratio both use it.
     */
    private Point screenSize;
    /**
     * Path of the photo picked as background under request 105; it stays null until then, and in
     * that case loadBackgroundImage does nothing.
     */
    private String selectedImagePath;

    /**
     * Decodes the file at full size with BitmapFactory; an unreadable path decodes to null and
     * nothing is added. The constructor takes the canvas height first and the width second.
     */
    private void addImageItem(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            CollageItem item = new CollageItem(bitmap, canvasView.getHeight(), canvasView.getWidth());
            item.setClipEnabled(false);
            item.setSelected(true);
            item.setEmbossed(true);
            // AddText.copiedText is a static field shared with the AddText screen, so the item
            // keeps a reference to the same text view that screen used.
            item.setTextView(AddText.copiedText);
            canvasView.insertItem(item);
            // The null check guards getText, because line before passes copiedText on even when it
            // is null; the label is set only for non-empty text.
            if (AddText.copiedText != null && !AddText.copiedText.getText().equals("")) {
                item.setLabel(AddText.copiedText.getText().toString());
            }
            item.setColor(getResources().getColor(R.color.textItemColor));
            item.setResizeIcon(loadResourceBitmap(R.drawable.ic_resize, false));
            item.setRotateIcon(loadResourceBitmap(R.drawable.ic_rotate, false));
            // Commit runs only after the label, color and both icons are set, so it operates on
            // the finished item.
            canvasView.commitLastItem();
            canvasView.invalidate();
        }
    }

    /**
     * Closes the drawing overlay and restores the toolbar; when the overlay is not showing it
     * calls the platform's back behaviour directly, which skips the leave confirmation in
     * onBackPressed.
     */
    private void hideOverlay() {
        if (overlayPanel.getVisibility() == View.VISIBLE) {
            overlayPanel.setVisibility(View.GONE);
            toolScroll.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public void setupBorderColorList() {
        // Of the three color lists, only this one passes the activity as the last constructor
        // argument; the background and draw color lists pass it in other positions.
        borderColorAdapter = new ColorAdapter(colorNames, null, null, null, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        layoutManager.setOrientation(0);
        // The saved BORDER_COLOR index both scrolls the list and marks the selection; onDestroy
        // resets it to 0, so each new session starts on the first color.
        layoutManager.scrollToPosition(Prefs.getInt(this, "BORDER_COLOR"));
        borderColorList.setLayoutManager(layoutManager);
        borderColorList.setHasFixedSize(true);
        borderColorList.setAdapter(borderColorAdapter);
        borderColorAdapter.setSelectedIndex(Prefs.getInt(this, "BORDER_COLOR"));
    }

    // Crops the bitmap to the bounds of its non-white pixels
    private Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // topY ends up holding the largest row with content and rightX the largest column, while
        // minY and minX hold the smallest ones.
        int topY = 0;
        int rightX = 0;
        int minX = width;
        int minY = height;

        // Walks every pixel with getPixel, column by column, so the cost grows with width times
        // height. The test is exact equality with opaque white, so near-white and fully
        // transparent pixels (value 0) both count as content.
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (bitmap.getPixel(i, j) != Color.WHITE) {
                    if (minY > j) {
                        minY = j;
                    }
                    if (topY < j) {
                        topY = j;
                    }
                    if (minX > i) {
                        minX = i;
                    }
                    if (rightX < i) {
                        rightX = i;
                    }
                }
            }
        }
        // The bounds are pixel positions, so content spanning x = 10 to x = 90 gives a width of
        // 81. When no pixel differs from white, minX stays at width and rightX at 0, so the width
        // is not positive and the bitmap is returned uncropped.
        int newWidth = rightX - minX + 1;
        int newHeight = topY - minY + 1;
        if (newWidth > 0 && newHeight > 0) {
            // Example: content rows from y = 20 to y = 50 give a height of 31, and the subset
            // starts at (minX, minY).
            bitmap = Bitmap.createBitmap(bitmap, minX, minY, newWidth, newHeight);
        }
        return bitmap;
    }

    /**
     * Shows a one-entry Delete dialog for a CollageItem that is not selected. Text items from
     * addImageItem are marked selected when created, while stickers from loadSticker are not.
     */
    @Override
    public void onItemDragStarted(Object obj, GestureController.TouchPoint touchPoint) {
        // The instanceof test is false for null, so the separate null check changes nothing.
        if (obj != null && obj instanceof CollageItem && !((CollageItem) obj).isSelected()) {
            String[] options = new String[]{"Delete"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(options, (dialog, which) -> FreeFormActivity.this.deleteImageItem(obj, dialog, which));
            builder.create().show();
        }
    }

    /**
     * Offers the same Delete dialog for a photo (CollageBorderItem) each time this callback fires
     * for one.
     */
    @Override
    public void onItemMoved(Object obj, GestureController.TouchPoint touchPoint) {
        if (obj != null && obj instanceof CollageBorderItem) {
            String[] options = new String[]{"Delete"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(options, (dialog, which) -> FreeFormActivity.this.deleteItem(obj, dialog, which));
            builder.create().show();
        }
    }

    /**
     * Emboss is the marker for the item being worked on: onItemSelected opens an embossed text
     * item for editing, onItemActivated removes an embossed item, and saving clears every marker.
     * Here every CollageItem loses the marker, and a touched CollageItem then gets it back.
     */
    @Override
    public void onEmptyTouched(Object obj, GestureController.TouchPoint touchPoint) {
        int i = 0;
        // With a null object, execution drops to the second loop, which only clears the markers.
        if (obj != null) {
            while (true) {
                int i2 = i;
                if (i2 >= canvasView.getImages().size()) {
                    break;
                }
                if (canvasView.getImages().get(i2) instanceof CollageItem) {
                    ((CollageItem) canvasView.getImages().get(i2)).setEmbossed(false);
                    canvasView.invalidate();
                }
                i = i2 + 1;
            }
            if (obj instanceof CollageItem) {
                CollageItem item = (CollageItem) obj;
                if (!item.isEmbossed()) {
                    item.setEmbossed(true);
                    canvasView.invalidate();
                    return;
                }
                return;
            }
            return;
        }
        while (true) {
            int i3 = i;
            if (i3 < canvasView.getImages().size()) {
                if (canvasView.getImages().get(i3) instanceof CollageItem) {
                    ((CollageItem) canvasView.getImages().get(i3)).setEmbossed(false);
                    canvasView.invalidate();
                }
                i = i3 + 1;
            } else {
                return;
            }
        }
    }

    /**
     * Decodes a resource as RGB_565, which stores 16 bits per pixel with no alpha channel. The
     * boolean only turns density scaling on or off; with false the resource keeps its stored pixel
     * size. Any exception yields null.
     */
    private Bitmap loadResourceBitmap(int resId, boolean alpha) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (alpha) {
                options.inScaled = true;
            } else {
                options.inScaled = false;
            }
            return BitmapFactory.decodeResource(getResources(), resId, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the default display's size in pixels through Display.getSize.
     */
    private Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size; a view with zero width or
     * height makes createBitmap throw IllegalArgumentException. The save click clears the emboss
     * markers and drawing mode before calling this.
     */
    private Bitmap captureCanvas() {
        Bitmap bitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvasView.draw(canvas);
        return bitmap;
    }

    /**
     * Positive-button handler of the leave dialog; both arguments are ignored.
     */
    private void finishOnConfirm(DialogInterface dlg, int button) {
        finish();
    }

    private void deleteItem(Object item, DialogInterface dlg, int button) {
        // Index 0 is the only entry, "Delete", in the dialog list.
        if (button == 0) {
            canvasView.removeItem(item);
            canvasView.invalidate();
        }
    }

    private void deleteImageItem(Object item, DialogInterface dlg, int button) {
        if (button == 0) {
            // The cast holds because only onItemDragStarted builds this dialog, and it has already
            // checked for CollageItem.
            canvasView.removeItem((CollageItem) item);
            canvasView.invalidate();
        }
    }

    private void setupBackgroundList() {
        // Texture thumbnails come from ThemeTemplates.themeIds, and a tap reports the position
        // that onTextureClick uses to index the same array.
        backgroundAdapter = new TextureAdapter(this, ThemeTemplates.themeIds, this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(0);
        // BG is -1 after a plain color or gradient was chosen, and that value is passed unchanged
        // to both the scroll and the selection.
        lm.scrollToPosition(Prefs.getInt(this, "BG"));
        bgImageList.setLayoutManager(lm);
        bgImageList.setHasFixedSize(true);
        bgImageList.setAdapter(backgroundAdapter);
        backgroundAdapter.setSelectedIndex(Prefs.getInt(this, "BG"));
    }

    private void loadBackgroundImage(String path, int width, int height) {
        if (path != null) {
            // Glide loads asynchronously, scaled to the requested size, and delivers the bitmap
            // later on the main thread. Only then does the canvas switch to this photo and does
            // the blur source change.
            Glide.with(this).asBitmap().load("file:///" + path).apply((new RequestOptions()).override(width, height)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        FreeFormActivity.this.textureLoaded = true;
                        FreeFormActivity.this.sourceBitmap = bitmap;
                        // The plain color is cleared so that the picked photo is what shows.
                        FreeFormActivity.this.canvasView.setColor(0);
                        FreeFormActivity.this.canvasView.setTexture(bitmap);
                        FreeFormActivity.this.canvasView.invalidate();
                    }
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
            // The bar is hidden as soon as the request is queued, before the photo arrives.
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void setupGradientList() {
        // The activity is the second constructor argument, and the index it reports reaches
        // onTextGradientSelected, which draws the matching gradientPairs entry.
        gradientAdapter = new GradientAdapter(gradientColorIds, this, null, null, null);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(0);
        lm.scrollToPosition(Prefs.getInt(this, "GRADIENT_COLOR"));
        gradientList.setLayoutManager(lm);
        gradientList.setHasFixedSize(true);
        gradientList.setAdapter(gradientAdapter);
        gradientAdapter.setSelectedIndex(Prefs.getInt(this, "GRADIENT_COLOR"));
    }

    private void setupRatioList() {
        ratioAdapter = new OptionAdapter(this, ThemeTemplates.scaleOptions(), ThemeTemplates.ratioNames(), this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(0);
        // indexOf gives -1 when currentRatio is not among the names; it starts as "Full".
        lm.scrollToPosition(ThemeTemplates.ratioNames().indexOf(currentRatio));
        ratioList.setLayoutManager(lm);
        ratioList.setHasFixedSize(true);
        ratioList.setAdapter(ratioAdapter);
        ratioAdapter.select(ThemeTemplates.ratioNames().indexOf(currentRatio));
    }

    private void setupBgColorList() {
        // The activity is the second constructor argument here, which is how taps on this list
        // differ from those on the draw and border color lists.
        bgColorAdapter = new ColorAdapter(colorNames, this, null, null, null);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(0);
        lm.scrollToPosition(Prefs.getInt(this, "BG_COLOR"));
        bgColorList.setLayoutManager(lm);
        bgColorList.setHasFixedSize(true);
        bgColorList.setAdapter(bgColorAdapter);
        bgColorAdapter.setSelectedIndex(Prefs.getInt(this, "BG_COLOR"));
    }

    /**
     * Sends one Glide request per path, so photos join the canvas as their loads finish, which can
     * differ from list order. A null list does nothing and leaves the loading bar as it is.
     */
    private void loadSelectedImages() {
        if (selectedImages != null) {
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 < selectedImages.size()) {
                    if (i2 < selectedImages.size()) {
                        Glide.with(this).asBitmap().load("file:///" + selectedImages.get(i2)).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                if (bitmap != null) {
                                    // Each photo is sized against the canvas's current height and
                                    // width, which is why onCreate defers this method until the
                                    // canvas is laid out.
                                    CollageBorderItem item = new CollageBorderItem(bitmap, FreeFormActivity.this.canvasView.getHeight(), FreeFormActivity.this.canvasView.getWidth());
                                    // Stores the canvas height under "height"; onOptionSelected
                                    // reads it as the previous height when it rescales item
                                    // centers.
                                    Prefs.putInt(FreeFormActivity.this, FreeFormActivity.this.canvasView.getHeight(), "height");
                                    // New photos take the border size and color current at load
                                    // time; the seek bar and onColorChosen change them later.
                                    item.setBorderSize(FreeFormActivity.this.borderSize);
                                    item.setBorderColor(FreeFormActivity.this.borderColor);
                                    FreeFormActivity.this.canvasView.addItem(item);
                                    FreeFormActivity.this.canvasView.commitLastItem();
                                    FreeFormActivity.this.canvasView.invalidate();
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
                    }
                    i = i2 + 1;
                } else {
                    // Reached once every request is queued, not when the photos have arrived.
                    loadingBar.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    /**
     * Clears the highlight and text color on all three background tabs; each caller then
     * highlights one tab.
     */
    private void resetTabs() {
        bgTab.setBackground(null);
        colorTab.setBackground(null);
        gradientTab.setBackground(null);
        bgTab.setTextColor(ContextCompat.getColor(this, R.color.tabText));
        colorTab.setTextColor(ContextCompat.getColor(this, R.color.tabText));
        gradientTab.setTextColor(ContextCompat.getColor(this, R.color.tabText));
    }

    /**
     * Saves the gradient index and sets the texture and plain color keys to -1. The gradient is
     * built at the canvas's size, and setColor(0) clears any plain color so the texture shows.
     * Only the color and gradient adapters are refreshed here; the texture list reads BG again the
     * next time the background button rebuilds it.
     */
    @Override
    public void onTextGradientSelected(int index) {
        Prefs.putInt(this, -1, "BG_COLOR");
        Prefs.putInt(this, -1, "BG");
        Prefs.putInt(this, index, "GRADIENT_COLOR");
        Bitmap bitmap = createGradientBitmap(index);
        if (bitmap != null) {
            canvasView.setColor(0);
            canvasView.setTexture(bitmap);
            canvasView.invalidate();
        }
        bgColorAdapter.setSelectedIndex(Prefs.getInt(this, "BG_COLOR"));
        gradientAdapter.setSelectedIndex(Prefs.getInt(this, "GRADIENT_COLOR"));
    }

    /**
     * Saves the border color index, then applies the color to the canvas and keeps it in
     * borderColor so later photos and ratio changes use it too.
     */
    @Override
    public void onColorChosen(int position) {
        Prefs.putInt(this, position, "BORDER_COLOR");
        borderColor = Color.parseColor(colorNames[position]);
        canvasView.setBorderColor(borderColor);
        canvasView.invalidate();
        borderColorAdapter.setSelectedIndex(Prefs.getInt(this, "BORDER_COLOR"));
    }

    /**
     * Runs on the BlurTask worker thread. ScriptIntrinsicBlur reads tmpIn and writes tmpOut, which
     * is copied into bitmap2; its radius must lie in (0, 25], and the seek bar and its zero-to-one
     * clamp keep blurRadius in that range. The RenderScript context and all three objects are
     * created and destroyed on every call.
     */
    public Bitmap blurBitmap(Bitmap bitmap) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);
        Bitmap bitmap2 = Bitmap.createBitmap(outBitmap);
        RenderScript rs = RenderScript.create(this);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, outBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap2);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(bitmap2);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return bitmap2;
    }

    /**
     * Saves the draw color index and sets the brush color on the canvas; the draw color button
     * reads the same key and applies it again.
     */
    @Override
    public void onColorPicked(int position) {
        Prefs.putInt(this, position, "DRAW_COLOR");
        int drawColor = Color.parseColor(colorNames[position]);
        canvasView.setDrawColor(drawColor);
        canvasView.invalidate();
        drawColorAdapter.setSelectedIndex(Prefs.getInt(this, "DRAW_COLOR"));
    }

    /**
     * Builds a bitmap the size of the canvas, filled with gradient pair pairIndex. Valid indexes
     * are 0 to 19, since any other index throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap createGradientBitmap(int pairIndex) {
        int color1 = Color.parseColor(gradientPairs[pairIndex][0]);
        int color2 = Color.parseColor(gradientPairs[pairIndex][1]);
        // The gradient runs vertically from y = 0 to y = canvas height.
        LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, 0.0F, canvasView.getHeight(), color1, color2, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(linearGradient);
        // A canvas with zero width or height makes createBitmap throw, so this needs a laid-out
        // view.
        Bitmap bitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(new RectF(0.0F, 0.0F, canvasView.getWidth(), canvasView.getHeight()), paint);
        return bitmap;
    }

    /**
     * Casts obj to CollageItem directly. Only an item that is selected and embossed is opened for
     * editing: the markers are cleared, its text view is shared through AddText.copiedText, and
     * AddText starts in EDIT mode under request 103.
     */
    @Override
    public void onItemSelected(Object obj, boolean isSelected) {
        int i = 0;
        if (isSelected) {
            CollageItem item = (CollageItem) obj;
            if (item.isEmbossed()) {
                editingItem = item;
                while (true) {
                    int i2 = i;
                    if (i2 < canvasView.getImages().size()) {
                        if (canvasView.getImages().get(i2) instanceof CollageItem) {
                            ((CollageItem) canvasView.getImages().get(i2)).setEmbossed(false);
                            canvasView.invalidate();
                        }
                        i = i2 + 1;
                    } else {
                        AddText.copiedText = editingItem.getTextView();
                        Intent intent = new Intent(this, AddText.class);
                        intent.putExtra("EDIT", true);
                        startActivityForResult(intent, 103);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Tiles a bitmap resource across a screen-sized ARGB_8888 bitmap; the resource must decode to
     * a BitmapDrawable or the cast throws. At 1080 by 2340 pixels that is 1080 × 2340 × 4 =
     * 10,108,800 bytes. When allocation fails with OutOfMemoryError, an "Error" toast shows and
     * null is returned.
     */
    protected Bitmap loadDrawableBitmap(int resId) {
        Bitmap bmp;
        System.gc();
        // screenSize has to be set before this runs, which is why onCreate calls getScreenSize
        // first.
        Rect rect = new Rect(0, 0, screenSize.x, screenSize.y);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(resId);
        // REPEAT on both axes makes the drawable tile across the bounds set below instead of
        // stretching.
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        try {
            bmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bmp = null;
        }
        if (bmp == null) {
            Toast.makeText(this.activityContext, "Error", Toast.LENGTH_SHORT).show();
            return null;
        }
        Canvas canvas = new Canvas(bmp);
        bitmapDrawable.setBounds(rect);
        bitmapDrawable.draw(canvas);
        return bmp;
    }

    /**
     * Removes the touched item from the canvas, but only when it is a CollageItem carrying the
     * emboss marker.
     */
    @Override
    public void onItemActivated(Object obj, boolean isActivated) {
        if (isActivated) {
            CollageItem item = (CollageItem) obj;
            if (item.isEmbossed()) {
                canvasView.removeItem(item);
                canvasView.invalidate();
            }
        }
    }

    /**
     * Saves the texture index and sets the color and gradient keys to -1. The texture is built at
     * screen size rather than canvas size, and the canvas shows it after setColor(0). Only the
     * texture adapter is refreshed here.
     */
    @Override
    public void onTextureClick(int position) {
        Prefs.putInt(this, position, "BG");
        Prefs.putInt(this, -1, "BG_COLOR");
        Prefs.putInt(this, -1, "GRADIENT_COLOR");
        Bitmap bitmap = loadDrawableBitmap(ThemeTemplates.themeIds[position]);
        if (bitmap != null) {
            canvasView.setColor(0);
            canvasView.setTexture(bitmap);
            canvasView.invalidate();
        }
        backgroundAdapter.setSelectedIndex(Prefs.getInt(this, "BG"));
    }

    public void setupDrawColorList() {
        // The activity is the third constructor argument, the position that differs from the
        // background and border color lists.
        drawColorAdapter = new ColorAdapter(colorNames, null, this, null, null);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(0);
        lm.scrollToPosition(Prefs.getInt(this, "DRAW_COLOR"));
        drawColorList.setLayoutManager(lm);
        drawColorList.setHasFixedSize(true);
        drawColorList.setAdapter(drawColorAdapter);
        drawColorAdapter.setSelectedIndex(Prefs.getInt(this, "DRAW_COLOR"));
    }

    public void loadSticker(String path) {
        if (path != null) {
            Glide.with(this).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        CollageItem item = new CollageItem(bitmap, FreeFormActivity.this.canvasView.getHeight(), FreeFormActivity.this.canvasView.getWidth());
                        FreeFormActivity.this.canvasView.insertItem(item);
                        FreeFormActivity.this.canvasView.commitLastItem();
                    }
                    FreeFormActivity.this.canvasView.invalidate();
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK. Any other code only sets RESULT_CANCELED on this activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            // Replaces the earlier list, so the blur button's first photo is now
                            // from the latest pick.
                            selectedImages = data.getStringArrayListExtra("selectedimages");
                            loadSelectedImages();
                            return;
                        }
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                case 101:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            String path = data.getStringExtra("textimgurl");
                            if (path != null) {
                                addImageItem(path);
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        return;
                    }
                case 103:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            String path2 = data.getStringExtra("textimgurl");
                            if (path2 != null) {
                                // The old text item is removed before its replacement is added;
                                // when the returned path is null, editingItem stays set.
                                if (editingItem != null) {
                                    canvasView.removeItem(editingItem);
                                }
                                addImageItem(path2);
                                editingItem = null;
                            }
                        }
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                        return;
                    }
                    // falls through to also load a sticker returned with the edited text
                case 102:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            loadSticker(data.getStringExtra("stickers"));
                            return;
                        }
                        return;
                    } catch (Exception ex4) {
                        ex4.printStackTrace();
                        return;
                    }
                case 105:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            // The path is kept so that a later ratio change can reload the
                            // background at the new size.
                            selectedImagePath = data.getStringExtra("selectedimages");
                            loadBackgroundImage(selectedImagePath, canvasView.getWidth(), canvasView.getHeight());
                            return;
                        }
                        return;
                    } catch (Exception ex5) {
                        ex5.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        } else {
            try {
                setResult(RESULT_CANCELED);
            } catch (Exception ex6) {
                ex6.printStackTrace();
            }
        }
    }

    /**
     * Closes the first visible panel, in this order: drawing overlay, main menu, texture list,
     * border panel, background panel, blur panel. Only when none of these is showing does it ask
     * before leaving; OK finishes the activity and Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (overlayPanel.getVisibility() == View.VISIBLE) {
            overlayPanel.setVisibility(View.GONE);
            toolScroll.setVisibility(View.VISIBLE);
        } else if (mainMenu.getVisibility() == View.VISIBLE) {
            mainMenu.setVisibility(View.GONE);
        } else if (bgImageList.getVisibility() == View.VISIBLE) {
            bgImageList.setVisibility(View.GONE);
        } else if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        } else if (editPanel.getVisibility() == View.VISIBLE) {
            editPanel.setVisibility(View.GONE);
        } else if (resultPanel.getVisibility() == View.VISIBLE) {
            resultPanel.setVisibility(View.GONE);
        } else {
            new AlertDialog.Builder(this).setMessage("Leave without saving?").setPositiveButton(android.R.string.ok, (dialog, which) -> FreeFormActivity.this.finishOnConfirm(dialog, which)).setNegativeButton(android.R.string.cancel, null).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * Dispatches on the clicked view's id; most branches only switch which panels show before
     * starting a screen or a canvas mode.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveButton) {
            // Clearing every emboss marker before the capture keeps the marker out of the saved
            // image.
            for (int i = 0; i < canvasView.getImages().size(); i++) {
                if (canvasView.getImages().get(i) instanceof CollageItem) {
                    ((CollageItem) canvasView.getImages().get(i)).setEmbossed(false);
                    canvasView.invalidate();
                }
            }
            canvasView.setFreHandDrawMode(false);
            // The capture runs on the main thread; only cropping and writing move to
            // SaveBitmapTask.
            Bitmap bitmap = captureCanvas();
            new SaveBitmapTask(bitmap).execute(new Void[0]);
        } else if (v.getId() == R.id.addTextButton) {
            bgImageList.setVisibility(View.GONE);
            mainMenu.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            canvasView.setFreHandDrawMode(false);
            Intent intent = new Intent(this, AddText.class);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.drawButton) {
            canvasView.setFreHandDrawMode(true);
            mainMenu.setVisibility(View.GONE);
            overlayPanel.setVisibility(View.VISIBLE);
            bgImageList.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            // INVISIBLE keeps the toolbar's space in the layout while hiding it, whereas GONE,
            // used elsewhere, gives the space up.
            toolScroll.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.GONE);
        } else if (v.getId() == R.id.borderButton) {
            setupBorderColorList();
            bgImageList.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            mainMenu.setVisibility(View.GONE);
            toolScroll.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.undoButton) {
            canvasView.undo();
        } else if (v.getId() == R.id.redoButton) {
            canvasView.redo();
        } else if (v.getId() == R.id.drawDoneButton) {
            canvasView.setFreHandDrawMode(false);
            findViewById(R.id.drawColorLayout).setVisibility(View.GONE);
            overlayPanel.setVisibility(View.GONE);
            toolScroll.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
        } else if (v.getId() == R.id.stickerButton) {
            bgImageList.setVisibility(View.GONE);
            mainMenu.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            canvasView.setFreHandDrawMode(false);
            Intent intent = new Intent(this, StickerSelectionActivity.class);
            startActivityForResult(intent, 102);
        } else if (v.getId() == R.id.drawColorButton) {
            if (findViewById(R.id.drawColorLayout).getVisibility() == View.VISIBLE) {
                findViewById(R.id.drawColorLayout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drawColorLayout).setVisibility(View.VISIBLE);
            }
            // Before the draw color list is built, the saved DRAW_COLOR index is parsed from
            // colorNames and applied to the brush.
            int drawColorIndex = Prefs.getInt(this, "DRAW_COLOR");
            canvasView.setDrawColor(Color.parseColor(colorNames[drawColorIndex]));
            setupDrawColorList();
        } else if (v.getId() == R.id.closeButton) {
            finish();
        } else if (v.getId() == R.id.doneButton) {
            editPanel.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            ratioPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            toolScroll.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ratioButton) {
            ratioPanel.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            toolScroll.setVisibility(View.INVISIBLE);
            setupRatioList();
        } else if (v.getId() == R.id.backgroundButton) {
            toolScroll.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            bgImageList.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
            gradientList.setVisibility(View.GONE);
            bgColorList.setVisibility(View.GONE);
            resetTabs();
            bgTab.setBackgroundResource(R.drawable.tab_selected);
            bgTab.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
            // All three background lists are rebuilt each time, so they pick up the latest BG,
            // BG_COLOR and GRADIENT_COLOR values.
            setupBgColorList();
            setupBackgroundList();
            setupGradientList();
        } else if (v.getId() == R.id.gradientTabText) {
            bgColorList.setVisibility(View.GONE);
            bgImageList.setVisibility(View.GONE);
            gradientList.setVisibility(View.VISIBLE);
            resetTabs();
            gradientTab.setBackgroundResource(R.drawable.tab_selected);
            gradientTab.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
        } else if (v.getId() == R.id.textureTabText) {
            bgImageList.setVisibility(View.VISIBLE);
            bgColorList.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            gradientList.setVisibility(View.GONE);
            resetTabs();
            bgTab.setBackgroundResource(R.drawable.tab_selected);
            bgTab.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
        } else if (v.getId() == R.id.colorTabText) {
            bgColorList.setVisibility(View.VISIBLE);
            bgImageList.setVisibility(View.GONE);
            gradientList.setVisibility(View.GONE);
            resetTabs();
            colorTab.setBackgroundResource(R.drawable.tab_selected);
            colorTab.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
        } else if (v.getId() == R.id.addImageButton) {
            bgImageList.setVisibility(View.GONE);
            bgColorList.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            gradientList.setVisibility(View.GONE);
            // Counts only photos (CollageBorderItem), not text or stickers, and saves the count
            // under IMAGE_COUNT before the gallery opens. At ThemeTemplates.maxCount or more, a
            // toast shows and the gallery does not open.
            int collageCount = 0;
            for (int i = 0; i < canvasView.getImages().size(); i++) {
                if (canvasView.getImages().get(i) instanceof CollageBorderItem) {
                    collageCount++;
                }
            }
            Prefs.putInt(this, collageCount, "IMAGE_COUNT");
            if (collageCount >= ThemeTemplates.maxCount) {
                Toast.makeText(this.activityContext, getString(R.string.maxImagesMessage), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent().setClass(this, CutomGallery.class);
            intent.putExtra("GALLERY_MODE", true);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.pickBackgroundButton) {
            // Same gallery screen as for photos, but with GALLERY_MODE false and request 105,
            // whose result becomes the background.
            Intent intent = new Intent().setClass(this, CutomGallery.class);
            intent.putExtra("GALLERY_MODE", false);
            startActivityForResult(intent, 105);
        } else if (v.getId() == R.id.blurButton) {
            // Without a loaded background photo, the first selected photo is loaded at canvas size
            // and blurred. textureLoaded stays false on this path, so every press loads it again.
            if (!textureLoaded) {
                // Without a picked background or a photo there is nothing to blur.
                if (selectedImages == null || selectedImages.isEmpty()) {
                    return;
                }
                Glide.with(this).asBitmap().load("file:///" + selectedImages.get(0)).apply((new RequestOptions()).override(canvasView.getWidth(), canvasView.getHeight())).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            FreeFormActivity.this.sourceBitmap = bitmap;
                            new BlurTask().execute(new Bitmap[]{FreeFormActivity.this.sourceBitmap});
                            toolScroll.setVisibility(View.INVISIBLE);
                            resultPanel.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });
                return;
            }
            // Reuses the loaded background photo as the blur source, so repeated blurs start from
            // the unblurred original.
            new BlurTask().execute(new Bitmap[]{sourceBitmap});
            toolScroll.setVisibility(View.INVISIBLE);
            resultPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to hideOverlay, so this back control closes the drawing overlay or else leaves
     * without the confirmation dialog.
     */
    public void onClickBack(View view) {
        hideOverlay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_form_activity);
        // The ad request is made only when the ADS preference is true; the callback fills or
        // clears interstitialAd.
        if (Prefs.getBoolean(this, "ADS")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    interstitialAd = loadedAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }
            });
        }
        colorNames = getResources().getStringArray(R.array.colors);
        gradientColorIds = new int[]{R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4, R.drawable.gradient5, R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8, R.drawable.gradient9, R.drawable.gradient10, R.drawable.gradient11, R.drawable.gradient12, R.drawable.gradient13, R.drawable.gradient14, R.drawable.gradient15, R.drawable.gradient16, R.drawable.gradient17, R.drawable.gradient18, R.drawable.gradient19, R.drawable.gradient20};
        activityContext = this;
        // Both progress dialogs are non-cancelable; saveDialog is shown and dismissed by
        // SaveBitmapTask.
        saveDialog = new ProgressDialog(activityContext);
        saveDialog.setMessage(getString(R.string.savingMessage));
        saveDialog.setCancelable(false);
        overlayPanel = findViewById(R.id.drawToolsLayout);
        toolScroll = findViewById(R.id.toolScrollView);
        bgImageList = findViewById(R.id.textureRecycler);
        ratioList = findViewById(R.id.ratioRecycler);
        bgColorList = findViewById(R.id.colorRecycler);
        gradientList = findViewById(R.id.gradientRecycler);
        drawColorList = findViewById(R.id.drawColorRecycler);
        borderColorList = findViewById(R.id.borderColorRecycler);
        mainMenu = findViewById(R.id.menuLayout);
        drawPanel = findViewById(R.id.drawPanelLayout);
        bottomPanel = findViewById(R.id.borderLayout);
        ratioPanel = findViewById(R.id.ratioLayout);
        editPanel = findViewById(R.id.backgroundLayout);
        bgTab = findViewById(R.id.textureTabText);
        colorTab = findViewById(R.id.colorTabText);
        gradientTab = findViewById(R.id.gradientTabText);
        resultPanel = findViewById(R.id.blurLayout);
        canvasView = findViewById(R.id.freeFormView);
        // The activity becomes the canvas's tap and button listener, which routes the gesture
        // callbacks above to this class.
        canvasView.setOnTapListener(this);
        canvasView.setOnButtonClickListener(this);
        // Must come before loadDrawableBitmap, which sizes the texture from screenSize.
        screenSize = getScreenSize();
        // The first texture becomes the starting background, and its index 0 is saved under BG so
        // the texture list highlights it.
        Bitmap loadDrawableBit = loadDrawableBitmap(ThemeTemplates.themeIds[0]);
        if (loadDrawableBit != null) {
            canvasView.setTexture(loadDrawableBit);
            Prefs.putInt(this, 0, "BG");
            canvasView.invalidate();
        }
        RelativeLayout rl = findViewById(R.id.rootLayout);
        // The progress bar is added in code, 100 by 100 pixels and centered in the root layout;
        // the image-loading paths hide it.
        loadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(loadingBar, params);
        loadingBar.setVisibility(View.VISIBLE);
        processingDialog = new ProgressDialog(this);
        processingDialog.setTitle(R.string.processingTitle);
        processingDialog.setCancelable(false);
        processingDialog.setMessage(getString(R.string.processingMessage));
        borderSizeSeekBar = findViewById(R.id.borderSeekBar);
        // Border width ranges from 0 to 100, and each change goes straight to the canvas and into
        // borderSize for later photos.
        borderSizeSeekBar.setMax(100);
        borderSizeSeekBar.setProgress(10);
        borderSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                borderSize = i;
                canvasView.setBorderSize(borderSize);
            }
        });
        blurSeekBar = findViewById(R.id.blurSeekBar);
        // Blur radius ranges from 0 to 25. Each change queues a full BlurTask of sourceBitmap, and
        // 0 is raised to 1 because the blur needs a radius above zero.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(15);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                blurRadius = i;
                if (blurRadius == 0) {
                    blurRadius = 1;
                }
                new BlurTask().execute(new Bitmap[]{sourceBitmap});
            }
        });
        brushSizeSeekBar = findViewById(R.id.brushSeekBar);
        brushSizeSeekBar.setMax(100);
        brushSizeSeekBar.setProgress(50);
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int i2;
                // Brush size never drops below 10: progress 4 gives 10, while progress 35 gives
                // 35.
                if (i < 10) {
                    i2 = 10;
                } else {
                    i2 = i;
                }
                canvasView.setBrushSize(i2);
            }
        });
        // Replaced just below by the intent's extra, which can be null.
        selectedImages = new ArrayList();
        Intent intent = getIntent();
        if (intent != null) {
            // Photos passed in at launch go through the same path as photos picked later under
            // request 100, once the canvas is laid out and has the size they are placed against.
            selectedImages = intent.getStringArrayListExtra("selectedimages");
            if (selectedImages != null) {
                canvasView.post(this::loadSelectedImages);
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Releases the canvas's bitmaps and resets IMAGE_COUNT and BORDER_COLOR to 0; the background
     * and draw color keys keep their values for the next session.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        canvasView.releaseBitmaps();
        Prefs.putInt(this, 0, "IMAGE_COUNT");
        Prefs.putInt(this, 0, "BORDER_COLOR");
    }

    /**
     * Saves the plain color index, sets the texture and gradient keys to -1, and sets the canvas
     * color. The color and gradient adapters are refreshed so only this list shows a selection.
     */
    @Override
    public void onColorSelected(int position) {
        Prefs.putInt(this, position, "BG_COLOR");
        Prefs.putInt(this, -1, "BG");
        Prefs.putInt(this, -1, "GRADIENT_COLOR");
        int bgColor = Color.parseColor(colorNames[position]);
        canvasView.setColor(bgColor);
        canvasView.invalidate();
        bgColorAdapter.setSelectedIndex(Prefs.getInt(this, "BG_COLOR"));
        gradientAdapter.setSelectedIndex(Prefs.getInt(this, "GRADIENT_COLOR"));
    }

    @Override
    public void onOptionSelected(Float ratio,String newRatio) {
        // Compared case-insensitively against the last applied name, so choosing the current ratio
        // again does nothing. That includes "Full" on first use, since currentRatio starts as
        // "Full".
        if (!newRatio.equalsIgnoreCase(currentRatio)) {
            currentRatio = newRatio;
            // params is the same object that getLayoutParams returns, so the height and width
            // written later land in it before setLayoutParams applies it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) canvasView.getLayoutParams();
            // Height stored by the last photo load or ratio change; it is the base that item
            // centers are rescaled from.
            int previousHeight = Prefs.getInt(this, "height");
            int newHeight = 0;
            int newWidth = 0;
            // "Full" fills the screen size and is pinned above the toolbar without centering; the
            // other ratios keep the current width and set height = width / ratio.
            if (newRatio.equalsIgnoreCase("full")) {
                newHeight = screenSize.y;
                newWidth = screenSize.x;
                params.addRule(RelativeLayout.ABOVE, R.id.toolScrollView);
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                newWidth = canvasView.getWidth();
                // The cast truncates: a width of 1080 with ratio 0.5 gives (int) 2160.0 = 2160,
                // and with ratio 1.0 it gives 1080.
                newHeight = (int) (newWidth / ratio);
                params.addRule(RelativeLayout.ABOVE, R.id.toolScrollView);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // These two names take the centering rule off again, so those canvases stay pinned
                // above the toolbar like "Full".
                if (newRatio.equals("1:2") || newRatio.equals("9:16")) {
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                }
            }
            Prefs.putInt(this, newHeight, "height");
            canvasView.getLayoutParams().height = newHeight;
            canvasView.getLayoutParams().width = newWidth;
            canvasView.setLayoutParams(params);
            canvasView.invalidate();
            // Reloads the picked background photo at the new size; without one nothing happens.
            loadBackgroundImage(selectedImagePath, newWidth, newHeight);
            // The count is read once before the loop, and photos are checked before the general
            // CollageItem case.
            int imageCount = canvasView.getImages().size();
            ArrayList items = canvasView.getImages();
            for (int itemIndex = 0; itemIndex < imageCount; ++itemIndex) {
                if (canvasView.getImages().get(itemIndex) instanceof CollageBorderItem) {
                    CollageBorderItem borderItem = (CollageBorderItem) canvasView.getImages().get(itemIndex);
                    // Photos get the current border size, the new canvas size and the current
                    // border color before they are repositioned.
                    borderItem.setBorderSize(borderSize);
                    borderItem.setSize(newHeight,newWidth);
                    borderItem.setBorderColor(borderColor);
                    items.set(itemIndex, borderItem);
                    canvasView.setItems(items);
                    // Only the vertical center is rescaled; x, scale and rotation carry over.
                    // Example: center y 500 with the previous height 2000 and the new height 1000
                    // gives 500 × 1000 / 2000 = 250.
                    float scaleY = borderItem.getCenterY() * newHeight / previousHeight;
                    borderItem.setTransform(borderItem.getCenterX(), scaleY, borderItem.getScaleX(), borderItem.getScaleY(), borderItem.getRotation(), borderItem.getLeft(), borderItem.getRight(), borderItem.getTop(), borderItem.getBottom(), borderItem.getWidth(), borderItem.getHeight());
                } else if (canvasView.getImages().get(itemIndex) instanceof CollageItem) {
                    CollageItem collageItem = (CollageItem) canvasView.getImages().get(itemIndex);
                    items.set(itemIndex, collageItem);
                    canvasView.setItems(items);
                    float scaleY = collageItem.getCenterY() * newHeight / previousHeight;
                    collageItem.setTransform(collageItem.getCenterX(), scaleY, collageItem.getScaleX(), collageItem.getScaleY(), collageItem.getRotation(), collageItem.getLeft(), collageItem.getRight(), collageItem.getTop(), collageItem.getBottom(), collageItem.getWidth(), collageItem.getHeight());
                } else {
                    continue;
                }
                canvasView.invalidate();
            }
        }
    }

    /**
     * Raw AsyncTask: blurBitmap runs on a worker thread and the result becomes the canvas texture
     * on the main thread. execute uses AsyncTask's serial executor, so tasks queued by each seek
     * bar change run one after another, and the last one queued is applied last.
     */
    private class BlurTask extends AsyncTask {
        int viewHeight;
        int viewWidth;

        public Bitmap blurInBackground(Bitmap... params) {
            return FreeFormActivity.this.blurBitmap(params[0]);
        }

        @Override
        protected void onPreExecute() {
            // Records the canvas size on the main thread before the background step starts.
            viewWidth = FreeFormActivity.this.canvasView.getWidth();
            viewHeight = FreeFormActivity.this.canvasView.getHeight();
        }

        protected void applyBlurResult(Bitmap newResult) {
            // Clearing the plain color lets the blurred texture show, as with the other texture
            // sources.
            FreeFormActivity.this.canvasView.setColor(0);
            FreeFormActivity.this.canvasView.setTexture(newResult);
            FreeFormActivity.this.canvasView.invalidate();
        }

        @Override
        public  Object doInBackground(Object[] objects) {
            return blurInBackground((Bitmap[])objects);
        }

        @Override
        public void onPostExecute(Object o) {
            applyBlurResult((Bitmap)o);
        }
    }

    /**
     * Writes the captured canvas to a PNG on a worker thread, then opens the share screen. The
     * constructor runs on the calling thread, where it creates the folder Pictures/<app
     * name>/<saved folder>/ and names the file after the current time in milliseconds.
     */
    public class SaveBitmapTask extends AsyncTask {
        Bitmap bitmap;
        File outputFile;

        public SaveBitmapTask(Bitmap bitmap2) {
            bitmap = bitmap2;
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + FreeFormActivity.this.getString(R.string.app_name) + "/" + FreeFormActivity.this.getString(R.string.saved_folder) + "/");
            if (!file.exists()) {
                file.mkdirs();
            }
            outputFile = new File(file, System.currentTimeMillis() + ".png");
        }

        @Override
        public void onPreExecute() {
            // The non-cancelable dialog stays up until onPostExecute dismisses it.
            saveDialog.show();
        }

        protected Void saveBitmap(Void... params) {
            // A bitmap recycled before the task runs is skipped, with no file written.
            if (bitmap.isRecycled()) {
                return null;
            }
            // Cropping to non-white content happens here, off the main thread, because it reads
            // every pixel.
            bitmap = FreeFormActivity.this.cropToContent(bitmap);
            try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
                try {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // The stream is closed before the media scan and the share screen so that both
                    // see the complete file; try-with-resources closes it again on exit.
                    fileOutputStream.close();
                    // The scan registers the new file with the media store as image/png so gallery
                    // apps can list it.
                    MediaScannerConnection.scanFile(FreeFormActivity.this, new String[]{outputFile.getPath()}, new String[]{"image/png"}, null);
                    Intent intent = new Intent(FreeFormActivity.this, ShareSave.class);
                    intent.putExtra(FreeFormActivity.this.getString(R.string.image_path_key), outputFile.getAbsolutePath());
                    FreeFormActivity.this.startActivity(intent);
                    // Toasts go through runOnUiThread because this method runs on the worker
                    // thread.
                    runOnUiThread(() -> Toast.makeText(FreeFormActivity.this, outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while compressing or sharing shows the exception message; the
                    // outer catch does the same when the file cannot be opened.
                    runOnUiThread(() -> Toast.makeText(FreeFormActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                runOnUiThread(() -> Toast.makeText(FreeFormActivity.this, e2.getMessage(), Toast.LENGTH_LONG).show());
            }
            return null;
        }

        /**
         * Runs on the main thread after the write. It dismisses the save dialog and recycles the
         * bitmap field, which saveBitmap replaced with the cropped result, then clears the field.
         */
        protected  void dismissAndRecycle(Void result) {
            saveDialog.dismiss();
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            super.onPostExecute(result);
        }

        @Override
        public  Object doInBackground(Object[] objects) {
            return saveBitmap((Void[])objects);
        }

        @Override
        public void onPostExecute(Object o) {
            dismissAndRecycle((Void)o);
        }
    }
}
