/*
 * Builds a before/after collage over a frame template and saves it as a PNG. onCreate loads the
 * frame from the "frame" URL extra and hands it to CollageView.setupFrame. CollageView callbacks
 * then drive editing: a slot tap records frameIndex and opens the gallery, and onActivityResult
 * routes each returned photo, text image or sticker by request code. Photos are clipped to the
 * template outline, scaled by the scaleX and scaleY values that mapFrameRect stores. Background
 * choices are masked by the frame bitmap's alpha, and their list positions are saved in Prefs
 * under BG, BG_COLOR and GRADIENT_COLOR, with -1 meaning that type is not active. Saving requires
 * every slot to be filled, then captures the view and writes the file in SaveImageTask.
 */
package com.raltedor.beforeaftercollages;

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
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.server.StickerSelectionActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;

import gallery.TextureAdapter;

import helpers.Prefs;

import templates.ThemeTemplates;


/**
 * Implements the CollageView, ColorAdapter, GradientAdapter and TextureAdapter listener
 * interfaces, so the view and the three background lists all call back into this activity.
 */
public class CollageActivity extends Activity implements View.OnClickListener,
        CollageView.OnItemActionListener, CollageView.OnTapListener, ColorAdapter.OnColorSelectListener,
        ColorAdapter.OnColorTapListener, GradientAdapter.GradientModeListener, TextureAdapter.OnTextureClickListener {
    private ProgressDialog savingDialog = null;
    Context context;
    /**
     * Read from the "mode" intent extra; when true, onCreate makes the background button visible.
     */
    private boolean editMode;
    /**
     * The frame URL's file name up to its first dot, for example "frames/heart.v2.png" gives
     * "heart". ThemeTemplates uses it as the key for slot points and outlines.
     */
    private String frameName;
    private ProgressDialog loadingDialog;
    private CollageView collageView;
    /**
     * Template-to-view scale factors, written only by mapFrameRect and read by addFramePhoto and
     * deleteShapeAtPath.
     */
    private float scaleX, scaleY;
    /**
     * Slot index received from onPhotoPickRequested. addFramePhoto treats it as 1-based and reads
     * row frameIndex - 1 of the template arrays.
     */
    private int frameIndex;
    /**
     * Stays null until the frame bitmap has loaded in onCreate, so addFramePhoto depends on the
     * frame being ready first.
     */
    private Point screenSize;
    private ProgressBar progressBar;
    private LinearLayout menuLayout, editLayout;
    private HorizontalScrollView toolScroll;
    private SeekBar brushSeekBar;
    private RecyclerView bgColorList, gradientList, textureList, drawColorList;
    /**
     * Color strings from R.array.colors. Positions saved under DRAW_COLOR and BG_COLOR index into
     * this array.
     */
    private String[] colorNames;
    /**
     * Thumbnail drawables for the gradient list. A position from that list indexes gradientColors,
     * so both hold 20 entries in the same order.
     */
    private int[] gradientIds;
    /**
     * Start and end color of each gradient, parsed with Color.parseColor in createGradientBitmap.
     */
    private String[][] gradientColors = {
            new String[]{"#43cea2", "#185a9d"}, new String[]{"#ff512f", "#dd2476"},
            new String[]{"#ee9ca7", "#ffdde1"}, new String[]{"#44A08D", "#093637"},
            new String[]{"#65C7F7", "#0052D4"}, new String[]{"#F3904F", "#3B4371"},
            new String[]{"#f4c4f3", "#fc67fa"}, new String[]{"#00c3ff", "#ffff1c"},
            new String[]{"#a1ffce", "#faffd1"}, new String[]{"#fceabb", "#f8b500"},
            new String[]{"#f79d00", "#64f38c"}, new String[]{"#cb2d3e", "#ef473a"},
            new String[]{"#56ab2f", "#a8e063"}, new String[]{"#000428", "#004e92"},
            new String[]{"#42275a", "#734b6d"}, new String[]{"#2c3e50", "#4ca1af"},
            new String[]{"#ff4b1f", "#ff9068"}, new String[]{"#a80077", "#66ff00"},
            new String[]{"#0099f7", "#f11712"}, new String[]{"#b24592", "#f15f79"}
    };
    private GradientAdapter gradientAdapter;
    private ColorAdapter colorAdapter;
    private TextureAdapter textureAdapter;
    private TextView tabBackground, tabSolid, tabGradient;
    private InterstitialAd interstitialAd;
    /**
     * The text item being re-edited through request 103. onActivityResult removes it when the
     * edited image arrives and then clears the field.
     */
    private CollageItem editingItem;
    /**
     * Decodes a text image file into a CollageItem. If decoding fails the bitmap is null and
     * nothing is added. The view height is passed before its width, the same order
     * addStickerFromUrl uses.
     */
    private void addImageFromPath(String imgUrl) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
        if (bitmap != null) {
            CollageItem collageImageView = new CollageItem(bitmap, collageView.getHeight(), collageView.getWidth());
            collageImageView.setClipEnabled(false);
            collageImageView.setSelected(true);
            collageImageView.setEmbossed(true);
            // AddText.copiedText is a static field shared with AddText. Keeping it on the item
            // lets onEditRequested hand the same text back for editing.
            collageImageView.setTextView(AddText.copiedText);
            collageView.addItem(collageImageView);
            // Sets a label only when the copied text exists and is non-empty.
            if (AddText.copiedText != null && !AddText.copiedText.getText().equals("")) {
                collageImageView.setLabel(AddText.copiedText.getText().toString());
            }
            collageImageView.setColor(getResources().getColor(R.color.itemColor));
            collageImageView.setResizeIcon(decodeResourceBitmap(R.drawable.ic_resize, false));
            collageImageView.setRotateIcon(decodeResourceBitmap(R.drawable.ic_rotate, false));
            // The item list is updated before the redraw, so the new item appears in the next
            // frame.
            collageView.updateItems();
            collageView.invalidate();
        }
    }
    /**
     * When the draw menu is showing, closes it and brings back the toolbar. Otherwise it calls
     * Activity's own back handling, skipping the confirmation dialog in this class's
     * onBackPressed.
     */
    private void closeMenuOrBack() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            toolScroll.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
    // Crops the bitmap to the bounds of its non-white pixels.
    private Bitmap trimBitmap(Bitmap original) {
        // Min values start at the full size and max values at 0, so the first non-white pixel sets
        // all four bounds. The match is exact against opaque white, so transparent or near-white
        // pixels count as content. Each of the width × height pixels is read once with getPixel.
        int minX = original.getWidth();
        int minY = original.getHeight();
        int maxX = 0;
        int maxY = 0;
        for (int x = 0; x < original.getWidth(); x++) {
            for (int y = 0; y < original.getHeight(); y++) {
                if (original.getPixel(x, y) != Color.WHITE) {
                    if (minY > y) minY = y;
                    if (maxY < y) maxY = y;
                    if (minX > x) minX = x;
                    if (maxX < x) maxX = x;
                }
            }
        }
        // If every pixel is white, minX stays at the width and maxX at 0, so width is not positive
        // and the original is returned. For example, non-white pixels spanning x 10 to 50 give
        // width 41.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        if (width <= 0 || height <= 0) return original;
        return Bitmap.createBitmap(original, minX, minY, width, height);
    }
    /**
     * Fills a bitmap the size of the frame bitmap with one color, then masks it by the frame's
     * alpha. Returns null when the view has no frame bitmap yet, and callers then skip setTexture.
     */
    private Bitmap applyBackgroundColor(int color) {
        Bitmap originalBmp = collageView.getBitmap();
        if (originalBmp == null) return null;
        int width = originalBmp.getWidth();
        int height = originalBmp.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setDither(true);
        // DST_IN keeps the destination (the fill color) only where the drawn frame bitmap has
        // alpha, scaled by that alpha. Fully transparent frame pixels stay transparent.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(originalBmp, null, rect, paint);
        return result;
    }
    /**
     * RGB_565 drops alpha. With inScaled false the resource is decoded at its stored pixel size
     * rather than scaled to screen density. Any exception is swallowed and gives null.
     */
    private Bitmap decodeResourceBitmap(int id, boolean scale) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scale) options.inScaled = true;
            else options.inScaled = false;
            bitmap = BitmapFactory.decodeResource(getResources(), id, options);
        } catch (Exception e) {}
        return bitmap;
    }
    /**
     * Converts pixel size to inches per axis and takes the hypotenuse. Example: 1080×1920 px at
     * 420 dpi gives 2.571 and 4.571 inches, and sqrt(6.61 + 20.90) ≈ 5.25 inches, which is passed
     * to setDeviceInch.
     */
    private double getScreenDiagonalInches() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double diagonalInches = Math.sqrt((wi * wi) + (hi * hi));
        return diagonalInches;
    }
    private Point getScreenSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
    /**
     * Renders the whole view into a new ARGB bitmap of the view's size. onClick turns captureMode
     * on around this call and off right after.
     */
    private Bitmap captureCollage() {
        Bitmap bitmap = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        collageView.draw(canvas);
        return bitmap;
    }
    /**
     * Turns a picked photo into a CollageShape for slot frameIndex - 1. Each points row holds
     * centre x, centre y, width and height in template units. Each outline point maps to view
     * coordinates as p × scale + frameBounds offset, so point (100, 50) with scale 2 and offsets
     * left 20, top 30 lands at (220, 130).
     */
    private void addFramePhoto(Bitmap bitmap) {
        float[][] points = ThemeTemplates.findPoints(frameName);
        float xCoords[][][] = ThemeTemplates.findOutline(frameName);
        Path path = new Path();
        float cx = points[frameIndex - 1][0];
        float cy = points[frameIndex - 1][1];
        float w = points[frameIndex - 1][2];
        float h = points[frameIndex - 1][3];
        // A rectangle built from centre and size: cx 200 and w 100 give left 150 and right 250.
        RectF boundRect = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        // Called for the scaleX and scaleY it stores, which the outline loop below needs. It must
        // run before that loop.
        mapFrameRect(screenSize, boundRect);
        float[][] outline = xCoords[frameIndex - 1];
        // The first outline point starts the path with moveTo. Every later point adds a straight
        // edge with lineTo.
        boolean flag = true;
        for (int i = 0; i < outline.length; i++) {
            if (flag) {
                flag = false;
                float px = outline[i][0];
                float py = outline[i][1];
                path.moveTo(px * scaleX + collageView.frameBounds.left, py * scaleY + collageView.frameBounds.top);
            } else {
                float px = outline[i][0];
                float py = outline[i][1];
                path.lineTo(px * scaleX + collageView.frameBounds.left, py * scaleY + collageView.frameBounds.top);
            }
        }
        final CollageShape collageShapeView = new CollageShape(bitmap, getResources());
        RectF bounds = new RectF();
        // The path's bounding box in view coordinates is passed with the path to addShapePath.
        path.computeBounds(bounds, true);
        float minScaleWidth = bounds.width() / bitmap.getWidth();
        float minScaleHeight = bounds.height() / bitmap.getHeight();
        float minScale = minScaleWidth * bitmap.getHeight() < bounds.height() ? minScaleHeight : minScaleWidth;
        collageShapeView.setScaleX(1f);
        collageShapeView.setScaleY(1f);
        collageShapeView.setBounds(boundRect);
        collageShapeView.setLocked(false);
        collageView.addShape(collageShapeView);
        collageView.addShapePath(getBaseContext(), bounds, path);
        // Marks the slot as filled. The save check in onClick requires every slot to be marked.
        collageView.markRectFilled(frameIndex - 1);
        collageView.invalidate();
    }
    /**
     * Only index 0 exists because the dialog offers a single "Delete" entry. The path is read
     * before removeItem so the freed slot can still be located.
     */
    private void onShapeDeleteConfirmed(Object item, GestureController.TouchPoint pt, DialogInterface dialog, int whichButton) {
        if (whichButton == 0) {
            Path shapePath = ((CollageShape) item).getPath();
            collageView.removeItem(item);
            if (item instanceof CollageShape) {
                deleteShapeAtPath(pt, shapePath);
            }
            collageView.invalidate();
        }
    }
    /**
     * Index 0 is the dialog's only "Delete" entry; any other index leaves the item in place.
     */
    private void onItemDeleteConfirmed(Object item, DialogInterface dialog, int which) {
        if (which == 0) {
            collageView.removeItem((CollageItem) item);
            collageView.invalidate();
        }
    }
    // Frees the frame slot whose template point lies inside the removed shape.
    private void deleteShapeAtPath(GestureController.TouchPoint pt, Path path) {
        // Region.setPath needs a clip region, so the path's own bounds, truncated to ints, are
        // used. The region then covers exactly the shape's filled area.
        float[][] positions = ThemeTemplates.findPoints(frameName);
        Region region = new Region();
        RectF controlBounds = new RectF();
        path.computeBounds(controlBounds, true);
        region.setPath(path, new Region((int) controlBounds.left, (int) controlBounds.top,
                (int) controlBounds.right, (int) controlBounds.bottom));
        // Each slot centre is mapped with the same scale and offset as addFramePhoto. The loop
        // stops at the first slot inside the shape, so at most one slot is marked empty.
        for (int i = 0; i < positions.length; i++) {
            float px = positions[i][0];
            float py = positions[i][1];
            if (region.contains((int) (px * scaleX + collageView.frameBounds.left),
                    (int) (py * scaleY + collageView.frameBounds.top))) {
                collageView.markRectEmpty(i);
                break;
            }
        }
    }
    private void setupBgColorList() {
        // The fourth argument makes this activity the tap listener (onColorTapped). The list
        // scrolls to the saved BG_COLOR position and highlights it. This also replaces the shared
        // colorAdapter field, which setupDrawColorList writes too.
        colorAdapter = new ColorAdapter(colorNames, null, null, this, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.scrollToPosition(Prefs.getInt(this, "BG_COLOR"));
        bgColorList.setLayoutManager(layoutManager);
        bgColorList.setHasFixedSize(true);
        bgColorList.setAdapter(colorAdapter);
        colorAdapter.setSelectedIndex(Prefs.getInt(this, "BG_COLOR"));
    }
    private void setupGradientList() {
        // This activity is passed as the gradient listener, so taps reach onGradientCleared. The
        // saved GRADIENT_COLOR position is scrolled to and highlighted.
        gradientAdapter = new GradientAdapter(gradientIds, null, null, null, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.scrollToPosition(Prefs.getInt(this, "GRADIENT_COLOR"));
        gradientList.setLayoutManager(layoutManager);
        gradientList.setHasFixedSize(true);
        gradientList.setAdapter(gradientAdapter);
        gradientAdapter.setSelectedIndex(Prefs.getInt(this, "GRADIENT_COLOR"));
    }
    private void setupTextureList() {
        // Lists ThemeTemplates.themeIds. A tap reports the list position, which onTextureClick
        // saves as BG.
        textureAdapter = new TextureAdapter(this, ThemeTemplates.themeIds, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.scrollToPosition(Prefs.getInt(this, "BG"));
        textureList.setLayoutManager(layoutManager);
        textureList.setHasFixedSize(true);
        textureList.setAdapter(textureAdapter);
        textureAdapter.setSelectedIndex(Prefs.getInt(this, "BG"));
    }
    /**
     * A null or empty path does nothing. Glide delivers the decoded bitmap on the main thread, and
     * addFramePhoto then places it in the pending slot before the progress bar is hidden.
     */
    private void loadGalleryImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(this)
                    .asBitmap()
                    .load("file:///" + imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (bitmap != null) {
                                addFramePhoto(bitmap);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onLoadCleared(Drawable placeholder) {}
                    });
        }
    }
    /**
     * Clears the highlight from all three tabs so the caller can highlight exactly one.
     */
    private void resetTabColors() {
        tabBackground.setBackground(null);
        tabSolid.setBackground(null);
        tabGradient.setBackground(null);
        tabBackground.setTextColor(ContextCompat.getColor(this, R.color.tabText));
        tabSolid.setTextColor(ContextCompat.getColor(this, R.color.tabText));
        tabGradient.setTextColor(ContextCompat.getColor(this, R.color.tabText));
    }
    private void openGallery() {
        // Request 100 comes back to onActivityResult, which reads a single path from the
        // "selectedimages" extra.
        Intent intent2 = new Intent().setClass(this, CutomGallery.class);
        intent2.putExtra("GALLERY_MODE", false);
        startActivityForResult(intent2, 100);
    }
    /**
     * index must be 0 to 19 to fit gradientColors. Returns null before any frame bitmap exists.
     */
    public Bitmap createGradientBitmap(int index) {
        int color1 = Color.parseColor(gradientColors[index][0]);
        int color2 = Color.parseColor(gradientColors[index][1]);
        // The gradient runs vertically from y = 0 to y = view width and is clamped past that. With
        // a view 1000 wide and 1500 tall, rows below y = 1000 are solid color2.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, collageView.getWidth(),
                color1, color2, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(linearGradient);
        Bitmap originalBmp = collageView.getBitmap();
        if (originalBmp == null) return null;
        int width = originalBmp.getWidth();
        int height = originalBmp.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Drawn at view size onto a canvas the size of the frame bitmap, so whatever falls outside
        // the bitmap is clipped.
        canvas.drawRect(new RectF(0, 0, collageView.getWidth(), collageView.getHeight()), paint);
        Paint paint2 = new Paint();
        paint2.setDither(true);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // As in applyBackgroundColor, DST_IN keeps the gradient only where the frame bitmap is
        // opaque.
        paint2.setXfermode(xfermode);
        canvas.drawBitmap(originalBmp, null, rect, paint2);
        return result;
    }
    /**
     * Tiles the drawable at its own size across a canvas the size of the frame bitmap, then masks
     * it by the frame's alpha. The resource must be a BitmapDrawable for the cast to succeed. If
     * allocation runs out of memory, a toast is shown and null is returned.
     */
    protected Bitmap createTextureBitmap(int res) {
        Bitmap originalBmp = collageView.getBitmap();
        if (originalBmp == null) return null;
        int width = originalBmp.getWidth();
        int height = originalBmp.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(res);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Bitmap result;
        try {
            result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
            return null;
        }
        Canvas canvas = new Canvas(result);
        drawable.setBounds(rect);
        drawable.draw(canvas);
        Paint paint = new Paint();
        paint.setDither(true);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(originalBmp, null, rect, paint);
        return result;
    }
    /**
     * This activity is passed as the select listener, so taps reach onColorSelected. The adapter
     * replaces the shared colorAdapter field, which setupBgColorList also writes.
     */
    public void setupDrawColorList() {
        colorAdapter = new ColorAdapter(colorNames, this, null, null, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.scrollToPosition(Prefs.getInt(this, "DRAW_COLOR"));
        drawColorList.setLayoutManager(layoutManager);
        drawColorList.setHasFixedSize(true);
        drawColorList.setAdapter(colorAdapter);
        colorAdapter.setSelectedIndex(Prefs.getInt(this, "DRAW_COLOR"));
    }
    @Override
    public void onEditRequested(final Object o, boolean isScrolling) {
        if (isScrolling) {
            CollageItem item = (CollageItem) o;
            if (item.isEmbossed()) {
                editingItem = item;
                for (int i = 0; i < collageView.getImages().size(); i++) {
                    if (collageView.getImages().get(i) instanceof CollageItem) {
                        ((CollageItem) collageView.getImages().get(i)).setEmbossed(false);
                        collageView.invalidate();
                    }
                }
                AddText.copiedText = editingItem.getTextView();
                Intent intent = new Intent(this, AddText.class);
                intent.putExtra("EDIT", true);
                startActivityForResult(intent, 103);
            }
        }
    }
    @Override
    public void onRemoveRequested(Object o, boolean isScrolling) {
        if (isScrolling) {
            CollageItem item = (CollageItem) o;
            if (item.isEmbossed()) {
                collageView.removeItem(item);
                collageView.invalidate();
            }
        }
    }
    @Override
    public void onTextureClick(int res) {
        Prefs.putInt(this, res, "BG");
        Prefs.putInt(this, -1, "BG_COLOR");
        Prefs.putInt(this, -1, "GRADIENT_COLOR");
        Bitmap bitmapTexture = createTextureBitmap(ThemeTemplates.themeIds[res]);
        if (bitmapTexture != null) {
            collageView.setTexture(bitmapTexture);
            collageView.invalidate();
        }
        textureAdapter.setSelectedIndex(Prefs.getInt(this, "BG"));
    }
    // Maps template coordinates into view coordinates and stores the scale factors used.
    public RectF mapFrameRect(Point screenSize, RectF screenRect) {
        RectF result = new RectF();
        // Reads the frame bitmap from the view, so it must only be called after setFrameBitmap has
        // run.
        Bitmap bitmap = collageView.getBitmap();
        float sw = screenSize.x, sh = screenSize.y;
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        float vr = collageView.frameBounds.top;
        float hr = collageView.frameBounds.left;
        // Assumes equal margins on both sides. The space left is truncated to an int, then divided
        // by the bitmap size. Example: width 1080 with left margin 40 leaves 1000, and a 500 px
        // wide bitmap gives sx = 2, so template x = 10 maps to 10 × 2 + 40 = 60.
        float sy = (int) (sh - 2 * vr);
        sy /= h;
        sy = 1 * sy;
        float sx = (int) (sw - 2 * hr);
        sx /= w;
        sx = 1 * sx;
        // Kept in fields as a side effect, for the outline and region mapping elsewhere in the
        // class.
        scaleX = sx;
        scaleY = sy;
        result.set(
                screenRect.left * sx + hr,
                screenRect.top * sy + vr,
                screenRect.right * sx + hr,
                screenRect.bottom * sy + vr
        );
        return result;
    }
    @Override
    public void onItemDeleteRequested(final Object item, GestureController.TouchPoint touchPoint) {
        if (item != null && item instanceof CollageItem && !((CollageItem) item).isSelected()) {
            final CharSequence[] items = {"Delete"};
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setItems(items, (dialog, which) -> onItemDeleteConfirmed(item, dialog,
                    which));
            AlertDialog alert2 = builder2.create();
            alert2.show();
        }
    }
    /**
     * A null URL is ignored. Glide loads the image asynchronously and the sticker is added
     * unselected. The view is redrawn even when no bitmap arrives.
     */
    public void addStickerFromUrl(final String pathUrl) {
        if (pathUrl != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(pathUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (bitmap != null) {
                                CollageItem imageStickerTouch = new CollageItem(bitmap,
                                        collageView.getHeight(), collageView.getWidth());
                                imageStickerTouch.setSelected(false);
                                collageView.addItem(imageStickerTouch);
                                collageView.updateItems();
                            }
                            collageView.invalidate();
                        }
                        @Override
                        public void onLoadCleared(Drawable placeholder) {}
                    });
        }
    }
    @Override
    public void onShapeDeleteRequested(final Object shape, GestureController.TouchPoint pt) {
        if (shape != null && shape instanceof CollageShape && !((CollageShape) shape).isLocked()) {
            final CharSequence[] items =
                    {"Delete"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, (dialog, which) -> onShapeDeleteConfirmed(shape,
                    pt, dialog, which));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    @Override
    public void onItemSelected(Object o, GestureController.TouchPoint pt) {
        if (o != null) {
            for (int i = 0; i < collageView.getImages().size(); i++) {
                if (collageView.getImages().get(i) instanceof CollageItem) {
                    ((CollageItem) collageView.getImages().get(i)).setEmbossed(false);
                    collageView.invalidate();
                }
            }
            if (o instanceof CollageItem && !((CollageItem) o).isEmbossed()) {
                ((CollageItem) o).setEmbossed(true);
                collageView.invalidate();
            }
        } else {
            for (int i = 0; i < collageView.getImages().size(); i++) {
                if (collageView.getImages().get(i) instanceof CollageItem) {
                    ((CollageItem) collageView.getImages().get(i)).setEmbossed(false);
                    collageView.invalidate();
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK only sets this activity's own result to RESULT_CANCELED.
        // Nothing is added.
        if (resultCode != Activity.RESULT_OK) {
            try {
                setResult(RESULT_CANCELED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            switch (requestCode) {
                // Gallery reply: the progress bar is shown here and hidden once loadGalleryImage
                // has placed the photo.
                case 100:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadGalleryImage(data.getStringExtra("selectedimages"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // New text: AddText returns the path of a rendered image in "textimgurl".
                case 101:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            String textImgUrl = data.getStringExtra("textimgurl");
                            if (textImgUrl != null) addImageFromPath(textImgUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 103:
                    // The old item is removed before the new image is added, so the edit replaces
                    // it. If an exception occurs, the return skips the sticker check below.
                    if (resultCode == RESULT_OK && data != null) {
                        try {
                            String textImgUrl = data.getStringExtra("textimgurl");
                            if (textImgUrl != null) {
                                if (editingItem != null) {
                                    collageView.removeItem(editingItem);
                                }
                                addImageFromPath(textImgUrl);
                                editingItem = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // An edited text result is also checked for a sticker
                case 102:
                    // getStringExtra gives null when "stickers" is absent, and addStickerFromUrl
                    // then does nothing.
                    try {
                        if (resultCode == RESULT_OK && data != null)
                            addStickerFromUrl(data.getStringExtra("stickers"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            toolScroll.setVisibility(View.VISIBLE);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("Leave without saving?").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(android.R.string.cancel, null).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSave) {
            // The interstitial is shown whenever one has loaded, before the slot check runs.
            if (interstitialAd != null) interstitialAd.show(this);
            // Becomes true only when the loop finishes and every slot is filled. With zero slots
            // the loop never runs, the flag stays false, and the message is shown instead.
            boolean isAllImagesFilled = false;
            for (int i = 0; i < collageView.getNumberOfRectInFrame(); i++) {
                if (!collageView.isRectFilled(i)) {
                    isAllImagesFilled = false;
                    break;
                }
                isAllImagesFilled = true;
            }
            if (isAllImagesFilled) {
                // Clears the emboss highlights so they do not appear in the saved image.
                for (int i = 0; i < collageView.getImages().size(); i++) {
                    if (collageView.getImages().get(i) instanceof CollageItem) {
                        ((CollageItem) collageView.getImages().get(i)).setEmbossed(false);
                        collageView.invalidate();
                    }
                }
                // Draw mode is turned off and captureMode is held true only while captureCollage
                // renders the view.
                collageView.setFreHandDrawMode(false);
                collageView.captureMode = true;
                Bitmap bitmap = captureCollage();
                collageView.captureMode = false;
                // Trimming, encoding and writing happen off the main thread in SaveImageTask.
                new SaveImageTask(bitmap).execute();
            } else {
                Toast.makeText(this, getString(R.string.msgSelectAllImages), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btnAddText) {
            collageView.setFreHandDrawMode(false);
            startActivityForResult(new Intent(this, AddText.class), 101);
        } else if (id == R.id.btnSticker) {
            collageView.setFreHandDrawMode(false);
            startActivityForResult(new Intent(this, StickerSelectionActivity.class), 102);
        } else if (id == R.id.btnDraw) {
            // Enters freehand mode and swaps the toolbar for the draw menu. Back or btnDrawDone
            // reverses this.
            collageView.setFreHandDrawMode(true);
            toolScroll.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.btnUndo) {
            collageView.undo();
        } else if (id == R.id.btnRedo) {
            collageView.redo();
        } else if (id == R.id.btnDrawDone) {
            collageView.setFreHandDrawMode(false);
            findViewById(R.id.drawColorLayout).setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            toolScroll.setVisibility(View.VISIBLE);
        } else if (id == R.id.btnDrawColor) {
            // Toggles the color strip and applies the saved DRAW_COLOR color. Rebuilding the list
            // here also points colorAdapter back at the draw list.
            if (findViewById(R.id.drawColorLayout).getVisibility() == View.VISIBLE) findViewById(R.id.drawColorLayout).setVisibility(View.GONE);
            else findViewById(R.id.drawColorLayout).setVisibility(View.VISIBLE);
            int drawColorIndex = Prefs.getInt(this, "DRAW_COLOR");
            collageView.setDrawColor(Color.parseColor(colorNames[drawColorIndex]));
            setupDrawColorList();
        } else if (id == R.id.btnBackgroundDone) {
            toolScroll.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        } else if (id == R.id.btnBackground) {
            // Opens the background panel on the texture tab. setupBgColorList runs here, which
            // creates the bg colorAdapter and gradientAdapter that onColorTapped and
            // onGradientCleared rely on.
            toolScroll.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            textureList.setVisibility(View.VISIBLE);
            gradientList.setVisibility(View.GONE);
            bgColorList.setVisibility(View.GONE);
            resetTabColors();
            tabBackground.setBackgroundResource(R.drawable.tab_selected);
            tabBackground.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
            setupBgColorList();
            setupTextureList();
            setupGradientList();
        } else if (id == R.id.tabBackground) {
            // The three tab branches each show one list, hide the other two and highlight only
            // their own tab.
            textureList.setVisibility(View.VISIBLE);
            bgColorList.setVisibility(View.GONE);
            gradientList.setVisibility(View.GONE);
            resetTabColors();
            tabBackground.setBackgroundResource(R.drawable.tab_selected);
            tabBackground.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
        } else if (id == R.id.tabSolid) {
            bgColorList.setVisibility(View.VISIBLE);
            textureList.setVisibility(View.GONE);
            gradientList.setVisibility(View.GONE);
            resetTabColors();
            tabSolid.setBackgroundResource(R.drawable.tab_selected);
            tabSolid.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
        } else if (id == R.id.tabGradient) {
            bgColorList.setVisibility(View.GONE);
            textureList.setVisibility(View.GONE);
            gradientList.setVisibility(View.VISIBLE);
            resetTabColors();
            tabGradient.setBackgroundResource(R.drawable.tab_selected);
            tabGradient.setTextColor(ContextCompat.getColor(this, R.color.tabTextSelected));
        } else if (id == R.id.btnBack) {
            // Leaves immediately, without the confirmation that onBackPressed shows.
            finish();
        }
    }
    public void onClickBack(View view) {
        // Closes the draw menu or goes back without a dialog; see closeMenuOrBack.
        closeMenuOrBack();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        // An ad is requested only when the ADS preference is true. Otherwise interstitialAd stays
        // null and save skips it.
        if (Prefs.getBoolean(this, "ADS")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id),
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitial) {
                            interstitialAd = interstitial;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        }
        editMode = getIntent().getBooleanExtra("mode", false);
        colorNames = getResources().getStringArray(R.array.colors);
        gradientIds = new int[]{R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4,
                R.drawable.gradient5, R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8, R.drawable.gradient9,
                R.drawable.gradient10, R.drawable.gradient11, R.drawable.gradient12, R.drawable.gradient13, R.drawable.gradient14,
                R.drawable.gradient15, R.drawable.gradient16, R.drawable.gradient17, R.drawable.gradient18, R.drawable.gradient19,
                R.drawable.gradient20};
        // context is also used by createTextureBitmap for its error toast.
        context = this;
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(getString(R.string.loadingMessage));
        loadingDialog.setCancelable(false);
        menuLayout = findViewById(R.id.drawMenuLayout);
        toolScroll = findViewById(R.id.toolScroll);
        drawColorList = findViewById(R.id.drawColorList);
        bgColorList = findViewById(R.id.bgColorList);
        gradientList = findViewById(R.id.gradientList);
        editLayout = findViewById(R.id.backgroundLayout);
        textureList = findViewById(R.id.textureList);
        tabBackground = findViewById(R.id.tabBackground);
        tabSolid = findViewById(R.id.tabSolid);
        tabGradient = findViewById(R.id.tabGradient);
        if (editMode) {
            findViewById(R.id.btnBackground).setVisibility(View.VISIBLE);
        }
        collageView = findViewById(R.id.collageView);
        // The view reports taps and item buttons to this activity through the listener methods
        // above.
        collageView.setOnTapListener(this);
        collageView.setOnButtonClickListener(this);
        collageView.setDeviceInch(getScreenDiagonalInches());
        RelativeLayout r1 = findViewById(R.id.rootLayout);
        // A 100×100 px spinner centred in the root layout. It stays visible until the frame bitmap
        // arrives.
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(100, 100);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        r1.addView(progressBar, params1);
        progressBar.setVisibility(ViewGroup.VISIBLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("frame")) {
                final String url = extras.getString("frame");
                if (!TextUtils.isEmpty(url)) {
                    // The last path segment is cut at its first dot to get the template key; see
                    // frameName.
                    String[] texts = url.split("/");
                    frameName = texts[texts.length - 1].split("\\.")[0];
                    // The frame loads asynchronously. screenSize and setupFrame are set only when
                    // it arrives, so slot and background actions depend on that load.
                    Glide.with(this)
                            .asBitmap()
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    if (bitmap != null) {
                                        collageView.setFrameBitmap(bitmap);
                                        screenSize = getScreenSize();
                                        Bitmap bitmap2 = decodeResourceBitmap(R.drawable.frame_placeholder, false);
                                        collageView.setupFrame(frameName, bitmap2, screenSize);
                                        collageView.invalidate();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                                @Override
                                public void onLoadCleared(Drawable placeholder) {}
                            });
                } else {
                    // An empty frame URL ends the activity.
                    finish();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
        savingDialog = new ProgressDialog(CollageActivity.this);
        savingDialog.setTitle(R.string.progressTitle);
        savingDialog.setCancelable(false);
        savingDialog.setMessage(getString(R.string.progressMessage));
        brushSeekBar = findViewById(R.id.brushSeekBar);
        // Range 0 to 100, starting at 50. Values below 10 are raised to 10, so the brush is never
        // thinner than 10.
        brushSeekBar.setMax(100);
        brushSeekBar.setProgress(50);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (progress < 10) progress = 10;
                collageView.setBrushSize(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onColorSelected(int position) {
        // The position is saved first and then used to read back the highlight index, keeping the
        // list and Prefs in step.
        Prefs.putInt(this, position, "DRAW_COLOR");
        collageView.setDrawColor(Color.parseColor(colorNames[position]));
        collageView.invalidate();
        colorAdapter.setSelectedIndex(Prefs.getInt(this, "DRAW_COLOR"));
    }
    @Override
    public void onColorTapped(int position) {
        // A solid color replaces any texture or gradient, so their saved positions are set to -1.
        Prefs.putInt(this, position, "BG_COLOR");
        Prefs.putInt(this, -1, "BG");
        Prefs.putInt(this, -1, "GRADIENT_COLOR");
        int color = Color.parseColor(colorNames[position]);
        // Opaque white as an ARGB int equals -1, so choosing white becomes 0, which is fully
        // transparent.
        if (color == -1) color = 0;
        Bitmap bitmapColor = applyBackgroundColor(color);
        if (bitmapColor != null) {
            collageView.setTexture(bitmapColor);
            collageView.invalidate();
        }
        colorAdapter.setSelectedIndex(Prefs.getInt(this, "BG_COLOR"));
        // Setting the gradient list to -1 removes its highlight. gradientAdapter exists only after
        // btnBackground has run setupGradientList.
        gradientAdapter.setSelectedIndex(Prefs.getInt(this, "GRADIENT_COLOR"));
    }
    @Override
    public void onPhotoPickRequested(final String p, final int index) {
        // Stores the slot before opening the gallery, because addFramePhoto reads it when the
        // photo comes back.
        frameIndex = index;
        collageView.setFreHandDrawMode(false);
        openGallery();
    }
    @Override
    public void onGradientCleared(int position) {
        // Applies gradient number position as the background and sets BG_COLOR and BG to -1 so
        // only the gradient list stays highlighted.
        Prefs.putInt(this, -1, "BG_COLOR");
        Prefs.putInt(this, -1, "BG");
        Prefs.putInt(this, position, "GRADIENT_COLOR");
        Bitmap bitmapColor = createGradientBitmap(position);
        if (bitmapColor != null) {
            collageView.setTexture(bitmapColor);
            collageView.invalidate();
        }
        colorAdapter.setSelectedIndex(Prefs.getInt(this, "BG_COLOR"));
        gradientAdapter.setSelectedIndex(Prefs.getInt(this, "GRADIENT_COLOR"));
    }
    /**
     * Writes the captured bitmap as a PNG. The target file is chosen in the constructor on the
     * calling thread, inside Pictures/<app name>/<saved folder>, and named with a millisecond
     * timestamp.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        File file;
        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/" + getString(R.string.saved_folder) + "/");
            if (!dir.exists()) {
                // mkdirs creates any missing parent folders too.
                dir.mkdirs();
            }
            File _file = new File(dir, System.currentTimeMillis() + ".png");
            this.file = _file;
        }
        @Override
        protected void onPreExecute() {
            // loadingDialog, set up in onCreate, blocks input until onPostExecute dismisses it.
            loadingDialog.show();
        }
        @Override
        protected Void doInBackground(Void... aVoid) {
            // A recycled bitmap is skipped, so no file is written and the dialog is still
            // dismissed afterwards.
            if (!bitmap.isRecycled()) {
                // White margins are trimmed first, so the file holds only the area with content.
                bitmap = trimBitmap(bitmap);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap);
                    try {
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.flush();
                        fos.close();
                        // Registers the new file with the media scanner so gallery apps can list
                        // it.
                        MediaScannerConnection.scanFile(CollageActivity.this, new String[]{file.getPath()}, new String[]{"image/png"}, null);
                        Intent intent = new Intent(CollageActivity.this, ShareSave.class);
                        // ShareSave receives the absolute path under the key string
                        // image_path_key.
                        intent.putExtra(getString(R.string.image_path_key), file.getAbsolutePath());
                        startActivity(intent);
                        // doInBackground runs off the main thread, so toasts are posted through
                        // runOnUiThread.
                        runOnUiThread(() -> Toast.makeText(CollageActivity.this, file.getAbsolutePath(), Toast.LENGTH_LONG).show());
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(CollageActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(CollageActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
                }
                return null;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the write. It dismisses the dialog and recycles the
            // bitmap the task holds.
            loadingDialog.dismiss();
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            super.onPostExecute(aVoid);
        }
    }
}
