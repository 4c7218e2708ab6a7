/*
 * Runs a screen where the user types a caption, styles it on a live preview and saves it as a
 * trimmed PNG. Typed text passes through a text watcher and a letter-case rule into the static
 * previewText view. Tab clicks rebuild RecyclerView adapters wired to this activity's color and
 * gradient callbacks, and those callbacks write colors, shaders and chosen indices onto the
 * preview. Seek bars drive opacity, shadow, stroke and spacing. In edit mode the state is copied
 * back from copiedText, the view that the last saveArt stored. Saving draws the preview to a
 * bitmap, writes it to a pictures subfolder and returns the file path in the result intent.
 */
package com.raltedor.beforeaftercollages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltedor.freeform.CustomRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import templates.NetworkUtils;

/**
 * The four color callbacks handle text, stroke, background and shadow in that order:
 * onColorSelected, onColorPicked, onColorTapped and onColorChosen. Each receives an index into
 * colorHexes. The gradient callbacks receive an index that is used for both gradientIds and
 * gradientPairs, which each hold 20 entries.
 */
public class AddText extends AppCompatActivity implements ColorAdapter.OnColorPickedListener, ColorAdapter.OnColorSelectListener, ColorAdapter.OnColorTapListener, ColorAdapter.OnColorChosenListener, GradientAdapter.GradientSelectListener, GradientAdapter.GradientClearListener, GradientAdapter.GradientPreviewListener, GradientAdapter.GradientModeListener {
   /**
    * Set to this activity in onCreate. The font list adapter and the resource lookups use it.
    */
   private static Context appContext;
   /**
    * The styled text being edited. It is reassigned on every onCreate, and every handler reaches
    * it through this static field.
    */
   public static CutomTextView previewText;
   /**
    * Points at the preview view that the last successful saveArt left behind. restoreCopiedText
    * reads its text, colors, indices and spacing when the screen opens in edit mode.
    */
   public static CutomTextView copiedText;
   /**
    * Holds the font display names, built from fontNames in the same order so a list position also
    * indexes fontFiles and fontSelected.
    */
   private ArrayList fontList;
   private String[] fontNames;
   private String[] fontFiles;
   private ListView fontListView;
   private SeekBar alphaSeekBar;
   private SeekBar shadowRadiusSeekBar;
   private SeekBar shadowDxSeekBar;
   private SeekBar shadowDySeekBar;
   private SeekBar strokeWidthSeekBar;
   private SeekBar lineSpacingSeekBar;
   private SeekBar letterSpacingSeekBar;
   LinearLayout.LayoutParams previewLayoutParams;
   private LinearLayout toolPanel;
   private LinearLayout colorPanel;
   private LinearLayout textColorPanel;
   private LinearLayout strokePanel;
   private LinearLayout bgPanel;
   private LinearLayout shadowPanel;
   private FrameLayout previewContainer;
   private CustomRelativeLayout rootLayout;
   private RecyclerView textColorList;
   private RecyclerView strokeColorList;
   private RecyclerView bgColorList;
   private RecyclerView shadowColorList;
   private RecyclerView strokeGradientList;
   private RecyclerView bgGradientList;
   private RecyclerView textGradientList;
   private RecyclerView shadowGradientList;
   private ColorAdapter colorAdapter;
   private GradientAdapter gradientAdapter;
   private ImageView inputIcon;
   private ImageView fontIcon;
   private ImageView colorIcon;
   private LinearLayout textInputPanel;
   private EditText textInput;
   private Intent launchIntent;
   private ImageView alignLeftIcon;
   private ImageView alignRightIcon;
   private ImageView alignCenterIcon;
   /**
    * Holds one flag per font row. A row click sets the clicked position true and every other
    * position false, and the row color follows the flag.
    */
   private boolean[] fontSelected;
   /**
    * Holds the swatch drawables shown by the gradient lists. A position in these lists is also
    * used as an index into gradientPairs, so both arrays must stay the same length.
    */
   private int[] gradientIds;
   private TextView upperCaseLabel;
   private TextView lowerCaseLabel;
   private TextView capitalizeLabel;
   private TextView tabBackgroundLabel;
   private TextView tabTextLabel;
   private TextView tabStrokeLabel;
   private TextView tabShadowLabel;
   private String savedImagePath;
   private Typeface fontTypeface;
   /**
    * Loaded from R.array.colors. The same index is stored on previewText as the text, stroke,
    * background or shadow color index, and -1 means none is chosen.
    */
   private String[] colorHexes;
   private boolean isEditMode;
   /**
    * Stays 0. A new drag on the letter spacing slider first snaps the bar to this value.
    */
   private float letterSpacingBase;
   /**
    * Sets the letter spacing slider maximum. With 15 steps of a tenth each, the spacing runs from
    * 0 to 1.5.
    */
   int maxLetterSpacing;
   /**
    * fontCase uses 0 for all caps, 1 for all lowercase and 2 for a capitalized first letter. These
    * two finals name the first two values.
    */
   final int fontCaseUpper;
   final int fontCaseLower;
   /**
    * Opacity from 0 to 255, kept equal to 255 minus the alpha slider progress. It is folded into
    * the stroke color, the solid background, the background gradient and, on save, the text color.
    */
   public int textAlpha;
   /**
    * The last solid stroke color as parsed, at full opacity. The alpha slider recombines it with
    * textAlpha on every move.
    */
   private int strokeColor;
   /**
    * The last solid background color at full opacity, recombined with textAlpha like strokeColor.
    */
   private int bgColor;
   /**
    * The current shadow color. It is 0 after the shadow is cleared, so later radius or offset
    * moves keep the shadow invisible.
    */
   private int shadowColor;
   /**
    * The shadow offsets and radius mirror their sliders. Every shadow change passes all four
    * shadow values to updateShadow together, so one slider never resets the others.
    */
   private float shadowOffsetY;
   private float shadowOffsetX;
   private float shadowRadius;
   private int fontCase;
   /**
    * Start and end colors for each gradient index. The text and stroke shaders and the background
    * drawables are all built from these pairs.
    */
   String[][] gradientPairs;
   /**
    * The radius of the initial shadow layer and the start position of the shadow radius slider.
    */
   private int defaultShadowRadius;

   /**
    * Sets the field defaults. fontCase 2 means a new caption starts with its first letter
    * capitalized, and a shadow radius of 10 matches the slider start.
    */
   public AddText() {
      this.letterSpacingBase = 0.0F;
      this.maxLetterSpacing = 15;
      this.fontCaseUpper = 0;
      this.fontCaseLower = 1;
      this.textAlpha = 255;
      this.strokeColor = 0;
      this.bgColor = 0;
      this.shadowColor = Color.BLACK;
      this.shadowOffsetY = 0.0F;
      this.shadowOffsetX = 0.0F;
      this.shadowRadius = 10.0F;
      this.fontCase = 2;
      this.gradientPairs = new String[][]{{"#43cea2", "#185a9d"}, {"#ff512f", "#dd2476"}, {"#ee9ca7", "#ffdde1"}, {"#44A08D", "#093637"}, {"#65C7F7", "#0052D4"}, {"#F3904F", "#3B4371"}, {"#f4c4f3", "#fc67fa"}, {"#00c3ff", "#ffff1c"}, {"#a1ffce", "#faffd1"}, {"#fceabb", "#f8b500"}, {"#f79d00", "#64f38c"}, {"#cb2d3e", "#ef473a"}, {"#56ab2f", "#a8e063"}, {"#000428", "#004e92"}, {"#42275a", "#734b6d"}, {"#2c3e50", "#4ca1af"}, {"#ff4b1f", "#ff9068"}, {"#a80077", "#66ff00"}, {"#0099f7", "#f11712"}, {"#b24592", "#f15f79"}};
      this.defaultShadowRadius = 10;
   }

