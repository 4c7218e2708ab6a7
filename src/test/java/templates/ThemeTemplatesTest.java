/*
 * Checks, under Robolectric so that the Android Path and Region classes work, that each template's
 * anchor point falls inside the outline polygon at the same slot index. It walks every family name
 * with the suffixes 1 to 30, skips keys with no points, and counts the templates it finds. It then
 * expects exactly 174, and expects null for an unknown number and for a family written with a
 * capital.
 */
package templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTemplatesTest {
    /**
     * Each name is joined with 1 to 30 to form a key such as "love3".
     */
    private static final String[] FAMILIES = {"common", "makeup", "custom", "lgbt", "pregnancy", "home", "love",
            "weight", "body", "mother", "friend", "wedding", "birthday", "thanks", "spring", "father", "xmas",
            "newyear", "valentines"};

    /**
     * A removed slot photo frees the slot whose anchor lies in the photo's outline, so every
     * anchor must lie in the outline at its own index.
     */
    @Test
    public void everyAnchorLiesInsideItsOwnOutline() {
        int templates = 0;
        for (String family : FAMILIES) {
            for (int n = 1; n <= 30; n++) {
                float[][] points = ThemeTemplates.findPoints(family + n);
                if (points == null) {
                    continue;
                }
                templates++;
                float[][][] outlines = ThemeTemplates.findOutline(family + n);
                // Equal slot counts are checked first, so outlines[slot] below cannot run past its
                // array.
                assertEquals(family + n, points.length, outlines.length);
                for (int slot = 0; slot < points.length; slot++) {
                    Path path = new Path();
                    path.moveTo(outlines[slot][0][0], outlines[slot][0][1]);
                    // The loop also draws a line back to the first corner, which adds a
                    // zero-length segment and leaves the shape unchanged.
                    for (float[] corner : outlines[slot]) {
                        path.lineTo(corner[0], corner[1]);
                    }
                    path.close();
                    Region region = new Region();
                    // The clip is the square from 0 to 2000, so an anchor outside that square
                    // fails even if it lies inside its outline.
                    region.setPath(path, new Region(0, 0, 2000, 2000));
                    // The casts truncate, so an anchor at (12.9, 40.2) is tested as the pixel (12,
                    // 40).
                    assertTrue(family + n + " slot " + slot, region.contains((int) points[slot][0], (int) points[slot][1]));
                }
            }
        }
        // A fixed total catches a template that stops resolving or a new one that goes untested.
        assertEquals(174, templates);
        assertNull(ThemeTemplates.findPoints("common7"));
        // The lookup treats "Common1" as unknown, so keys must match the family's case exactly.
        assertNull(ThemeTemplates.findOutline("Common1"));
    }
}
