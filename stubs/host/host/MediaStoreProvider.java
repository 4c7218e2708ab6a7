// Stand-in for the phone's media store (authority "media"), which Robolectric does not provide:
// answers image queries from the image files under a folder, one bucket per sub-folder.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static File root;

    /**
     * Registers the provider for "media", serving the images under the given folder.
     */
    public static void register(File folder) {
        root = folder;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static Object column(String name, File file, long id) {
        switch (name) {
            case "_data":
                return file.getAbsolutePath();
            case "_id":
                return id;
            case "bucket_display_name":
                return file.getParentFile().getName();
            case "bucket_id":
                return String.valueOf(file.getParentFile().getAbsolutePath().hashCode());
            case "datetaken":
                return file.lastModified();
            default:
                return null;
        }
    }

    /**
     * Supports the selection "bucket_id=?" with its argument, and no other; rows come newest
     * first, whatever the sort order asked.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored and every query lists all images, unlike MediaStore, which answers by
        // the uri's table (images, video or audio).
        List<File> files = new ArrayList<>();
        File[] buckets = root.listFiles(File::isDirectory);
        for (File bucket : buckets == null ? new File[0] : buckets) {
            File[] images = bucket.listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g)"));
            files.addAll(Arrays.asList(images == null ? new File[0] : images));
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        MatrixCursor cursor = new MatrixCursor(projection);
        // _id counts only the rows that this query returns, starting at 1, so a picture's id
        // changes with the selection, unlike MediaStore, where _id is a stable row key.
        long id = 1;
        for (File file : files) {
            if ("bucket_id=?".equals(selection) && !column("bucket_id", file, id).equals(selectionArgs[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(projection[i], file, id);
            }
            cursor.addRow(row);
            id++;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only media store");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media store");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media store");
    }
}
