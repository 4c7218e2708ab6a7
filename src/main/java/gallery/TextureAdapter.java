/*
 * Shows one swatch per texture drawable, marks the tapped one with a check and reports its
 * position to the listener. Selection lives only in selectedIndex and is redrawn through a full
 * rebind. The ids array is kept as passed in, so the receiver must look the position up in the
 * same order.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltedor.beforeaftercollages.ColorAdapter;
import com.raltedor.beforeaftercollages.R;

/**
 * Row of background textures (ThemeTemplates.themeIds). A tap reports the position, not the
 * drawable id.
 */
public class TextureAdapter extends RecyclerView.Adapter {
    public interface OnTextureClickListener {
        void onTextureClick(int position);
    }

    private final Context context;
    private final int[] textureIds;
    private final OnTextureClickListener listener;
    /**
     * -1 means no texture is checked.
     */
    private int selectedIndex = -1;

    public TextureAdapter(Context context, int[] textureIds, OnTextureClickListener listener) {
        this.context = context;
        this.textureIds = textureIds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return textureIds.length;
    }

    @Override
    public ColorAdapter.SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorAdapter.SwatchHolder(LayoutInflater.from(context).inflate(R.layout.color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorAdapter.SwatchHolder holder = (ColorAdapter.SwatchHolder) viewHolder;
        holder.colorView.setBackgroundResource(textureIds[position]);
        holder.colorView.setOnClickListener(v -> {
            selectedIndex = position;
            // A full rebind is what moves the check mark to the tapped swatch.
            notifyDataSetChanged();
            // The listener is called with no null check, so it must be given to the constructor.
            listener.onTextureClick(position);
        });
        // Set on every bind because recycled holders may still show an old check.
        holder.checkView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Pass -1 to clear the check without calling the listener.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
}
