package templates;

import com.raltedor.beforeaftercollages.R;

/**
 * The app's drawables (R.drawable) under the names the code uses.
 */
public final class DrawableIds {
    public static final int category_selected_bg = R.drawable.category_selected_bg;
    public static final int defaultSlotIcon = R.drawable.default_slot_icon;
    public static final int firstSlotIcon = R.drawable.first_slot_icon;
    public static final int framePlaceholder = R.drawable.frame_placeholder;
    public static final int gradient1 = R.drawable.gradient1;
    public static final int gradient10 = R.drawable.gradient10;
    public static final int gradient11 = R.drawable.gradient11;
    public static final int gradient12 = R.drawable.gradient12;
    public static final int gradient13 = R.drawable.gradient13;
    public static final int gradient14 = R.drawable.gradient14;
    public static final int gradient15 = R.drawable.gradient15;
    public static final int gradient16 = R.drawable.gradient16;
    public static final int gradient17 = R.drawable.gradient17;
    public static final int gradient18 = R.drawable.gradient18;
    public static final int gradient19 = R.drawable.gradient19;
    public static final int gradient2 = R.drawable.gradient2;
    public static final int gradient20 = R.drawable.gradient20;
    public static final int gradient3 = R.drawable.gradient3;
    public static final int gradient4 = R.drawable.gradient4;
    public static final int gradient5 = R.drawable.gradient5;
    public static final int gradient6 = R.drawable.gradient6;
    public static final int gradient7 = R.drawable.gradient7;
    public static final int gradient8 = R.drawable.gradient8;
    public static final int gradient9 = R.drawable.gradient9;
    public static final int icColor = R.drawable.ic_color;
    public static final int icColorSelected = R.drawable.ic_color_selected;
    public static final int icFont = R.drawable.ic_font;
    public static final int icFontSelected = R.drawable.ic_font_selected;
    public static final int icInput = R.drawable.ic_input;
    public static final int icInputSelected = R.drawable.ic_input_selected;
    public static final int icResize = R.drawable.ic_resize;
    public static final int icRotate = R.drawable.ic_rotate;
    public static final int ic_share_fifth = R.drawable.ic_share_fifth;
    public static final int ic_share_first = R.drawable.ic_share_first;
    public static final int ic_share_fourth = R.drawable.ic_share_fourth;
    public static final int ic_share_more = R.drawable.ic_share_more;
    public static final int ic_share_second = R.drawable.ic_share_second;
    public static final int ic_share_third = R.drawable.ic_share_third;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int resizeIcon = R.drawable.ic_resize;
    public static final int rotateIcon = R.drawable.ic_rotate;
    public static final int secondSlotIcon = R.drawable.second_slot_icon;
    public static final int selectedTabBackground = R.drawable.tab_selected;
    public static final int tabSelected = R.drawable.tab_selected;
    public static final int tabSelectedBackground = R.drawable.tab_selected;
    public static final int themeIcon1 = R.drawable.theme_icon1;
    public static final int themeIcon10 = R.drawable.theme_icon10;
    public static final int themeIcon11 = R.drawable.theme_icon11;
    public static final int themeIcon12 = R.drawable.theme_icon12;
    public static final int themeIcon13 = R.drawable.theme_icon13;
    public static final int themeIcon14 = R.drawable.theme_icon14;
    public static final int themeIcon15 = R.drawable.theme_icon15;
    public static final int themeIcon2 = R.drawable.theme_icon2;
    public static final int themeIcon3 = R.drawable.theme_icon3;
    public static final int themeIcon4 = R.drawable.theme_icon4;
    public static final int themeIcon5 = R.drawable.theme_icon5;
    public static final int themeIcon6 = R.drawable.theme_icon6;
    public static final int themeIcon7 = R.drawable.theme_icon7;
    public static final int themeIcon8 = R.drawable.theme_icon8;
    public static final int themeIcon9 = R.drawable.theme_icon9;
}
