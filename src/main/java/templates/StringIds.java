package templates;

import com.raltedor.beforeaftercollages.R;

/**
 * The app's strings (R.string) under the names the code uses.
 */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int emptyText = R.string.emptyText;
    public static final int file_provider_authority = R.string.file_provider_authority;
    public static final int image_deleted = R.string.image_deleted;
    public static final int image_path_key = R.string.image_path_key;
    public static final int interstitialAdUnitId = R.string.interstitial_ad_unit_id;
    public static final int interstitial_ad_unit_id = R.string.interstitial_ad_unit_id;
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int maxImagesMessage = R.string.maxImagesMessage;
    public static final int msgSelectAllImages = R.string.msgSelectAllImages;
    public static final int navigation_drawer_close = R.string.navigation_drawer_close;
    public static final int navigation_drawer_open = R.string.navigation_drawer_open;
    public static final int no_internet = R.string.no_internet;
    public static final int no_network = R.string.no_network;
    public static final int download_failed = R.string.download_failed;
    public static final int picturesFolder = R.string.picturesFolder;
    public static final int processingMessage = R.string.processingMessage;
    public static final int processingTitle = R.string.processingTitle;
    public static final int progressMessage = R.string.progressMessage;
    public static final int progressTitle = R.string.progressTitle;
    public static final int saved_folder = R.string.saved_folder;
    public static final int savingMessage = R.string.savingMessage;
    public static final int share_fifth = R.string.share_fifth;
    public static final int share_fifth_package = R.string.share_fifth_package;
    public static final int share_first = R.string.share_first;
    public static final int share_first_package = R.string.share_first_package;
    public static final int share_fourth = R.string.share_fourth;
    public static final int share_fourth_package = R.string.share_fourth_package;
    public static final int share_message = R.string.share_message;
    public static final int share_more = R.string.share_more;
    public static final int share_second = R.string.share_second;
    public static final int share_second_package = R.string.share_second_package;
    public static final int share_subject = R.string.share_subject;
    public static final int share_third = R.string.share_third;
    public static final int share_third_package = R.string.share_third_package;
    public static final int share_via = R.string.share_via;
    public static final int store_link = R.string.store_link_prefix;
    public static final int store_link_prefix = R.string.store_link_prefix;
    public static final int textFolder = R.string.textFolder;
    public static final int web_link = R.string.web_link;
}
