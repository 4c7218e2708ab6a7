/*
 * Binds a list of Photo objects into grid cells: each cell loads its image file with Glide and
 * shows a check mark while the photo's selected flag is set. The adapter keeps the caller's list
 * object itself, so the caller changes a flag and then calls notifyItemChanged to redraw that
 * cell. Taps are not handled here; they are passed by position to the OnPhotoClickListener.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.raltedor.beforeaftercollages.R;

import data.Photo;

public class PhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Photo> photos;

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    private final OnPhotoClickListener listener;

    private ArrayList unusedItems;


    public PhotoAdapter(Context context, ArrayList photos, OnPhotoClickListener listener) {
        this.unusedItems = new ArrayList();
        this.context = context;
        this.photos = new ArrayList<>();
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindPhoto((PhotoAdapter.PhotoHolder) holder, position);
    }

    public void bindPhoto(PhotoAdapter.PhotoHolder photoHolder, int position) {
        Glide.with(this.context).load("file://" + this.photos.get(position).getPath()).into(photoHolder.thumb);
        photoHolder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PhotoAdapter.this.listener != null) {
                    PhotoAdapter.this.listener.onPhotoClick(position);
                }
            }
        });
        boolean isSelected;
        isSelected = this.photos.get(position).isSelected();
        // INVISIBLE rather than GONE keeps the check mark's space, so a cell's layout is the same
        // whether or not it is checked.
        photoHolder.checkMark.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public PhotoAdapter.PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoAdapter.PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView checkMark;
        ImageView thumb;

        public PhotoHolder(View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.photoPick);
            this.checkMark = itemView.findViewById(R.id.checkMark);
        }
    }
}
