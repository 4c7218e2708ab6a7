/*
 * Drives a photo picker screen: it loads the device's image albums from MediaStore on a background
 * thread, lists them, and shows the chosen album's photos in a two-column grid, with picked paths
 * collected in a horizontal strip. Each query runs on a one-off executor and hands its result to
 * the main thread through a Handler bound to the main looper, where the adapters are built. The
 * grid's Photo selected flags and the strip's path list are kept in step by onPhotoClick,
 * selectPhoto and the strip's deselect methods. In single-select mode a tap hands one path
 * straight to the hosting CutomGallery; in multi-select mode the done button returns the strip's
 * list once it holds at least minPhotos entries.
 */
package gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltedor.cutomgallery.CutomGallery;
import com.raltedor.beforeaftercollages.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import templates.ThemeTemplates;

import data.Album;
import data.Photo;
import helpers.Prefs;

public class GalleryPicker implements View.OnClickListener, PhotoAdapter.OnPhotoClickListener {

    private RelativeLayout container;
    private final ProgressBar progressBar;
    private SelectedAdapter selectedAdapter;
    private AlbumAdapter albumAdapter;
    private ListView albumList;
    private RecyclerView photoGrid;
    private RecyclerView selectedList;
    private ImageView doneButton;

    private PhotoAdapter photoAdapter;
    /**
     * Photos of the album on screen, in grid order; grid positions index straight into this list.
     */
    private ArrayList albumPhotos;
    private Context context;
    private ArrayList selectedPaths = new ArrayList();
    /**
     * One Album per distinct bucket display name, sorted by compareAlbums; list positions match
     * the rows of the album list.
     */
    private ArrayList albums;

    // when false, album rows skip loading their cover thumbnails
    boolean loadThumbnails = true;
    /**
     * Fewest picks the done button accepts; nothing in this class changes it from 1.
     */
    private int minPhotos = 1;
    /**
     * Album row taps are ignored until this is set, which queryAlbums does as it starts.
     */
    private boolean dataLoaded;
    private boolean multiSelect;