   /**
    * Applies a solid text color. The paint shader is cleared first so the solid color is not
    * covered by an earlier gradient. The text gradient index is set to -1, and the current
    * gradient adapter is told to select -1 so no gradient swatch stays highlighted.
    */
   @Override
   public void onColorSelected(int index) {
      previewText.getPaint().setShader(null);
      int color = Color.parseColor(this.colorHexes[index]);
      previewText.setTextColor(color);
      previewText.setTextColorIndex(index);
      previewText.setTextGradientIndex(-1);
      previewText.setTextShader(null);
      this.gradientAdapter.setSelectedIndex(previewText.getTextGradientIndex());
      previewText.invalidate();
   }

   /**
    * Applies a solid stroke color with the current textAlpha. For example, with the alpha slider
    * at 55, textAlpha is 200 and the stroke becomes the chosen RGB at alpha 200. The none swatch
    * is made transparent to show that a stroke is set.
    */
   @Override
   public void onColorPicked(int index) {
      this.strokeColor = Color.parseColor(this.colorHexes[index]);
      int color = Color.argb(this.textAlpha, Color.red(this.strokeColor), Color.green(this.strokeColor), Color.blue(this.strokeColor));
      previewText.setStrokeColor(color);
      previewText.setStrokeGradientIndex(-1);
      previewText.setStrokeColorIndex(index);
      this.gradientAdapter.setSelectedIndex(previewText.getStrokeGradientIndex());
      this.findViewById(R.id.strokeNoneSwatch).setBackgroundColor(0);
      previewText.setStrokeShader(null);
      previewText.invalidate();
   }

   /**
    * Applies a solid background at the current textAlpha. The color is set both through
    * setBgColor, which restore reads back later, and through setBackgroundColor, which replaces
    * any gradient drawable on the view.
    */
   @Override
   public void onColorTapped(int index) {
      this.bgColor = Color.parseColor(this.colorHexes[index]);
      int color = Color.argb(this.textAlpha, Color.red(this.bgColor), Color.green(this.bgColor), Color.blue(this.bgColor));
      previewText.setBgColor(color);
      previewText.setBgColorIndex(index);
      previewText.setBgGradientIndex(-1);
      this.gradientAdapter.setSelectedIndex(previewText.getBgGradientIndex());
      previewText.setBackgroundColor(color);
      this.findViewById(R.id.bgNoneSwatch).setBackgroundColor(0);
      previewText.invalidate();
   }

   /**
    * Changes only the shadow color. The radius and offsets are kept from their fields, and no
    * textAlpha is applied.
    */
   @Override
   public void onColorChosen(int index) {
      this.shadowColor = Color.parseColor(this.colorHexes[index]);
      previewText.setShadowColorIndex(index);
      previewText.setShadowcolor(this.shadowColor);
      this.updateShadow(this.shadowRadius, this.shadowOffsetX, this.shadowOffsetY, this.shadowColor);
      this.findViewById(R.id.shadowNoneSwatch).setBackgroundColor(0);
      previewText.invalidate();
   }

