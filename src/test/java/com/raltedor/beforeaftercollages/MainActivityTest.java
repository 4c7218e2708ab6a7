/*
 * Drives the home screen under Robolectric. Each button asks for storage permission and opens its
 * screen only after the grant arrives, while a refusal shows a dialog leading to the app's
 * settings page. The drawer items start their outside intents. The permission answer is delivered
 * by hand through onRequestPermissionsResult, so each press is followed by an explicit grant or
 * denial.
 */
package com.raltedor.beforeaftercollages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.freeform.FreeFormActivity;
import com.raltedor.server.CustomFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the button, reads the permissions it asked for and answers request code 101 with the
     * same result for two of them. Started activities are cleared first, so the intent returned is
     * the one the answer started, or null.
     */
    private Intent press(int buttonId, int grant) {
        activity.findViewById(buttonId).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(101, asked, new int[]{grant, grant});
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreenOnceStorageIsGranted() {
        int granted = PackageManager.PERMISSION_GRANTED;
        Intent beforeAfter = press(R.id.before_after_button, granted);
        assertEquals(TemplateActivity.class.getName(), beforeAfter.getComponent().getClassName());
        assertTrue(beforeAfter.getBooleanExtra("isbeforeafter", false));
        Intent templates = press(R.id.template_button, granted);
        assertEquals(TemplateActivity.class.getName(), templates.getComponent().getClassName());
        assertEquals(false, templates.getBooleanExtra("isbeforeafter", true));
        assertEquals(CustomFrames.class.getName(), press(R.id.custom_frames_button, granted).getComponent().getClassName());
        assertEquals(GalleryActivity.class.getName(), press(R.id.gallery_button, granted).getComponent().getClassName());

        // Free form first opens the picker in multi-pick mode, then passes the chosen path list on
        // unchanged to FreeFormActivity.
        Intent picker = press(R.id.free_form_button, granted);
        assertEquals(CutomGallery.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("GALLERY_MODE", false));
        Intent picked = new Intent().putExtra("selectedimages", new ArrayList<>(Arrays.asList("/a.png", "/b.png")));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent freeForm = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeFormActivity.class.getName(), freeForm.getComponent().getClassName());
        assertEquals(Arrays.asList("/a.png", "/b.png"), freeForm.getStringArrayListExtra("selectedimages"));
    }

    @Test
    public void refusedPermissionShowsTheSettingsDialog() {
        // A denial starts nothing and leaves the settings dialog showing.
        assertEquals(null, press(R.id.gallery_button, PackageManager.PERMISSION_DENIED));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.open_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings intent points at this app's details page through a package: uri.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void drawerItemsFireTheirIntentsAndClose() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Opened without animation, so the listener added next sees only the changes caused by the
        // items.
        drawer.openDrawer(nav, false);
        ArrayList<Integer> states = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        // a browser but no store app: the rate item falls back to the store page in the browser
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checks on, Robolectric throws for intents no activity resolves, so the store intent
        // fails and the rate item falls back to the https page the browser handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The fallback address is store_link_prefix followed by the package name.
        assertEquals(activity.getString(R.string.store_link_prefix) + activity.getPackageName(), store.getDataString());

        // Turned off so the remaining items are not checked for a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_link));
        assertEquals(activity.getString(R.string.web_link), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        // Share and feedback both go through a chooser, whose inner intent carries the text or the
        // address list.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_feedback));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only one change to settling over four selections: the first item starts the animated
        // close and the later ones don't restart it.
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), states);
    }
}