    /**
     * Needs a container holding the albums, main_layout, selected_list, photos_grid and done
     * views, and a context that is a CutomGallery, since results are returned by casting it. The
     * album load starts before the listeners are attached, but its results reach the views only
     * later, through the main-thread Handler.
     */
    public GalleryPicker(final Context context, RelativeLayout container,
                         boolean multiSelect) {
        this.container = container;
        this.context = context;
        this.multiSelect = multiSelect;

        albumList = container.findViewById(R.id.albums);

        RelativeLayout mainLayout = this.container.findViewById(R.id.main_layout);
        // The spinner is added in code, 100 by 100 pixels and centred in main_layout; the load
        // methods show it, and showAlbums and showPhotos hide it.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(progressBar, params);
        selectedList =  this.container.findViewById(R.id.selected_list);
        photoGrid =  this.container.findViewById(R.id.photos_grid);
        doneButton =  this.container.findViewById(R.id.done);
        loadAlbums();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the strip's own list, so picks from every album visited count, not only
                // those in the album shown.
                if (selectedAdapter.selected.size() >= minPhotos) {
                    ((CutomGallery) context).returnSelectedImages(selectedAdapter.selected);
                } else {
                    Toast.makeText(context, "Select atleast " + minPhotos + " photos.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (dataLoaded) {
                    highlightAlbum(position);
                    loadAlbumPhotos(((Album) albums.get(position)).bucketId);
                    // The re-layout requested by highlightAlbum runs after this handler returns,
                    // so rows bound again for the new highlight keep their current covers instead
                    // of loading them again; scrolling or inflating a new row turns loading back
                    // on.
                    loadThumbnails = false;
                }
            }
        });
        albumList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any change of scroll state, including the start of a scroll, lets rows load
                // covers again.
                loadThumbnails = true;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void selectPhoto(String photoPath, int index) {
        // Slots already taken, read from preferences under IMAGE_COUNT, count against the limit
        // together with the strip: with 3 stored and 5 picked, a sixth pick is allowed only when 8
        // is below ThemeTemplates.maxCount.
        int slots = Prefs.getInt(context,"IMAGE_COUNT");
        if(selectedAdapter.selected.size() + slots < ThemeTemplates.maxCount){
            // The path goes into the strip first; then the grid flag is set and only that cell is
            // redrawn to show its check mark.
            selectedAdapter.addSelected(photoPath);
            ((Photo) albumPhotos.get(index)).setSelected(true);
            photoAdapter.notifyItemChanged(index);
        }
        else{
            Toast.makeText(context, "Maximum 15 photos allowed", Toast.LENGTH_SHORT).show();
        }
    }

    private void addPhoto(Cursor cursor, int columnIndex, ArrayList photos) {
        // Files of zero length, which include paths that no longer exist, are left out, so the
        // grid can hold fewer photos than the cursor has rows.
        File file = new File(cursor.getString(columnIndex));
        Photo photo = new Photo();
        if (file.length() != 0) {
            photo.setPath(cursor.getString(columnIndex));
            // Restores the check mark for a photo picked earlier, matched by exact path, so
            // returning to an album shows its earlier picks.
            photo.setSelected(selectedAdapter.selected.contains(cursor.getString(columnIndex)));
            photos.add(photo);
        }
    }

    // prefers the "camera" album, otherwise the album holding the most photos
    private void selectDefaultAlbum() {
        // Albums are scanned in sorted order, and a camera match ends the scan at once, even after
        // a larger album was found. Otherwise a count must be strictly greater to win, so of equal
        // counts the earlier album wins, and an album counting 0 or -1 is never chosen.
        int albumIndex = -1;
        if (albums != null) {
            int index = 0;
            int photoCount = 0;
            for (Object item : albums) {
                Album album = (Album) item;
                if (album.getName() != null && album.getName().equalsIgnoreCase("camera")) {
                    albumIndex = index;
                    break;
                }
                // countPhotos runs a MediaStore query on the main thread, and runs it twice for
                // each album that becomes the new leader.
                if (countPhotos(album.bucketId) > photoCount) {
                    photoCount = countPhotos(album.bucketId);
                    albumIndex = index;
                }
                index++;
            }
        }
        // When no album qualifies, nothing is highlighted or loaded and the grid is left without
        // an adapter.
        if (albumIndex != -1 && albumList != null) {
            ((Album) albums.get(albumIndex)).setSelected(true);
            loadAlbumPhotos(((Album) albums.get(albumIndex)).bucketId);
            final int position = albumIndex;
            // Posted so the scroll runs after the list has laid out the adapter just set in
            // showAlbums.
            albumList.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            albumList.smoothScrollToPosition(position);
                        }
                    }
            );
        }
    }

    private void loadAlbums() {
        // Each call gets its own executor, so loads do not queue behind one another. Its thread
        // ends with the load.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // The Handler is bound to the main looper so the query thread can hand its result back to
        // the views.
        Handler handler = new Handler(Looper.getMainLooper());
        progressBar.setVisibility(View.VISIBLE);
        newSingleThreadExecutor.execute(() ->queryAlbums(handler));
        newSingleThreadExecutor.shutdown();
    }

    /**
     * Same pattern as loadAlbums for one bucket; the grid keeps showing the previous album until
     * queryPhotos posts the new list.
     */
    private void loadAlbumPhotos(String bucketId) {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        progressBar.setVisibility(View.VISIBLE);
        newSingleThreadExecutor.execute(() -> queryPhotos(bucketId,handler));
        newSingleThreadExecutor.shutdown();

    }

    /**
     * Returns the number of images in the bucket, or -1 when the resolver returns no cursor; only
     * the row count is used, so the columns and sort order do not change the result.
     */
    private int countPhotos(String bucketId) {
        String[] columns = {"_data", "_id"};
        String selection = "bucket_id=?";
        String[] selectionArgs = new String[]{bucketId};
        Cursor c = container.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns
                , selection
                , selectionArgs
                , "datetaken DESC");
        if (c != null) {
            int photoCount = c.getCount();
            c.close();
            return photoCount;
        } else return -1;
    }

    /**
     * Matches by substring and returns the first grid position whose path contains imagePath. It
     * returns -1 when nothing matches, as for a photo of another album.
     */
    private int indexOfPhoto(String imagePath) {
        for (int i = 0; i < this.albumPhotos.size(); i++) {
            if (((Photo) albumPhotos.get(i)).getPath().contains(imagePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Substring match over the strip's paths, returning the first position whose path contains
     * imagePath.
     */
    private int indexOfSelected(String imagePath) {
        for (int i = 0; i < this.selectedAdapter.selected.size(); i++) {
            if (((String) selectedAdapter.selected.get(i)).contains(imagePath)) {
                return i;
            }
        }
        return 0;
    }


    @Override
    public void onClick(View view) {

    }

    public void clearSelection() {
        if (selectedPaths != null) {
            selectedPaths.clear();
        }
    }

    /**
     * Tapping a checked photo clears its flag and removes its path from the strip, while tapping
     * an unchecked one goes through selectPhoto and its limit. The done button is shown on any tap
     * in multi-select mode and is hidden again by removeAt when the strip empties.
     */
    @Override
    public void onPhotoClick(int position) {
        if (this.multiSelect) {
            final String imagePath = ((Photo) albumPhotos.get(position)).getPath();
            doneButton.setVisibility(View.VISIBLE);
            if (((Photo) albumPhotos.get(position)).isSelected()) {
                ((Photo) albumPhotos.get(position)).setSelected(false);
                photoAdapter.notifyItemChanged(position);
                selectedAdapter.deselectPath(imagePath);
            } else {
                selectPhoto(imagePath, position);
            }
        } else {
            ((CutomGallery) context).returnSelectedImage(((Photo) albumPhotos.get(position)).getPath());
        }
    }

    /**
     * Shows the picked paths as thumbnails in the horizontal strip, and tapping a thumbnail
     * deselects it. Its selected list is the picker's record of the selection and is held by
     * reference from the constructor.
     */
    public class SelectedAdapter extends RecyclerView.Adapter {
        Context context;

        /**
         * The click listener keeps the position from this bind, which stays correct because each
         * addition or removal calls notifyDataSetChanged and every row is bound again.
         */
        public void bindHolder(SelectedAdapter.SelectedHolder selectedHolder, int position) {
            Glide.with(this.context).load("file://" + selected.get(position)).into(selectedHolder.thumbnail);
            selectedHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deselectAt(position);
                }
            });
        }

        @Override
        public SelectedAdapter.SelectedHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
            return new SelectedAdapter.SelectedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false));
        }

        @Override
        public int getItemCount() {
            return selected.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindHolder((SelectedAdapter.SelectedHolder) holder, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Removes by index; an empty strip hides the done button until the next grid tap shows it.
         */
        private void removeAt(int position) {
            selected.remove(position);
            if (selected.size() == 0) {
                doneButton.setVisibility(View.INVISIBLE);
            }
            notifyDataSetChanged();
        }

        /**
         * Finds the path in the strip by substring match and removes that entry; the caller,
         * onPhotoClick, clears the grid flag itself.
         */
        private void deselectPath(String imagePath) {
            final int id = indexOfSelected(imagePath);
            selectedAdapter.removeAt(id);
            selectedAdapter.notifyItemChanged(id);
        }

        /**
         * Maps the strip position back to a grid position and clears that check mark, when the
         * photo is in the album shown, before removing the path from the strip.
         */
        private void deselectAt(int position) {
            final int id = indexOfPhoto((String) selectedAdapter.selected.get(position));
            if (id != -1) {
                ((Photo) albumPhotos.get(id)).setSelected(false);
                photoAdapter.notifyItemChanged(id);
            }
            selectedAdapter.removeAt(position);
            selectedAdapter.notifyItemChanged(position);
        }

        ArrayList selected;

        public SelectedAdapter(Context context, ArrayList selected) {
            this.context =  context;
            this.selected = selected;
        }

        /**
         * Appends the path and scrolls the strip to the new last thumbnail so the latest pick is
         * in view.
         */
        private void addSelected(String imagePath) {
            this.selected.add(imagePath);
            selectedList.scrollToPosition( this.selected.size() - 1);
            notifyDataSetChanged();
        }

        public class SelectedHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            public SelectedHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.square_view);
            }
        }
    }


    /**
     * Lists albums with their name, cover and a silver background for the selected one. It holds
     * the same list object as the picker's albums, so the flag changes made in highlightAlbum show
     * after notifyDataSetChanged.
     */
    public class AlbumAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList albums;

        public AlbumAdapter(Context cxt, ArrayList albums) {
            this.context = cxt;
            this.inflater = LayoutInflater.from(cxt);
            this.albums = new ArrayList();
            this.albums = albums;
        }

        @Override
        public Album getItem(int position) {
            return (Album) this.albums.get(position);
        }

        @Override
        public int getCount() {
            return this.albums.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A newly inflated row has no cover yet, so inflating one switches cover loading back
            // on for it and for the rows bound after it.
            if (view == null) {
                view = this.inflater.inflate(R.layout.items_album, null);
                loadThumbnails = true;
            }
            ImageView photo = view.findViewById(R.id.albumPic);
            TextView text = view.findViewById(R.id.txtName);
            view.setBackgroundColor(((Album) this.albums.get(position)).isSelected() ? this.context.getResources().getColor(R.color.silver) : Color.WHITE);

            if (loadThumbnails) {
                Glide.with(this.context).load("file://" + ((Album) this.albums.get(position)).getCoverPath()).into(photo);
            }
            text.setText(((Album) this.albums.get(position)).getName());
            return view;
        }
    }

    /**
     * Sorts case-insensitively by name, albums without a name first. Either album null yields -1.
     */
    private static int compareAlbums(Album lhs, Album rhs) {
        if (lhs == null || rhs == null) {
            return -1;
        }
        String lhsName = lhs.getName();
        String rhsName = rhs.getName();
        if (TextUtils.isEmpty(lhsName) || TextUtils.isEmpty(rhsName)) {
            // Reached when at least one name is empty: Boolean.compare(false, true) is -1, so an
            // empty lhs sorts before a named rhs, and two empty names compare equal.
            return Boolean.compare(!TextUtils.isEmpty(lhsName), !TextUtils.isEmpty(rhsName));
        }
        return lhsName.compareToIgnoreCase(rhsName);
    }

    /**
     * Runs on the main thread after queryAlbums. The strip's adapter is created here with an empty
     * list, so tapping done or a photo needs this to have run first; choosing the default album at
     * the end starts the first photo load.
     */
    private void showAlbums() {
        progressBar.setVisibility(View.GONE);
        this.albumAdapter = new AlbumAdapter(container.getContext(), this.albums);
        this.albumList.setAdapter(this.albumAdapter);
        this.selectedAdapter = new SelectedAdapter(this.context, new ArrayList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // 0 is the horizontal orientation, so the strip scrolls sideways.
        layoutManager.setOrientation(0);
        layoutManager.scrollToPosition(0);
        this.selectedList.setLayoutManager(layoutManager);
        this.selectedList.setHasFixedSize(true);
        this.selectedList.setAdapter(this.selectedAdapter);
        selectDefaultAlbum();
    }

    /**
     * Reads every external image, newest first, and keeps the first row seen for each bucket
     * display name, so each album's cover is its newest image. Albums are keyed by name, so
     * buckets sharing a name become one entry carrying the bucket id of that first row.
     */
    private void queryAlbums(Handler handler) {
        this.dataLoaded = true;
        this.albums = new ArrayList();
        Cursor cursor = container.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID},
                null,
                null,
                "datetaken DESC ");
        HashSet albumNames = new HashSet();
        for (int i = 0; i < cursor.getCount(); i++) {
            Album album = new Album();
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            String albumName = cursor.getString(bucketColumnIndex);
            album.setName(albumName);
            album.setCoverPath(cursor.getString(dataColumnIndex));
            album.bucketId = cursor.getString(bucketIdColumnIndex);
            if (albumNames.add(albumName)) {
                this.albums.add(album);
            }
        }
        cursor.close();
        // Sorting happens after the names are deduplicated, so the list positions used by
        // selectDefaultAlbum and by row clicks follow name order.
        if (this.albums.size() > 0) {
            Collections.sort(this.albums, (album1, album2) -> compareAlbums((Album) album1, (Album) album2));
        }
        // showAlbums changes views, so it is posted to the main thread.
        handler.post( () -> showAlbums());
    }

    /**
     * Clears every album's flag before setting the chosen one, so at most one row is silver; the
     * scroll is posted so it runs after the list redraws.
     */
    private void highlightAlbum(int selectIndex) {
        int i;
        if (albums != null && albums.size() > 0) {
            for (i = 0; i < albums.size(); i++) {
                ((Album) albums.get(i)).setSelected(false);
            }
            ((Album) albums.get(selectIndex)).setSelected(true);
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
                albumList.post(new Runnable() {
                    @Override
                    public void run() {
                        albumList.smoothScrollToPosition(selectIndex);
                    }
                });
            }
        }
    }

    /**
     * A new PhotoAdapter and a two-column GridLayoutManager are set for each album, which puts the
     * grid back at its top. The adapter reads albumPhotos by reference, so flag changes made in
     * onPhotoClick show after notifyItemChanged.
     */
    private void showPhotos(){
        photoAdapter = new PhotoAdapter(container.getContext(), albumPhotos,this);
        RecyclerView.LayoutManager photoGridLayoutManager = new GridLayoutManager(container.getContext(), 2);
        photoGridLayoutManager.scrollToPosition(0);
        photoGrid.setLayoutManager(photoGridLayoutManager);
        photoGrid.setHasFixedSize(true);
        photoGrid.setAdapter(photoAdapter);
        // An empty album hides the grid, and the next album shows it again.
        if (albumPhotos == null || albumPhotos.size() <= 0) {
            photoGrid.setVisibility(View.INVISIBLE);
        } else {
            photoGrid.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs off the main thread and builds a new list, which becomes albumPhotos on the main thread
     * when the grid shows it.
     */
    private void queryPhotos(String bucketId, Handler handler) {
        Uri mediaStoreUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaStoreUri = MediaStore.Images.Media.getContentUri("external");
        } else {
            mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor cursor = container.getContext().getContentResolver().query(mediaStoreUri,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID},
                "bucket_id=?",
                new String[]{bucketId},
                "datetaken DESC");
        // Built in a local list and swapped in only inside the posted block, so the list the grid
        // is drawing is not changed from this thread.
        ArrayList loaded = new ArrayList();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            addPhoto(cursor, dataColumnIndex, loaded);
        }
        cursor.close();
        handler.post(() -> {
            albumPhotos = loaded;
            showPhotos();
        });
    }


}
