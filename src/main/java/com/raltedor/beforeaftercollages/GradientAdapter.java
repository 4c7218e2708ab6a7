/*
 * Shows one swatch per gradient drawable, marks the tapped one with a check and calls each of its
 * four optional listeners with the position. Selection lives in selectedIndex alone and is redrawn
 * through a full rebind, so every cell's check mark comes from that single field. The drawable ids
 * are never sent, only positions, so receivers need the same array order.
 */
package com.raltedor.beforeaftercollages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of gradient swatches. A tap moves the check mark and reports the position to every listener
 * that is set, as ColorAdapter does for plain colors.
 */
public class GradientAdapter extends RecyclerView.Adapter {
    public interface GradientSelectListener {
        void onTextGradientSelected(int position);
    }

    public interface GradientPreviewListener {
        void onStrokeGradientSelected(int position);
    }

    public interface GradientClearListener {
        void onBgGradientSelected(int position);
    }

    public interface GradientModeListener {
        void onGradientCleared(int position);
    }

    private final int[] gradientIds;
    private final GradientSelectListener selectListener;
    private final GradientPreviewListener previewListener;
    private final GradientClearListener clearListener;
    private final GradientModeListener modeListener;
    /**
     * -1 means no swatch is checked.
     */
    private int selectedIndex = -1;

    public GradientAdapter(int[] gradientIds, GradientSelectListener selectListener, GradientPreviewListener previewListener, GradientClearListener clearListener, GradientModeListener modeListener) {
        this.gradientIds = gradientIds;
        this.selectListener = selectListener;
        this.previewListener = previewListener;
        this.clearListener = clearListener;
        this.modeListener = modeListener;
    }

    @Override
    public int getItemCount() {
        return gradientIds.length;
    }

    @Override
    public ColorAdapter.SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorAdapter.SwatchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorAdapter.SwatchHolder holder = (ColorAdapter.SwatchHolder) viewHolder;
        holder.colorView.setBackgroundResource(gradientIds[position]);
        holder.colorView.setOnClickListener(v -> {
            // A full rebind is what clears the old check mark and shows the new one.
            selectedIndex = position;
            notifyDataSetChanged();
            // Any listener may be null; the ones present are called in this fixed order, after the
            // check mark moves.
            if (selectListener != null) {
                selectListener.onTextGradientSelected(position);
            }
            if (previewListener != null) {
                previewListener.onStrokeGradientSelected(position);
            }
            if (clearListener != null) {
                clearListener.onBgGradientSelected(position);
            }
            if (modeListener != null) {
                modeListener.onGradientCleared(position);
            }
        });
        // Set on every bind because holders are recycled and may still show an old check.
        holder.checkView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Pass -1 to clear the check without calling any listener.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
}
