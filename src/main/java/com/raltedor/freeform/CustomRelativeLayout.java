/*
 * Catches the back key before the keyboard sees it, while any view in this layout holds focus, and
 * sends it to the registered activity's onBackPressed. The activity is held statically, so every
 * instance shares the last one set, and null switches the behaviour off.
 */
package com.raltedor.freeform;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root layout of the text screen. Back pressed while the keyboard is up goes straight to the
 * screen set with setSearchActivity, instead of only closing the keyboard.
 */
public class CustomRelativeLayout extends RelativeLayout {
    private static Activity searchActivity;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setSearchActivity(Activity activity) {
        searchActivity = activity;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Pre-IME dispatch runs before the keyboard handles the key; only the release is acted on,
        // and the press goes through the normal path.
        if (searchActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            searchActivity.onBackPressed();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
