/*
 * Binds each FrameItem's URL into an image cell with Glide and reports taps by adapter position.
 * items is a raw list whose entries must be FrameItem, or the cast in onBindViewHolder fails; a
 * null list shows an empty grid.
 */
package com.raltedor.beforeaftercollages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import data.FrameItem;

/**
 * Grid of FrameItem images (frames or stickers) loaded from their URLs. Taps are reported by
 * position.
 */
public class FrameAdapter extends RecyclerView.Adapter {
    public interface OnFrameClickListener {
        void onFrameClick(int position);
    }

    private final Context context;
    private final OnFrameClickListener listener;
    private final ArrayList items;

    public FrameAdapter(Context context, OnFrameClickListener listener, ArrayList items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        // An empty anonymous subclass, since ViewHolder is abstract; the image view is looked up
        // again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.frame_image);
        Glide.with(context).load(((FrameItem) items.get(position)).getUrl()).into(image);
        // The position is captured at bind time, so the list must not change without a fresh bind.
        image.setOnClickListener(v -> listener.onFrameClick(position));
    }
}
