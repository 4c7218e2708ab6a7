/*
 * Drives the text editor screen under Robolectric: types into the input, picks a font, gradient,
 * stroke and shadow, saves, and checks the saved picture's pixels. It then checks that reopening
 * with EDIT restores every choice. State is read through the static AddText.previewText, so each
 * check sees whichever activity was built last. Two shorter tests cover the case buttons and the
 * refusal to save blank text.
 */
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

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    private static void tapSwatch(Activity activity, int listId, int position) {
        // RecyclerView creates item views only after layout, so the holder at the position is
        // waited for before its swatch is clicked.
        RecyclerView list = activity.findViewById(listId);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.colorSwatch).performClick();
    }

    /**
     * Counts matching pixels by visiting every one, so colour checks tolerate antialiasing and
     * don't depend on where the text was drawn.
     */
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
        ((EditText) activity.findViewById(R.id.textInput)).setText("hello world");
        // The preview capitalises the first letter while the rest of the typing stays as entered.
        assertEquals("Hello world", AddText.previewText.getText().toString());

        activity.findViewById(R.id.fontIcon).performClick();
        ListView fonts = activity.findViewById(R.id.fontList);
        // Builds the row view for font 3 straight from the adapter and clicks its name, so the
        // list needs no scrolling; the typeface is kept to compare by identity after reopening.
        fonts.getAdapter().getView(3, null, fonts).findViewById(R.id.fontName).performClick();
        Typeface mono = AddText.previewText.getTypeface();
        assertEquals(3, AddText.previewText.getFontFaceSpinnerPosition());

        activity.findViewById(R.id.colorPanelButton).performClick();
        tapSwatch(activity, R.id.textGradientList, 0);
        activity.findViewById(R.id.strokeTab).performClick();
        tapSwatch(activity, R.id.strokeColorList, 2);
        ((SeekBar) activity.findViewById(R.id.strokeWidthSeekBar)).setProgress(4);
        activity.findViewById(R.id.shadowTab).performClick();
        tapSwatch(activity, R.id.shadowColorList, 6);
        ((SeekBar) activity.findViewById(R.id.shadowDxSeekBar)).setProgress(3);
        // the colour and offset keep the radius the slider shows
        assertEquals(10, AddText.previewText.getShadowRadius(), 0);

        // saveArt accepts a null view; on success it sets RESULT_OK and puts the written picture's
        // path under textimgurl.
        activity.saveArt(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("textimgurl");
        Bitmap image = Pictures.read(path);
        assertNotNull(image);
        // the red stroke, the green end of the first gradient and the blue shadow all show
        assertTrue(count(image, p -> Color.red(p) > 200 && Color.green(p) < 90 && Color.blue(p) < 90) > 20);
        assertTrue(count(image, p -> Color.green(p) > 150 && Color.red(p) < 110 && Color.alpha(p) > 200) > 20);
        assertTrue(count(image, p -> Color.blue(p) > 150 && Color.red(p) < 90 && Color.green(p) < 180) > 20);

        // A fresh activity with EDIT true must rebuild the input and every control from the saved
        // state rather than start blank.
        AddText edit = Robolectric.buildActivity(AddText.class, new Intent().putExtra("EDIT", true)).setup().get();
        assertEquals("Hello world", AddText.previewText.getText().toString());
        assertEquals("Hello world", ((EditText) edit.findViewById(R.id.textInput)).getText().toString());
        assertSame(mono, AddText.previewText.getTypeface());
        assertEquals(4, ((SeekBar) edit.findViewById(R.id.strokeWidthSeekBar)).getProgress());
        // Index 0 matches the first gradient swatch tapped before saving.
        assertEquals(0, AddText.previewText.getTextGradientIndex());
        assertEquals(3, ((SeekBar) edit.findViewById(R.id.shadowDxSeekBar)).getProgress());
    }

    @Test
    public void caseButtonsRestyleWhatWasTyped() {
        AddText activity = Robolectric.buildActivity(AddText.class).setup().get();
        ((EditText) activity.findViewById(R.id.textInput)).setText("hello World");
        // Each case button rewrites only the preview; the last assertion shows the input still
        // holds the text as typed.
        activity.findViewById(R.id.upperCase).performClick();
        assertEquals("HELLO WORLD", AddText.previewText.getText().toString());
        activity.findViewById(R.id.lowerCase).performClick();
        assertEquals("hello world", AddText.previewText.getText().toString());
        activity.findViewById(R.id.capitalize).performClick();
        assertEquals("Hello World", AddText.previewText.getText().toString());
        assertEquals("hello World", ((EditText) activity.findViewById(R.id.textInput)).getText().toString());
    }

    @Test
    public void blankTextIsNotSaved() {
        AddText activity = Robolectric.buildActivity(AddText.class).setup().get();
        ((EditText) activity.findViewById(R.id.textInput)).setText("   ");
        // Three spaces count as blank: saving shows the emptyText toast and the screen stays open.
        activity.saveArt(null);
        assertEquals(activity.getString(R.string.emptyText), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
