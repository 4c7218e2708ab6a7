package templates;

import com.raltedor.beforeaftercollages.R;

/**
 * The app's colours (R.color) under the names the code uses.
 */
public final class ColorIds {
    public static final int default_text = R.color.default_text;
    public static final int itemColor = R.color.itemColor;
    public static final int selected = R.color.selected;
    public static final int selectedFont = R.color.selectedFont;
    public static final int selectedTabTextColor = R.color.tabTextSelected;
    public static final int selected_text = R.color.selected_text;
    public static final int silver = R.color.silver;
    public static final int tabText = R.color.tabText;
    public static final int tabTextColor = R.color.tabText;
    public static final int tabTextSelected = R.color.tabTextSelected;
    public static final int textItemColor = R.color.textItemColor;
    public static final int unselected = R.color.unselected;
}
