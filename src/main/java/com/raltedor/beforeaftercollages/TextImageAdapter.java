/*
 * Lists gallery entries as rows, each with a title and an icon taken from a GalleryItem in the
 * supplied list. Only a click on the icon does anything: it rebinds every row and then reports the
 * clicked position to the listener, if one was given. The list is kept by reference, so outside
 * edits appear after the next notify call.
 */
package com.raltedor.beforeaftercollages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import templates.GalleryItem;

public class TextImageAdapter extends RecyclerView.Adapter {

    /**
     * Elements are cast to GalleryItem when bound, so any other element type throws
     * ClassCastException.
     */
    private ArrayList items;
    private OnItemClickListener listener;
    private final Context context;

    public TextImageAdapter(final Context context, final ArrayList items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    private void notifyItemClicked(int position, View anchorView) {
        // Every row is rebound before the listener runs, and the anchor view is not used here.
        notifyDataSetChanged();

        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only TextImageHolder, so this cast holds.
        bindView((TextImageHolder)holder, position);
    }

    public static class TextImageHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public TextImageHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.itemTitle);
            iconView = itemView.findViewById(R.id.itemIcon);
        }
    }

    public void bindView(TextImageHolder holder, int position) {
        holder.titleView.setText(((GalleryItem)items.get(position)).getTitle());
        // The icon id is resolved through the adapter's own context, so an unknown resource id
        // throws Resources.NotFoundException.
        holder.iconView.setImageDrawable(context.getResources().getDrawable(((GalleryItem)items.get(position)).getIconResId()));

        // The lambda keeps the position it had when bound.
        holder.iconView.setOnClickListener(view -> {
            notifyItemClicked(position, view);
        });
    }

    @Override
    public TextImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_image_item, parent, false);

        TextImageHolder holder = new TextImageHolder(view);
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
