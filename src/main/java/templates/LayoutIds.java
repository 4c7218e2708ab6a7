package templates;

import com.raltedor.beforeaftercollages.R;

/**
 * The app's layouts (R.layout) under the names the code uses.
 */
public final class LayoutIds {
    public static final int activityAddText = R.layout.activity_add_text;
    public static final int activityCollage = R.layout.activity_collage;
    public static final int activity_custom_frames = R.layout.activity_custom_frames;
    public static final int activity_full_screen_image = R.layout.activity_full_screen_image;
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_share_save = R.layout.activity_share_save;
    public static final int activity_sticker_selection = R.layout.activity_sticker_selection;
    public static final int activity_template = R.layout.activity_template;
    public static final int colorItem = R.layout.color_item;
    public static final int customGallery = R.layout.custom_gallery;
    public static final int fontListItem = R.layout.font_list_item;
    public static final int freeFormActivity = R.layout.free_form_activity;
    public static final int gallery_item = R.layout.gallery_item;
    public static final int item_frame = R.layout.item_frame;
    public static final int item_frame_page = R.layout.item_frame_page;
    public static final int item_photo = R.layout.item_photo;
    public static final int item_selected = R.layout.item_selected;
    public static final int item_sticker_category = R.layout.item_sticker_category;
    public static final int items_album = R.layout.items_album;
    public static final int option = R.layout.option;
    public static final int permission_dialog = R.layout.permission_dialog;
    public static final int textImageItem = R.layout.text_image_item;
}
