/*
 * Fills cells of the given layout with each ImageItem's bitmap and date. The layout must contain
 * gallery_image and gallery_date views.
 */
package templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltedor.beforeaftercollages.R;

import java.util.ArrayList;

/**
 * Grid cells of the saved-collage gallery: the image with its date below.
 */
public class ImageAdapter extends ArrayAdapter<ImageItem> {
    private final int layoutId;

    public ImageAdapter(Context context, int layoutId, ArrayList<ImageItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is, and both fields are overwritten below, so no old
        // image stays visible.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        ImageItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.gallery_image)).setImageBitmap(item.getImage());
        ((TextView) view.findViewById(R.id.gallery_date)).setText(item.getDate());
        return view;
    }
}
