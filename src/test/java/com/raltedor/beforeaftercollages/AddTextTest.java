package com.raltedor.beforeaftercollages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import templates.StringIds;
import templates.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    private static void tapSwatch(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.colorSwatch).performClick();
    }

    private static int count(Bitmap bitmap, java.util.function.IntPredicate test) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += test.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void styledTextIsSavedAsAnImageAndRestoredForEditing() {
        AddText activity = Robolectric.buildActivity(AddText.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.textInput)).setText("hello world");
        assertEquals("Hello world", AddText.previewText.getText().toString());

        activity.findViewById(ViewIds.fontIcon).performClick();
        ListView fonts = activity.findViewById(ViewIds.fontList);
        fonts.getAdapter().getView(3, null, fonts).findViewById(ViewIds.fontName).performClick();
        Typeface mono = AddText.previewText.getTypeface();
        assertEquals(3, AddText.previewText.getFontFaceSpinnerPosition());

        activity.findViewById(ViewIds.colorPanelButton).performClick();
        tapSwatch(activity, ViewIds.textGradientList, 0);
        activity.findViewById(ViewIds.strokeTab).performClick();
        tapSwatch(activity, ViewIds.strokeColorList, 2);
        ((SeekBar) activity.findViewById(ViewIds.strokeWidthSeekBar)).setProgress(4);
        activity.findViewById(ViewIds.shadowTab).performClick();
        tapSwatch(activity, ViewIds.shadowColorList, 6);
        ((SeekBar) activity.findViewById(ViewIds.shadowDxSeekBar)).setProgress(3);
        // the colour and offset keep the radius the slider shows
        assertEquals(10, AddText.previewText.getShadowRadius(), 0);

        activity.saveArt(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("textimgurl");
        Bitmap image = Pictures.read(path);
        assertNotNull(image);
        // the red stroke, the green end of the first gradient and the blue shadow all show
        assertTrue(count(image, p -> Color.red(p) > 200 && Color.green(p) < 90 && Color.blue(p) < 90) > 20);
        assertTrue(count(image, p -> Color.green(p) > 150 && Color.red(p) < 110 && Color.alpha(p) > 200) > 20);
        assertTrue(count(image, p -> Color.blue(p) > 150 && Color.red(p) < 90 && Color.green(p) < 180) > 20);

        AddText edit = Robolectric.buildActivity(AddText.class, new Intent().putExtra("EDIT", true)).setup().get();
        assertEquals("Hello world", AddText.previewText.getText().toString());
        assertEquals("Hello world", ((EditText) edit.findViewById(ViewIds.textInput)).getText().toString());
        assertSame(mono, AddText.previewText.getTypeface());
        assertEquals(4, ((SeekBar) edit.findViewById(ViewIds.strokeWidthSeekBar)).getProgress());
        assertEquals(0, AddText.previewText.getTextGradientIndex());
        assertEquals(3, ((SeekBar) edit.findViewById(ViewIds.shadowDxSeekBar)).getProgress());
    }

    @Test
    public void caseButtonsRestyleWhatWasTyped() {
        AddText activity = Robolectric.buildActivity(AddText.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.textInput)).setText("hello World");
        activity.findViewById(ViewIds.upperCase).performClick();
        assertEquals("HELLO WORLD", AddText.previewText.getText().toString());
        activity.findViewById(ViewIds.lowerCase).performClick();
        assertEquals("hello world", AddText.previewText.getText().toString());
        activity.findViewById(ViewIds.capitalize).performClick();
        assertEquals("Hello World", AddText.previewText.getText().toString());
        assertEquals("hello World", ((EditText) activity.findViewById(ViewIds.textInput)).getText().toString());
    }

    @Test
    public void blankTextIsNotSaved() {
        AddText activity = Robolectric.buildActivity(AddText.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.textInput)).setText("   ");
        activity.saveArt(null);
        assertEquals(activity.getString(StringIds.emptyText), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