   /**
    * The views must be found before the intent is handled, because setupTextWatcher attaches to
    * textInput. The sliders and their listeners must exist before restoreCopiedText, because
    * restore moves them.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_add_text);
      appContext = this;
      this.rootLayout = this.findViewById(R.id.rootLayout);
      this.fontListView = this.findViewById(R.id.fontList);
      previewText = this.findViewById(R.id.previewText);
      this.textInput = this.findViewById(R.id.textInput);
      this.toolPanel = this.findViewById(R.id.toolPanel);
      this.previewContainer = this.findViewById(R.id.previewContainer);
      this.strokeColorList = this.findViewById(R.id.strokeColorList);
      this.textColorList = this.findViewById(R.id.textColorList);
      this.bgColorList = this.findViewById(R.id.bgColorList);
      this.shadowColorList = this.findViewById(R.id.shadowColorList);
      this.textGradientList = this.findViewById(R.id.textGradientList);
      this.bgGradientList = this.findViewById(R.id.bgGradientList);
      this.strokeGradientList = this.findViewById(R.id.strokeGradientList);
      this.shadowGradientList = this.findViewById(R.id.shadowGradientList);
      this.colorPanel = this.findViewById(R.id.colorPanel);
      this.inputIcon = this.findViewById(R.id.inputIcon);
      this.fontIcon = this.findViewById(R.id.fontIcon);
      this.colorIcon = this.findViewById(R.id.colorIcon);
      this.textColorPanel = this.findViewById(R.id.textColorPanel);
      this.strokePanel = this.findViewById(R.id.strokePanel);
      this.bgPanel = this.findViewById(R.id.bgPanel);
      this.shadowPanel = this.findViewById(R.id.shadowPanel);
      this.textInputPanel = this.findViewById(R.id.textInputPanel);
      this.upperCaseLabel = this.findViewById(R.id.upperCase);
      this.lowerCaseLabel = this.findViewById(R.id.lowerCase);
      this.capitalizeLabel = this.findViewById(R.id.capitalize);
      this.alignLeftIcon = this.findViewById(R.id.alignLeft);
      this.alignRightIcon = this.findViewById(R.id.alignRight);
      this.alignCenterIcon = this.findViewById(R.id.alignCenter);
      this.tabBackgroundLabel = this.findViewById(R.id.backgroundTab);
      this.tabStrokeLabel = this.findViewById(R.id.strokeTab);
      this.tabTextLabel = this.findViewById(R.id.textTab);
      this.tabShadowLabel = this.findViewById(R.id.shadowTab);
      this.previewLayoutParams = (LinearLayout.LayoutParams)this.previewContainer.getLayoutParams();
      Intent intent = this.getIntent();
      this.launchIntent = intent;
      if (intent != null) {
         this.isEditMode = intent.getBooleanExtra("EDIT", false);
         this.setupTextWatcher();
      }

      // The colors and gradient ids are loaded here, before the text tab lists are built below,
      // because the adapters take these arrays.
      this.colorHexes = appContext.getResources().getStringArray(R.array.colors);
      this.gradientIds = new int[]{R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4, R.drawable.gradient5, R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8, R.drawable.gradient9, R.drawable.gradient10, R.drawable.gradient11, R.drawable.gradient12, R.drawable.gradient13, R.drawable.gradient14, R.drawable.gradient15, R.drawable.gradient16, R.drawable.gradient17, R.drawable.gradient18, R.drawable.gradient19, R.drawable.gradient20};
      this.showKeyboard();
      this.setupTextWatcher();
      // The text tab lists are built at startup, so colorAdapter and gradientAdapter already exist
      // when a callback or restoreCopiedText calls setSelectedIndex on them.
      this.setupTextColorList(this, null, null, null);
      this.setupTextGradientList(this, null, null, null);
      // New captions start in the Pacifico font from the app assets.
      this.fontTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Pacifico.ttf");
      previewText.setTypeface(this.fontTypeface);
      // Defaults for a new text: white, centered, a transparent background,
      // and an opaque black shadow of radius 10 with no offset. These match the constructor fields
      // and the shadow radius slider's start.
      previewText.setTextColor(Color.WHITE);
      previewText.setGravity(Gravity.CENTER);
      previewText.setBackgroundColor(0);
      previewText.setShadowLayer(this.defaultShadowRadius, 0.0F, 0.0F, Color.BLACK);
      SeekBar seekBar = this.findViewById(R.id.alphaSeekBar);
      this.alphaSeekBar = seekBar;
      // The alpha slider counts transparency. Progress 0 is fully opaque and 255 is fully
      // transparent.
      seekBar.setMax(255);
      this.alphaSeekBar.setProgress(0);
      this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // The view alpha is rounded to tenths while textAlpha keeps full precision. For
            // progress 100: 100/255 is about 0.392, times 10 is 3.92, which rounds to 4, so the
            // view alpha is 0.6 and textAlpha is 155.
            float alpha = 1.0F - (float)(Math.round((float)bar.getProgress() / bar.getMax() * 10.0F) / 10.0);
            AddText.this.textAlpha = 255 - progress;
            AddText.previewText.setAlpha(alpha);
            AddText.previewText.setBgAlpha(AddText.this.textAlpha);
            int color = Color.argb(AddText.this.textAlpha, Color.red(AddText.this.strokeColor), Color.green(AddText.this.strokeColor), Color.blue(AddText.this.strokeColor));
            AddText.previewText.setStrokeColor(color);
            // A gradient background bakes its alpha into the drawable, so the drawable is rebuilt
            // with the new textAlpha.
            if (AddText.previewText.getBgGradientIndex() != -1) {
               CutomTextView view = AddText.previewText;
               view.setBackground(AddText.this.createGradientDrawable(view.getBgGradientIndex()));
            }

            // Recombines the solid background with the new alpha, but only while a solid
            // background color is chosen.
            if (AddText.previewText.getBgColorIndex() != -1) {
               int background = Color.argb(AddText.this.textAlpha, Color.red(AddText.this.bgColor), Color.green(AddText.this.bgColor), Color.blue(AddText.this.bgColor));
               AddText.previewText.setBgColor(background);
               AddText.previewText.setBackgroundColor(background);
            }

            AddText.previewText.invalidate();
         }
      });
      seekBar = this.findViewById(R.id.shadowRadiusSeekBar);
      this.shadowRadiusSeekBar = seekBar;
      // The shadow radius slider runs from 0 to 25, and its progress is used directly as the
      // radius.
      seekBar.setMax(25);
      this.shadowRadiusSeekBar.setProgress(this.defaultShadowRadius);
      this.shadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // The radius is stored before the call, so updateShadow gets it along with the current
            // offsets and color.
            AddText.this.shadowRadius = progress;
            AddText activity = AddText.this;
            activity.updateShadow(activity.shadowRadius, AddText.this.shadowOffsetX, AddText.this.shadowOffsetY, AddText.this.shadowColor);
         }
      });
      seekBar = this.findViewById(R.id.shadowDxSeekBar);
      this.shadowDxSeekBar = seekBar;
      // The horizontal offset runs from 0 to 25, so the slider can only push the shadow right.
      seekBar.setMax(25);
      this.shadowDxSeekBar.setProgress(0);
      this.shadowDxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            AddText.this.shadowOffsetX = progress;
            AddText activity = AddText.this;
            activity.updateShadow(activity.shadowRadius, AddText.this.shadowOffsetX, AddText.this.shadowOffsetY, AddText.this.shadowColor);
         }
      });
      seekBar = this.findViewById(R.id.shadowDySeekBar);
      this.shadowDySeekBar = seekBar;
      // The vertical offset also runs from 0 to 25, so the shadow can only move down.
      seekBar.setMax(25);
      this.shadowDySeekBar.setProgress(0);
      this.shadowDySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            AddText.this.shadowOffsetY = progress;
            AddText activity = AddText.this;
            activity.updateShadow(activity.shadowRadius, AddText.this.shadowOffsetX, AddText.this.shadowOffsetY, AddText.this.shadowColor);
         }
      });
      seekBar = this.findViewById(R.id.strokeWidthSeekBar);
      this.strokeWidthSeekBar = seekBar;
      // The stroke width runs from 0 to 25 and is passed to the preview unchanged. A width of 0
      // leaves no visible outline.
      seekBar.setMax(25);
      this.strokeWidthSeekBar.setProgress(0);
      this.strokeWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            AddText.previewText.setStrokeWidth(progress);
            AddText.previewText.invalidate();
         }
      });
      seekBar = this.findViewById(R.id.letterSpacingSeekBar);
      this.letterSpacingSeekBar = seekBar;
      // The maximum is (15 - 0) / 1 = 15 steps.
      seekBar.setMax((this.maxLetterSpacing - 0) / 1);
      // The start position comes from the view's letter spacing truncated to an integer, which is
      // 0 for any spacing below 1.
      this.letterSpacingSeekBar.setProgress((int)previewText.getLetterSpacing());
      this.letterSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar bar) {
            // Moving the bar back to letterSpacingBase fires onProgressChanged. That resets the
            // spacing to 0 before the drag changes it.
            AddText.this.letterSpacingSeekBar.setProgress((int)AddText.this.letterSpacingBase);
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // The raw progress is kept on the view so a later edit can put the slider back. Each
            // step adds a tenth: progress 7 gives a spacing of 0.7.
            AddText.previewText.setLetterProgress(progress);
            AddText.this.updateLetterSpacing((progress * 1 + 0) / 10.0F);
         }
      });
      seekBar = this.findViewById(R.id.lineSpacingSeekBar);
      this.lineSpacingSeekBar = seekBar;
      seekBar.setProgress(0);
      // The line spacing multiplier runs from 1.0 to 2.0. Progress 5 out of 10 gives 5/10 + 1 =
      // 1.5 times the normal line height.
      this.lineSpacingSeekBar.setMax(10);
      this.lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // The raw progress is stored on the view for restore, while the multiplier is applied
            // with no extra spacing.
            AddText.previewText.setLineProgress(progress);
            float multiplier = (float)progress / bar.getMax() + 1.0F;
            AddText.previewText.setLineSpacing(0.0F, multiplier);
            AddText.previewText.invalidate();
         }
      });
      // Restore runs after every slider has its listener, because setting a slider's progress
      // fires its listener and updates the preview again.
      if (this.isEditMode) {
         this.restoreCopiedText();
      }

      // The font names must be loaded first, because setupFontList indexes fontSelected at the
      // preview's font position, which restore has already set.
      this.loadFontData();
      this.setupFontList();
      this.textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // The search action closes the screen directly without saving or setting a result.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
               AddText.this.finish();
               return true;
            } else {
               return false;
            }
         }
      });
      CustomRelativeLayout.setSearchActivity(this);
   }

   private void setupTextWatcher() {
      this.textInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable editable) {
         }

         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Reads the whole input on each change, not just the changed range, so the case rule
            // applies to the full text. Only the preview is rewritten, never the input field.
            String text = AddText.this.textInput.getText().toString();
            AddText.this.applyFontCase(text);
         }
      });
   }

   /**
    * Mode 0 uppercases, 1 lowercases and 2 uppercases the first character only. "hello World" in
    * mode 2 becomes "Hello World". Empty text in mode 2, or any other mode value, passes through
    * unchanged.
    */
   private void applyFontCase(String text) {
      int mode = this.fontCase;
      if (mode != 0) {
         if (mode != 1) {
            if (mode == 2 && !text.isEmpty()) {
               text = String.valueOf(text.charAt(0)).toUpperCase() + text.substring(1);
            }
         } else {
            text = text.toLowerCase();
         }
      } else {
         text = text.toUpperCase();
      }

      previewText.setText(text);
      previewText.invalidate();
   }

