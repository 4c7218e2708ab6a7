/*
 * Shows each sticker category as a row holding an icon and a name, and tracks one selected
 * position whose label is drawn in a different colour. The icon is loaded with Glide from the
 * category's base joined to its icon path. A tap on the icon records the position and passes it to
 * the listener. The host is expected to call setSelected afterwards, because that is the only path
 * that redraws the rows so the highlight moves.
 */
package com.raltedor.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.raltedor.beforeaftercollages.R;

public class CategoryAdapter extends RecyclerView.Adapter {
    private final Context context;

    public interface OnCategoryClickListener {
        void onItemClick(int position);
    }
    /**
     * Raw list whose elements must be StickerCategory objects; bindItem casts each one, so any
     * other element type fails while binding.
     */
    private ArrayList items;
    private OnCategoryClickListener listener;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selectedPosition = 0;
    public CategoryAdapter(Context context, OnCategoryClickListener listener, ArrayList items) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the position but does not notify the adapter, so label colours stay as they were
     * until setSelected or a later rebind redraws them.
     */
    private void onItemClicked(int position,View view) {
        this.selectedPosition = position;
        if (this.listener != null) {
            this.listener.onItemClick(position);
        }
    }

    /**
     * Redraws every row, because both the old and the new selected rows must change colour.
     */
    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }

    public void bindItem(CategoryViewHolder viewHolder, int position) {
        // The icon address is a plain string join with no separator added, so a base of "B/" and
        // an icon of "a.png" load "B/a.png".
        Glide.with(this.context).load(((StickerCategory) this.items.get(position)).getBase()+((StickerCategory) this.items.get(position)).getIcon()).into(viewHolder.image);
        // The lambda captures the position this row was bound at. Only the image takes taps; the
        // label does not.
        viewHolder.image.setOnClickListener(v -> this.onItemClicked(position,v));
        viewHolder.label.setText(((StickerCategory) this.items.get(position)).name);
        // Highlights the label of the selected category
        viewHolder.label.setTextColor(ContextCompat.getColor(context,(this.selectedPosition == position) ?  R.color.selected_text : R.color.default_text));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_category, parent, false);
        return new CategoryViewHolder(root);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView label;

        public CategoryViewHolder(View root) {
            super(root);
            this.image = root.findViewById(R.id.category_icon);
            this.label = root.findViewById(R.id.category_name);
        }
    }
}
