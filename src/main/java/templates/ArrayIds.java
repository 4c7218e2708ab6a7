package templates;

import com.raltedor.beforeaftercollages.R;

/**
 * The app's arrays (R.array) under the names the code uses.
 */
public final class ArrayIds {
    public static final int colors = R.array.colors;
    public static final int fontFiles = R.array.fontFiles;
    public static final int fontNames = R.array.fontNames;
}