   /**
    * Builds a vertical gradient from y 0 down to the text size in pixels, clamped beyond that.
    * With a text size of 48, rows from 48 down take the end color. The index must be between 0 and
    * 19.
    */
   private Shader createGradientShader(int index) {
      return new LinearGradient(0.0F, 0.0F, 0.0F, previewText.getTextSize(), new int[]{Color.parseColor(this.gradientPairs[index][0]), Color.parseColor(this.gradientPairs[index][1])}, (float[])null, Shader.TileMode.CLAMP);
   }

   // Crops the bitmap to the bounds of its non-transparent pixels.
   private static Bitmap trimBitmap(Bitmap bitmap) {
      // The minimums start at the far edges and the maximums at 0, so the first non-empty pixel
      // sets both bounds.
      int minX = bitmap.getWidth();
      int minY = bitmap.getHeight();
      int maxX = 0;
      int maxY = 0;

      for(int x = 0; x < bitmap.getWidth(); ++x) {
         for(int y = 0; y < bitmap.getHeight(); ++y) {
            // Only a pixel value of exactly 0 counts as empty. A pixel with alpha 0 but some color
            // in its RGB channels still extends the bounds.
            if (bitmap.getPixel(x, y) != 0) {
               if (minY > y) {
                  minY = y;
               }

               if (maxY < y) {
                  maxY = y;
               }

               if (minX > x) {
                  minX = x;
               }

               if (maxX < x) {
                  maxX = x;
               }
            }
         }
      }

      // Both ends are inclusive. Content in columns 3 to 10 and rows 5 to 7 gives a crop 8 wide
      // and 3 tall, starting at (3, 5).
      int width = maxX - minX + 1;
      int height = maxY - minY + 1;
      // If no pixel is found, minX stays at the width, the computed width is not positive and the
      // input comes back unchanged. Content only at x 4 gives a width of 1.
      return width > 0 && height > 0 ? Bitmap.createBitmap(bitmap, minX, minY, width, height) : bitmap;
   }

   /**
    * Dispatches on the clicked view id. The visibility codes are 0 for visible, 4 for invisible
    * (the space is kept) and 8 for gone. The four panel branches end by hiding hiddenView. Tab,
    * clear, case and alignment ids return earlier.
    */
   public void onClick(View view) {
      int id = view.getId();
      View hiddenView;
      if (id == R.id.inputIcon) {
         this.showKeyboard();
         this.resetToolIcons();
         // The preview text must be a plain String for this cast. The trimmed text is put back
         // into the input, with the cursor at the end.
         String text = (String)previewText.getText();
         this.textInput.setText(text.trim());
         EditText input = this.textInput;
         input.setSelection(input.getText().length());
         this.textInputPanel.setVisibility(0);
         this.inputIcon.setImageResource(R.drawable.ic_input_selected);
         this.colorPanel.setVisibility(8);
         this.toolPanel.setVisibility(8);
         this.fontListView.setVisibility(8);
         // The preview is hidden while typing, so the input panel and keyboard get the room.
         hiddenView = this.previewContainer;
      } else if (id == R.id.colorIcon) {
         // The window stops resizing for the keyboard while a tool panel shows. showKeyboard
         // switches back to resizing.
         this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
         this.hideKeyboard();
         this.resetToolIcons();
         this.colorIcon.setImageResource(R.drawable.ic_color_selected);
         this.colorPanel.setVisibility(8);
         this.previewContainer.setVisibility(0);
         this.toolPanel.setVisibility(0);
         this.fontListView.setVisibility(8);
         hiddenView = this.textInputPanel;
      } else if (id == R.id.fontIcon) {
         this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
         this.hideKeyboard();
         this.resetToolIcons();
         this.fontIcon.setImageResource(R.drawable.ic_font_selected);
         // The tool and color panels become invisible rather than gone, so they keep their layout
         // space while the font list shows.
         this.toolPanel.setVisibility(4);
         this.colorPanel.setVisibility(4);
         this.fontListView.setVisibility(0);
         this.previewContainer.setVisibility(0);
         hiddenView = this.textInputPanel;
      } else {
         // The color panel button is handled after all the other ids, at the end of the method.
         if (id != R.id.colorPanelButton) {
            // Rebuilds this tab's adapters, so colorAdapter and gradientAdapter now point at the
            // text lists, with the preview's stored indices preselected.
            if (id == R.id.textTab) {
               this.textColorPanel.setVisibility(0);
               this.strokePanel.setVisibility(8);
               this.bgPanel.setVisibility(8);
               this.shadowPanel.setVisibility(8);
               this.tabBackgroundLabel.setTextColor(Color.BLACK);
               this.tabTextLabel.setTextColor(Color.WHITE);
               this.tabShadowLabel.setTextColor(Color.BLACK);
               this.tabStrokeLabel.setTextColor(Color.BLACK);
               this.tabBackgroundLabel.setBackgroundResource(0);
               this.tabStrokeLabel.setBackgroundResource(0);
               this.tabShadowLabel.setBackgroundResource(0);
               this.tabTextLabel.setBackgroundResource(R.drawable.tab_selected);
               // The activity is passed in the text listener slot, so swatch taps reach
               // onColorSelected and onTextGradientSelected.
               this.setupTextColorList(this, null, null, null);
               this.setupTextGradientList(this, null, null, null);
               return;
            }

            if (id == R.id.strokeTab) {
               this.tabBackgroundLabel.setBackgroundResource(0);
               this.tabTextLabel.setBackgroundResource(0);
               this.tabShadowLabel.setBackgroundResource(0);
               this.tabStrokeLabel.setBackgroundResource(R.drawable.tab_selected);
               this.tabBackgroundLabel.setTextColor(Color.BLACK);
               this.tabTextLabel.setTextColor(Color.BLACK);
               this.tabShadowLabel.setTextColor(Color.BLACK);
               this.tabStrokeLabel.setTextColor(Color.WHITE);
               this.textColorPanel.setVisibility(8);
               this.strokePanel.setVisibility(0);
               this.bgPanel.setVisibility(8);
               this.shadowPanel.setVisibility(8);
               // The activity goes in the stroke slot, so color taps reach onColorPicked.
               this.setupStrokeColorList(null, this, null, null);
               this.setupStrokeGradientList(null, this, null, null);
               return;
            }

            // The shadow tab builds only a color list. gradientAdapter keeps whichever gradient
            // adapter an earlier tab built.
            if (id == R.id.shadowTab) {
               this.tabBackgroundLabel.setBackgroundResource(0);
               this.tabTextLabel.setBackgroundResource(0);
               this.tabStrokeLabel.setBackgroundResource(0);
               this.tabShadowLabel.setBackgroundResource(R.drawable.tab_selected);
               this.tabBackgroundLabel.setTextColor(Color.BLACK);
               this.tabTextLabel.setTextColor(Color.BLACK);
               this.tabShadowLabel.setTextColor(Color.WHITE);
               this.tabStrokeLabel.setTextColor(Color.BLACK);
               this.textColorPanel.setVisibility(8);
               this.strokePanel.setVisibility(8);
               this.bgPanel.setVisibility(8);
               this.shadowPanel.setVisibility(0);
               this.colorPanel.setVisibility(0);
               this.setupShadowColorList(null, null, null, this);
               return;
            }

            if (id == R.id.backgroundTab) {
               this.tabTextLabel.setBackgroundResource(0);
               this.tabShadowLabel.setBackgroundResource(0);
               this.tabStrokeLabel.setBackgroundResource(0);
               this.tabBackgroundLabel.setBackgroundResource(R.drawable.tab_selected);
               this.tabBackgroundLabel.setTextColor(Color.WHITE);
               this.tabTextLabel.setTextColor(Color.BLACK);
               this.tabShadowLabel.setTextColor(Color.BLACK);
               this.tabStrokeLabel.setTextColor(Color.BLACK);
               this.textColorPanel.setVisibility(8);
               this.shadowPanel.setVisibility(8);
               this.strokePanel.setVisibility(8);
               this.bgPanel.setVisibility(0);
               this.setupBgColorList(null, null, this, null);
               this.setupBgGradientList(null, null, this, null);
               return;
            }

            // Clears the solid background and the background gradient indices.
            // setBackgroundColor(0) also drops any gradient drawable. The none swatch gets the
            // highlight color to show that nothing is chosen.
            if (id == R.id.clearBgColor) {
               previewText.setBgColor(0);
               previewText.setBgColorIndex(-1);
               previewText.setBgGradientIndex(-1);
               this.colorAdapter.setSelectedIndex(previewText.getBgColorIndex());
               this.findViewById(R.id.bgNoneSwatch).setBackgroundColor(Color.parseColor("#00CDAC"));
               previewText.setBackgroundColor(0);
            } else if (id == R.id.clearStrokeColor) {
               previewText.setStrokeColor(0);
               previewText.setStrokeColorIndex(-1);
               this.colorAdapter.setSelectedIndex(previewText.getStrokeColorIndex());
               this.findViewById(R.id.strokeNoneSwatch).setBackgroundColor(Color.parseColor("#00CDAC"));
            } else {
               if (id != R.id.clearShadowColor) {
                  TextView caseLabel;
                  // Each case button sets both the activity field, which the text watcher reads,
                  // and the view's value, which a later edit restores. It then re-renders the
                  // current input and untints every case label before highlighting the chosen one.
                  if (id == R.id.upperCase) {
                     this.fontCase = 0;
                     previewText.setFontCase(0);
                     this.applyFontCase(this.textInput.getText().toString());
                     this.tintFontCaseLabels();
                     caseLabel = this.upperCaseLabel;
                  } else if (id == R.id.capitalize) {
                     previewText.setFontCase(2);
                     this.fontCase = 2;
                     this.applyFontCase(this.textInput.getText().toString());
                     this.tintFontCaseLabels();
                     caseLabel = this.capitalizeLabel;
                  } else {
                     if (id != R.id.lowerCase) {
                        ImageView alignIcon;
                        if (id == R.id.alignLeft) {
                           // All icons are untinted first, so only the chosen one shows as
                           // selected.
                           previewText.setGravity(Gravity.LEFT);
                           this.tintAlignIcons();
                           alignIcon = this.alignLeftIcon;
                        } else if (id == R.id.alignCenter) {
                           previewText.setGravity(Gravity.CENTER);
                           this.tintAlignIcons();
                           alignIcon = this.alignCenterIcon;
                        } else {
                           // Any id not handled above falls out here without redrawing.
                           if (id != R.id.alignRight) {
                              return;
                           }

                           previewText.setGravity(Gravity.RIGHT);
                           this.tintAlignIcons();
                           alignIcon = this.alignRightIcon;
                        }

                        alignIcon.setColorFilter(this.getResources().getColor(R.color.selected));
                        return;
                     }

                     previewText.setFontCase(1);
                     this.fontCase = 1;
                     this.applyFontCase(this.textInput.getText().toString());
                     this.tintFontCaseLabels();
                     caseLabel = this.lowerCaseLabel;
                  }

                  caseLabel.setTextColor(this.getResources().getColor(R.color.selected));
                  return;
               }

               // The shadow layer keeps its radius and offsets but gets color 0. shadowColor is
               // then zeroed, so slider moves keep the shadow invisible until a new shadow color
               // is chosen.
               previewText.setShadowcolor(0);
               previewText.setShadowColorIndex(-1);
               this.colorAdapter.setSelectedIndex(previewText.getShadowColorIndex());
               this.findViewById(R.id.shadowNoneSwatch).setBackgroundColor(Color.parseColor("#00CDAC"));
               previewText.setShadowcolor(0);
               this.updateShadow(this.shadowRadius, this.shadowOffsetX, this.shadowOffsetY, 0);
               this.shadowColor = 0;
            }

            previewText.invalidate();
            return;
         }

         this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
         this.hideKeyboard();
         this.resetToolIcons();
         this.colorPanel.setVisibility(0);
         this.previewContainer.setVisibility(0);
         this.toolPanel.setVisibility(8);
         this.fontListView.setVisibility(8);
         hiddenView = this.textInputPanel;
      }

      hiddenView.setVisibility(8);
   }

