/*
 * Pairs a completed freehand Path with its Paint; only these two are stored, so size and colour
 * reach drawing code through the paint.
 */
package templates;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished freehand stroke with the paint it was drawn with.
 */
public class StrokePath {
    private final Path path;
    private final Paint paint;

    public StrokePath(Path path, int brushSize, int color, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }
}
