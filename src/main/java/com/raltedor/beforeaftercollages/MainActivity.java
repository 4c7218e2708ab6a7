/*
 * Home screen with a navigation drawer and buttons that open the app's features. A button click
 * shows a loaded interstitial, records which button was pressed and requests storage permissions.
 * The launch happens only in the permission callback, which picks the target from the recorded
 * button id. The free-form button goes through CutomGallery for a result, and onActivityResult
 * forwards the chosen image paths to FreeFormActivity. A denial for which no rationale would be
 * shown opens a dialog that links to the app's settings page. Drawer items send feedback by email,
 * open the store page, open a web link or share the app. onCreate also stores the display size in
 * static fields for other screens.
 */
package com.raltedor.beforeaftercollages;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.freeform.FreeFormActivity;
import com.raltedor.server.CustomFrames;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;


import helpers.Prefs;

public class MainActivity extends Activity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Display size in pixels, written in onCreate. Both stay 0 until a MainActivity has been
     * created.
     */
    public static int screenHeight;
    public static int screenWidth;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * The id is kept because the permission request is asynchronous: onClick stores it, and
     * launchSelectedActivity reads it when the result arrives.
     */
    private int selectedButtonId;
    private boolean permissionGranted;

    private void openSettingsAndDismiss(Dialog permissionDialog, View view) {
        openAppSettings();
        permissionDialog.dismiss();
    }

    private void launchSelectedActivity() {
        Intent intent = null;
        // The before/after and template buttons both open TemplateActivity and differ only in the
        // boolean "isbeforeafter" extra.
        if (selectedButtonId == R.id.before_after_button) {
            intent = new Intent().setClass(this, TemplateActivity.class);
            intent.putExtra("isbeforeafter", true);
        } else if (selectedButtonId == R.id.gallery_button) {
            intent = new Intent().setClass(this, GalleryActivity.class);
        } else if (selectedButtonId == R.id.free_form_button) {
            intent = new Intent().setClass(this, CutomGallery.class);
            intent.putExtra("GALLERY_MODE", true);
            // Request code 1 ties this launch to the branch in onActivityResult. The early return
            // skips the plain startActivity below.
            startActivityForResult(intent, 1);
            return;
        } else if (selectedButtonId == R.id.custom_frames_button) {
            intent = new Intent().setClass(this, CustomFrames.class);
        }else if (selectedButtonId == R.id.template_button) {
            intent = new Intent().setClass(this, TemplateActivity.class);
            intent.putExtra("isbeforeafter", false);
        } else {
            // Any other id, including the initial 0, launches nothing.
            return;
        }

        startActivity(intent);
    }

    private void openAppSettings() {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI opens this app's own details page.
            settingsIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(settingsIntent);
        } catch (ActivityNotFoundException anfe1) {
            // If no activity handles the details page, the general list of applications opens
            // instead.
            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(settingsIntent);
        }
    }

    private void showPermissionDialog() {
        Dialog permissionDialog = new Dialog(this);
        // The transparent window background lets the layout's own shape and edges show.
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back or a tap outside closes the dialog without opening settings.
        permissionDialog.setCancelable(true);
        permissionDialog.setContentView(R.layout.permission_dialog);
        TextView settingsTextView = permissionDialog.findViewById(R.id.open_settings);
        settingsTextView.setOnClickListener(view -> openSettingsAndDismiss(permissionDialog, view));
        permissionDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_feedback) {
            // The mailto: selector limits the chooser to email apps, while the ACTION_SEND intent
            // carries the recipients and subject.
            Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
            emailSelectorIntent.setData(Uri.parse("mailto:"));
            String feedbackEmail = "feedback@app.example";
            String[] recipients = {feedbackEmail};
            Intent emailFeedbackIntent = new Intent(Intent.ACTION_SEND);
            emailFeedbackIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailFeedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Before & After Photo Collage");
            emailFeedbackIntent.setSelector(emailSelectorIntent);
            startActivity(Intent.createChooser(emailFeedbackIntent, "Send email..."));
        } else if (id == R.id.nav_rate) {
            // The store app's URI is tried first. If no app handles it, the catch builds a web
            // link from store_link_prefix plus the package name.
            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException anfe) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.store_link_prefix) + getPackageName()));
                startActivity(browserIntent);
            }
        } else if (id == R.id.nav_link) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link)));
            startActivity(viewIntent);
        } else if (id == R.id.nav_share) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                String shareMessageTemplate = getResources().getString(R.string.share_message);
                // The message is the share_message text, a newline, then the same store link
                // prefix followed by the package name.
                String shareMessage = shareMessageTemplate + "\n" + getResources().getString(R.string.store_link_prefix) + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
            } catch (Exception e) {
            }
        }
        ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled.
        return true;
    }

    public void requestStoragePermission() {
        // From API 33 the image read permission is READ_MEDIA_IMAGES, and below it
        // READ_EXTERNAL_STORAGE. It sits at index 0 in both arrays, which is the slot
        // onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[]{"android.permission.READ_MEDIA_IMAGES" , "android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(this, permissions, 101);
        } else {
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(this, permissions, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK stops here, and sets this activity's own result to
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            return;
        }
        // Only request code 1, the free-form gallery, is handled, and only when it returns data.
        if ((requestCode == 1) && (data != null)) {
            ArrayList<String> selectedimages = data.getStringArrayListExtra("selectedimages");
            // If the gallery returns no "selectedimages" list, nothing is launched.
            if (selectedimages != null) {
                Intent newintent = new Intent(this, FreeFormActivity.class);
                newintent.putExtra("selectedimages", selectedimages);
                startActivity(newintent);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {
        // If an ad object has loaded, show() runs on every button click, before the permission
        // request.
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        }

        // The id must be stored before the request, because the launch happens later in
        // onRequestPermissionsResult.
        selectedButtonId = view.getId();

        requestStoragePermission();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        drawerToggle.syncState();
        // A null tint list keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // SRC_ATOP tints only the opaque pixels of each button's background, so its shape is kept.
        // Two buttons are tinted purple and the gallery button blue.
        findViewById(R.id.before_after_button).getBackground().setColorFilter(android.graphics.Color.parseColor("#c872f2"), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.template_button).getBackground().setColorFilter(android.graphics.Color.parseColor("#c872f2"), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.gallery_button).getBackground().setColorFilter(android.graphics.Color.parseColor("#5cc2f9"), PorterDuff.Mode.SRC_ATOP);

        // The same request object is used for both the interstitial and the banner below.
        AdRequest request = new AdRequest.Builder().build();
        if (Prefs.getBoolean(this, "ADS")) {
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the field on failure makes onClick skip the show() call.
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

        adView = findViewById(R.id.main_ad_view);

        if (Prefs.getBoolean(this, "ADS")) {
            adView.loadAd(request);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // The sizes come from the default display and are in pixels.
        MainActivity.screenWidth = display.getWidth();
        MainActivity.screenHeight = display.getHeight();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the read permission, decides the outcome. The write permission's
        // result is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
            launchSelectedActivity();
        } else {
            // No rationale to show: offer the app settings instead
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // When a rationale would be shown, nothing appears, and the next button tap asks
                // again.
                showPermissionDialog();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Resumes the banner that onPause paused.
            adView.resume();
        }
    }
}