   /**
    * fontSelected must already be allocated by loadFontData, and the preview's font position must
    * lie inside it. In edit mode the list also scrolls to that font.
    */
   private void setupFontList() {
      this.fontSelected[previewText.getFontFaceSpinnerPosition()] = true;
      FontListAdapter adapter = new FontListAdapter(appContext, R.layout.font_list_item, this.fontList, true, this.fontFiles);
      this.fontListView.setAdapter(adapter);
      if (this.isEditMode) {
         this.fontListView.setSelection(previewText.getFontFaceSpinnerPosition());
      }

   }

   /**
    * Replaces colorAdapter with a new adapter holding the given listeners, in a horizontal list.
    * The list is scrolled to the stored shadow color index and that swatch is preselected, which
    * is -1 when no shadow color is chosen.
    */
   private void setupShadowColorList(ColorAdapter.OnColorSelectListener textListener, ColorAdapter.OnColorPickedListener strokeListener, ColorAdapter.OnColorTapListener bgListener, ColorAdapter.OnColorChosenListener shadowListener) {
      this.colorAdapter = new ColorAdapter(this.colorHexes, textListener, strokeListener, bgListener, shadowListener);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(0);
      manager.scrollToPosition(previewText.getShadowColorIndex());
      this.shadowColorList.setLayoutManager(manager);
      this.shadowColorList.setHasFixedSize(true);
      this.shadowColorList.setAdapter(this.colorAdapter);
      this.colorAdapter.setSelectedIndex(previewText.getShadowColorIndex());
   }

   /**
    * Builds the stroke color list the same way, scrolled to and preselecting the preview's stroke
    * color index.
    */
   private void setupStrokeColorList(ColorAdapter.OnColorSelectListener textListener, ColorAdapter.OnColorPickedListener strokeListener, ColorAdapter.OnColorTapListener bgListener, ColorAdapter.OnColorChosenListener shadowListener) {
      this.colorAdapter = new ColorAdapter(this.colorHexes, textListener, strokeListener, bgListener, shadowListener);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(0);
      manager.scrollToPosition(previewText.getStrokeColorIndex());
      this.strokeColorList.setLayoutManager(manager);
      this.strokeColorList.setHasFixedSize(true);
      this.strokeColorList.setAdapter(this.colorAdapter);
      this.colorAdapter.setSelectedIndex(previewText.getStrokeColorIndex());
   }

   /**
    * fontNames and fontFiles are read as parallel arrays: the same position gives a display name
    * and an asset path.
    */
   private void loadFontData() {
      this.fontList = new ArrayList();
      this.fontNames = appContext.getResources().getStringArray(R.array.fontNames);
      this.fontFiles = appContext.getResources().getStringArray(R.array.fontFiles);
      for (String name : this.fontNames) {
         this.fontList.add(name);
      }

      this.fontSelected = new boolean[this.fontList.size()];
   }

   /**
    * The trimmed bitmap goes to a folder under the public Pictures directory. A .nomedia file in
    * that folder asks media scanners to skip it. The file name carries the current millisecond
    * time. If the write fails, a toast shows the exception message and savedImagePath keeps its
    * earlier value.
    */
   private void saveBitmap(Bitmap bitmap) {
      Bitmap trimmed = trimBitmap(bitmap);
      File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + this.getString(R.string.picturesFolder) + "/" + this.getString(R.string.textFolder) + "/");
      folder.mkdirs();
      this.createNoMediaFile(folder.getPath() + File.separator);
      String fileName = "Text_" + System.currentTimeMillis() + ".png";
      File file = new File(folder, fileName);
      if (file.exists()) {
         file.delete();
      }

      try (FileOutputStream stream = new FileOutputStream(file)) {
         // PNG is lossless, so Android ignores the quality value of 90.
         trimmed.compress(Bitmap.CompressFormat.PNG, 90, stream);
         stream.flush();
         stream.close();
         this.savedImagePath = file.getPath();
      } catch (Exception e) {
         Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
      }

   }

   /**
    * Sets all three toolbar icons to their plain images, so the calling branch can mark just one
    * as selected.
    */
   private void resetToolIcons() {
      this.inputIcon.setImageResource(R.drawable.ic_input);
      this.fontIcon.setImageResource(R.drawable.ic_font);
      this.colorIcon.setImageResource(R.drawable.ic_color);
   }

   /**
    * Has no body, so a clear event from a gradient adapter changes nothing here.
    */
   @Override
   public void onGradientCleared(int index) {
   }

   /**
    * The drawable is built with the current textAlpha. The solid background index is cleared, so
    * the alpha slider rebuilds this gradient instead of recoloring a solid background.
    */
   @Override
   public void onBgGradientSelected(int index) {
      previewText.setBackground(this.createGradientDrawable(index));
      previewText.setBgColorIndex(-1);
      previewText.setBgGradientIndex(index);
      this.findViewById(R.id.bgNoneSwatch).setBackgroundColor(0);
      this.colorAdapter.setSelectedIndex(previewText.getBgColorIndex());
   }

   /**
    * Sets the gradient shader and index on the text, clears the solid text color index, and
    * unhighlights the color swatches.
    */
   @Override
   public void onTextGradientSelected(int index) {
      previewText.setTextShader(this.createGradientShader(index));
      previewText.setTextGradientIndex(index);
      previewText.setTextColorIndex(-1);
      this.colorAdapter.setSelectedIndex(previewText.getTextColorIndex());
      previewText.invalidate();
   }

   /**
    * Sets the stroke to white, stores the gradient index and gives the stroke this gradient's
    * shader. The strokeColor field still holds the last solid choice, and a later alpha slider
    * move writes that color back as the stroke color.
    */
   @Override
   public void onStrokeGradientSelected(int index) {
      previewText.setStrokeColor(Color.WHITE);
      previewText.setStrokeColorIndex(-1);
      previewText.setStrokeGradientIndex(index);
      previewText.setStrokeShader(this.createGradientShader(index));
      this.colorAdapter.setSelectedIndex(previewText.getStrokeColorIndex());
      this.findViewById(R.id.strokeNoneSwatch).setBackgroundColor(0);
      previewText.invalidate();
   }

   private void restoreCopiedText() {
      // Does nothing unless both a saved view and the current preview exist. textAlpha is read
      // first, because the gradient drawable and the text color below are built with it.
      CutomTextView source = copiedText;
      if (source != null && previewText != null) {
         this.textAlpha = source.getBgAlpha();
         previewText.setText(copiedText.getText());
         previewText.setTypeface(copiedText.getTypeface());
         int gravity = copiedText.getGravity();
         previewText.setGravity(gravity);
         // These calls rely on the text tab adapters that onCreate built before this runs.
         this.colorAdapter.setSelectedIndex(copiedText.getTextColorIndex());
         this.gradientAdapter.setSelectedIndex(copiedText.getTextGradientIndex());
         previewText.setTextColorIndex(copiedText.getTextColorIndex());
         previewText.setStrokeColorIndex(copiedText.getStrokeColorIndex());
         previewText.setBgColorIndex(copiedText.getBgColorIndex());
         previewText.setShadowColorIndex(copiedText.getShadowColorIndex());
         previewText.setTextGradientIndex(copiedText.getTextGradientIndex());
         previewText.setStrokeGradientIndex(copiedText.getStrokeGradientIndex());
         previewText.setBgGradientIndex(copiedText.getBgGradientIndex());
         this.tintAlignIcons();
         // Any other gravity leaves every alignment icon unselected.
         if (gravity != Gravity.CENTER) {
            if (gravity != (Gravity.TOP | Gravity.LEFT)) {
               if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                  this.alignRightIcon.setColorFilter(this.getResources().getColor(R.color.selected));
               }
            } else {
               this.alignLeftIcon.setColorFilter(this.getResources().getColor(R.color.selected));
            }
         } else {
            this.alignCenterIcon.setColorFilter(this.getResources().getColor(R.color.selected));
         }

         // All case labels are untinted first, then the one matching the restored mode is
         // highlighted.
         this.tintFontCaseLabels();
         this.fontCase = copiedText.getFontCase();
         previewText.setFontCase(this.fontCase);
         int mode = this.fontCase;
         if (mode != 0) {
            if (mode != 1) {
               if (mode == 2) {
                  this.capitalizeLabel.setTextColor(this.getResources().getColor(R.color.selected));
               }
            } else {
               this.lowerCaseLabel.setTextColor(this.getResources().getColor(R.color.selected));
            }
         } else {
            this.upperCaseLabel.setTextColor(this.getResources().getColor(R.color.selected));
         }

         // The text colors of the saved view are applied with the restored opacity. A saved text
         // gradient is then rebuilt as a fresh shader from its index.
         previewText.setTextColor(copiedText.getTextColors().withAlpha(this.textAlpha));
         if (copiedText.getTextGradientIndex() != -1) {
            previewText.setTextShader(this.createGradientShader(copiedText.getTextGradientIndex()));
         }

         String text = (String)copiedText.getText();
         this.textInput.setText(text.trim());
         EditText input = this.textInput;
         input.setSelection(input.getText().length());
         // shadowColor is restored before the sliders move. Each slider listener calls
         // updateShadow with this field, so the restored color survives while the radius and
         // offsets are stored in turn.
         this.updateShadow(copiedText.getShadowRadius(), copiedText.getShadowDx(), copiedText.getShadowDy(), copiedText.getShadowcolor());
         previewText.setShadowcolor(copiedText.getShadowcolor());
         this.shadowColor = copiedText.getShadowcolor();
         this.shadowRadiusSeekBar.setProgress((int)copiedText.getShadowRadius());
         this.shadowDxSeekBar.setProgress((int)copiedText.getShadowDx());
         this.shadowDySeekBar.setProgress((int)copiedText.getShadowDy());
         // The shadow none swatch gets the highlight color when the restored shadow color is 0,
         // and white otherwise.
         if (this.shadowColor == 0) {
            this.findViewById(R.id.shadowNoneSwatch).setBackgroundColor(Color.parseColor("#00CDAC"));
         } else {
            this.findViewById(R.id.shadowNoneSwatch).setBackgroundColor(Color.WHITE);
         }

         // Setting the slider fires its listener, which sets the spacing again to progress / 10.
         // For a restored progress of 7, the spacing becomes 0.7.
         this.updateLetterSpacing(copiedText.getLetterSpacing());
         this.letterSpacingSeekBar.setProgress(copiedText.getLetterProgress());
         previewText.setLetterProgress(copiedText.getLetterProgress());
         this.lineSpacingSeekBar.setProgress(copiedText.getLineProgress());
         previewText.setLineProgress(copiedText.getLineProgress());
         // The saved extra spacing and multiplier are applied after the slider moves, so they
         // override the multiplier the slider listener computed.
         previewText.setLineSpacing(copiedText.getLineSpacingExtra(), copiedText.getLineSpacingMultiplier());
         // Turns the saved view alpha back into slider progress. An alpha of 0.5 gives (int) 127.5
         // = 127, and the listener then sets textAlpha to 128 and the view alpha to round(4.98) /
         // 10 = 0.5.
         int alphaProgress = (int)((1.0F - copiedText.getAlpha()) * 255.0F);
         this.alphaSeekBar.setProgress(alphaProgress);
         previewText.setStrokeEnable(copiedText.getStrokeEnable());
         // The stroke color is set after the alpha slider moves, so the saved stroke color
         // replaces the one the alpha listener built from the older strokeColor.
         this.strokeColor = copiedText.getStrokeColor();
         previewText.setStrokeColor(this.strokeColor);
         previewText.setStrokeWidth((int)copiedText.getStrokeWidth());
         this.strokeWidthSeekBar.setProgress((int)copiedText.getStrokeWidth());
         if (copiedText.getStrokeGradientIndex() != -1) {
            previewText.setStrokeShader(this.createGradientShader(copiedText.getStrokeGradientIndex()));
            this.findViewById(R.id.strokeNoneSwatch).setBackgroundColor(0);
         }

         // The stroke none swatch gets the highlight color when the stored stroke color is 0, and
         // white otherwise.
         if (this.strokeColor == 0) {
            this.findViewById(R.id.strokeNoneSwatch).setBackgroundColor(Color.parseColor("#00CDAC"));
         } else {
            this.findViewById(R.id.strokeNoneSwatch).setBackgroundColor(Color.WHITE);
         }

         // A saved background gradient takes precedence. Otherwise the solid background is
         // restored, including 0 for none, and the none swatch is set to match.
         if (copiedText.getBgGradientIndex() != -1) {
            previewText.setBackground(this.createGradientDrawable(copiedText.getBgGradientIndex()));
            this.findViewById(R.id.bgNoneSwatch).setBackgroundColor(0);
         } else {
            this.bgColor = copiedText.getBgColor();
            previewText.setBackgroundColor(copiedText.getBgColor());
            previewText.setBgColor(copiedText.getBgColor());
            if (this.bgColor == 0) {
               this.findViewById(R.id.bgNoneSwatch).setBackgroundColor(Color.parseColor("#00CDAC"));
            } else {
               this.findViewById(R.id.bgNoneSwatch).setBackgroundColor(Color.WHITE);
            }
         }

         // The font position is copied so setupFontList, which runs next, marks this font. The
         // typeface itself was copied earlier.
         previewText.setFontFaceSpinnerPosition(copiedText.getFontFaceSpinnerPosition());
         previewText.invalidate();
      }
   }

   /**
    * Both ends of the pair get the current textAlpha, so with textAlpha 128 the whole background
    * is about half transparent. The gradient runs vertically over the text size, like the text
    * shader. The alpha listener calls this again on every move.
    */
   public ShapeDrawable createGradientDrawable(int index) {
      int startColor = Color.parseColor(this.gradientPairs[index][0]);
      int endColor = Color.parseColor(this.gradientPairs[index][1]);
      int start = Color.argb(this.textAlpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
      int end = Color.argb(this.textAlpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
      ShapeDrawable drawable = new ShapeDrawable(new RectShape());
      drawable.getPaint().setShader(new LinearGradient(0.0F, 0.0F, 0.0F, previewText.getTextSize(), start, end, Shader.TileMode.CLAMP));
      return drawable;
   }

   /**
    * Every shadow change goes through this method, which sets all four shadow values at once and
    * redraws.
    */
   public void updateShadow(float radius, float dx, float dy, int color) {
      previewText.setShadowLayer(radius, dx, dy, color);
      previewText.invalidate();
   }

   /**
    * Letter spacing is in ems, so 0.5 adds half the text size between characters. Each value is
    * written to the error log under the tag "letterspace".
    */
   public void updateLetterSpacing(float spacing) {
      previewText.setLetterSpacing(spacing);
      Log.e("letterspace", "" + spacing);
      previewText.invalidate();
   }

   /**
    * The path must already end with a separator. createNewFile returns false when the file exists,
    * and an IOException is printed but not rethrown.
    */
   public void createNoMediaFile(String path) {
      File file = new File(path + ".nomedia");

      try {
         file.createNewFile();
         if (!file.exists()) {
            file.createNewFile();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * The keyboard is only requested once the field actually holds focus.
    */
   public void showKeyboard() {
      // Turns back on the window resizing that the tool panel branches switch off.
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      if (this.textInput.requestFocus()) {
         ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.textInput, InputMethodManager.SHOW_IMPLICIT);
      }

   }

   /**
    * Falls back to a new detached view when nothing has focus, so the hide call always gets a view
    * to read a window token from.
    */
   public void hideKeyboard() {
      InputMethodManager manager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
      View focused = this.getCurrentFocus();
      if (focused == null) {
         focused = new View(this);
      }

      manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
   }

   @Override
   public void onBackPressed() {
      // No result is set on this path, so the caller receives RESULT_CANCELED.
      super.onBackPressed();
      this.finish();
   }

   @Override
   protected void onDestroy() {
      // The keyboard is hidden before teardown, so it does not stay open after the screen closes.
      this.hideKeyboard();
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   /**
    * Replaces colorAdapter with the background color list. It scrolls to and preselects the stored
    * background color index, and the activity arrives in the bgListener slot.
    */
   public void setupBgColorList(ColorAdapter.OnColorSelectListener textListener, ColorAdapter.OnColorPickedListener strokeListener, ColorAdapter.OnColorTapListener bgListener, ColorAdapter.OnColorChosenListener shadowListener) {
      this.colorAdapter = new ColorAdapter(this.colorHexes, textListener, strokeListener, bgListener, shadowListener);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(0);
      manager.scrollToPosition(previewText.getBgColorIndex());
      this.bgColorList.setLayoutManager(manager);
      this.bgColorList.setHasFixedSize(true);
      this.bgColorList.setAdapter(this.colorAdapter);
      this.colorAdapter.setSelectedIndex(previewText.getBgColorIndex());
   }

   /**
    * Replaces gradientAdapter with the given listeners passed in order. The list scrolls to and
    * preselects the preview's background gradient index.
    */
   public void setupBgGradientList(GradientAdapter.GradientSelectListener textListener, GradientAdapter.GradientPreviewListener strokeListener, GradientAdapter.GradientClearListener bgListener, GradientAdapter.GradientModeListener shadowListener) {
      this.gradientAdapter = new GradientAdapter(this.gradientIds, textListener, strokeListener, bgListener, shadowListener);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(0);
      manager.scrollToPosition(previewText.getBgGradientIndex());
      this.bgGradientList.setLayoutManager(manager);
      this.bgGradientList.setHasFixedSize(true);
      this.bgGradientList.setAdapter(this.gradientAdapter);
      this.gradientAdapter.setSelectedIndex(previewText.getBgGradientIndex());
   }

   /**
    * Builds the stroke gradient list the same way, keyed by the stroke gradient index.
    */
   public void setupStrokeGradientList(GradientAdapter.GradientSelectListener textListener, GradientAdapter.GradientPreviewListener strokeListener, GradientAdapter.GradientClearListener bgListener, GradientAdapter.GradientModeListener shadowListener) {
      this.gradientAdapter = new GradientAdapter(this.gradientIds, textListener, strokeListener, bgListener, shadowListener);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(0);
      manager.scrollToPosition(previewText.getStrokeGradientIndex());
      this.strokeGradientList.setLayoutManager(manager);
      this.strokeGradientList.setHasFixedSize(true);
      this.strokeGradientList.setAdapter(this.gradientAdapter);
      this.gradientAdapter.setSelectedIndex(previewText.getStrokeGradientIndex());
   }

   /**
    * Builds the text color list, keyed by the text color index. onCreate and the text tab call
    * this with the activity in the text slot.
    */
   public void setupTextColorList(ColorAdapter.OnColorSelectListener textListener, ColorAdapter.OnColorPickedListener strokeListener, ColorAdapter.OnColorTapListener bgListener, ColorAdapter.OnColorChosenListener shadowListener) {
      this.colorAdapter = new ColorAdapter(this.colorHexes, textListener, strokeListener, bgListener, shadowListener);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(0);
      manager.scrollToPosition(previewText.getTextColorIndex());
      this.textColorList.setLayoutManager(manager);
      this.textColorList.setHasFixedSize(true);
      this.textColorList.setAdapter(this.colorAdapter);
      this.colorAdapter.setSelectedIndex(previewText.getTextColorIndex());
   }

   /**
    * Builds the text gradient list, keyed by the text gradient index, which is -1 while a solid
    * color is in use.
    */
   public void setupTextGradientList(GradientAdapter.GradientSelectListener textListener, GradientAdapter.GradientPreviewListener strokeListener, GradientAdapter.GradientClearListener bgListener, GradientAdapter.GradientModeListener shadowListener) {
      this.gradientAdapter = new GradientAdapter(this.gradientIds, textListener, strokeListener, bgListener, shadowListener);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(0);
      manager.scrollToPosition(previewText.getTextGradientIndex());
      this.textGradientList.setLayoutManager(manager);
      this.textGradientList.setHasFixedSize(true);
      this.textGradientList.setAdapter(this.gradientAdapter);
      this.gradientAdapter.setSelectedIndex(previewText.getTextGradientIndex());
   }

   /**
    * Untints all three alignment icons, so a caller can then highlight just the current one.
    */
   public void tintAlignIcons() {
      this.alignLeftIcon.setColorFilter(this.getResources().getColor(R.color.unselected));
      this.alignCenterIcon.setColorFilter(this.getResources().getColor(R.color.unselected));
      this.alignRightIcon.setColorFilter(this.getResources().getColor(R.color.unselected));
   }

   /**
    * Untints all three case labels before a caller highlights the active one.
    */
   public void tintFontCaseLabels() {
      this.upperCaseLabel.setTextColor(this.getResources().getColor(R.color.unselected));
      this.lowerCaseLabel.setTextColor(this.getResources().getColor(R.color.unselected));
      this.capitalizeLabel.setTextColor(this.getResources().getColor(R.color.unselected));
   }

   public void saveArt(View view) {
      // A null, empty or whitespace-only caption shows a toast and leaves the screen open.
      if (previewText.getText() == null || previewText.getText().toString().trim().length() <= 0) {
         Toast.makeText(this, this.getString(R.string.emptyText), Toast.LENGTH_SHORT).show();
      } else {
         TextView textView = previewText;
         // Folds the slider opacity into the text color before drawing, so the saved image keeps
         // the chosen transparency.
         textView.setTextColor(textView.getTextColors().withAlpha(this.textAlpha));
         // The bitmap has the view's current size. The view must be laid out with a width and
         // height above 0, or createBitmap throws.
         Bitmap bitmap = Bitmap.createBitmap(previewText.getWidth(), previewText.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         previewText.draw(canvas);
         this.saveBitmap(bitmap);
         if (copiedText != null) {
            copiedText = null;
         }

         // The drawn preview view becomes copiedText, and a later launch with EDIT set rebuilds
         // its styling from it.
         copiedText = previewText;
         Intent result = new Intent();
         // Returns RESULT_OK with the value of savedImagePath, or RESULT_CANCELED when no save has
         // succeeded.
         result.putExtra("textimgurl", this.savedImagePath);
         this.setResult(this.savedImagePath != null ? RESULT_OK : RESULT_CANCELED, result);
         // The keyboard is hidden before finishing, so it does not linger over the caller.
         this.hideKeyboard();
         this.finish();
      }

   }

   /**
    * Shows each font name in a list row, drawn in its own typeface when showPreview is true.
    * Tapping a row loads that font through NetworkUtils.loadTypeface, applies it to the preview,
    * moves the single selected flag and refreshes the rows.
    */
   public class FontListAdapter extends ArrayAdapter {
      AddText.FontViewHolder holder;
      private Activity activity;
      LayoutInflater inflater;
      private ArrayList fontNameList;
      private String[] fontFilePaths;
      boolean showPreview;

      public FontListAdapter(Context context, int resource, ArrayList names, boolean preview, String[] filePaths) {
         super(context, resource, names);
         this.activity = (Activity)context;
         this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.fontNameList = names;
         this.fontFilePaths = filePaths;
         this.showPreview = preview;
      }

      /**
       * Recycles row views through the holder stored in each view's tag. On each bind it sets the
       * row color from fontSelected, attaches a new click listener bound to this position, and
       * optionally renders the name in its font.
       */
      public View getFontView(final int position, View view, ViewGroup parent) {
         this.holder = new AddText.FontViewHolder();
         String fontName = (String)this.fontNameList.get(position);
         Typeface typeface = null;
         if (view == null) {
            view = this.inflater.inflate(R.layout.font_list_item, (ViewGroup)null);
            this.holder.nameView = view.findViewById(R.id.fontName);
            view.setTag(this.holder);
         } else {
            this.holder = (AddText.FontViewHolder)view.getTag();
         }

         // The row's position is kept as the tag of the name view.
         this.holder.nameView.setTag(Integer.valueOf(position));
         if (AddText.this.fontSelected[position]) {
            this.holder.nameView.setTextColor(AddText.this.getResources().getColor(R.color.selectedFont));
         } else {
            this.holder.nameView.setTextColor(AddText.this.getResources().getColor(R.color.unselected));
         }

         this.holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
               AddText.previewText.setFontFaceSpinnerPosition(position);
               String path = FontListAdapter.this.fontFilePaths[position];
               Typeface selected = NetworkUtils.loadTypeface(AddText.appContext, path);
               // If the typeface fails to load, the preview keeps its current font, but the row is
               // still marked as selected.
               if (selected != null) {
                  AddText.previewText.setTypeface(selected);
               }

               for (int i = 0; i < AddText.this.fontSelected.length; ++i) {
                  if (i == position) {
                     AddText.this.fontSelected[i] = true;
                  } else {
                     AddText.this.fontSelected[i] = false;
                  }
               }

               FontListAdapter.this.notifyDataSetChanged();
            }
         });
         if (this.showPreview) {
            String path = this.fontFilePaths[position];

            try {
               // A font asset that fails to load leaves typeface null. setTypeface(null) then
               // shows the row in the default font.
               typeface = Typeface.createFromAsset(AddText.this.getAssets(), path);
            } catch (RuntimeException e) {
            }

            this.holder.nameView.setTypeface(typeface);
            // The row text is set only when showPreview is on, so with preview off the name comes
            // from the row layout.
            this.holder.nameView.setText(fontName.trim());
         }

         return view;
      }

      @Override
      public View getDropDownView(int position, View view, ViewGroup parent) {
         // Drop-down rows and normal rows share the same binding.
         return this.getFontView(position, view, parent);
      }

      @Override
      public View getView(int position, View view, ViewGroup parent) {
         return this.getFontView(position, view, parent);
      }
   }

   /**
    * Holds the name view of one font row. It is stored as the row's tag, so a recycled row skips
    * findViewById.
    */
   static class FontViewHolder {
      TextView nameView;
   }
}
