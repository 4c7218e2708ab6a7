/*
 * Shows a scrolling row of color swatches built from color strings and marks one of them, the
 * selected index, with a check image. A tap on a swatch stores its position as the selection,
 * rebinds every row so the check moves, then passes the position to up to four listeners in a
 * fixed order. setSelectedIndex moves the check from outside code without calling any listener.
 */
package com.raltedor.beforeaftercollages;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


public class ColorAdapter extends RecyclerView.Adapter {

    /**
     * One swatch per entry, and each entry must be a string that Color.parseColor accepts, such as
     * "#RRGGBB".
     */
    private String[] colors;
    /**
     * Any of the four listeners may be null, and a null listener is skipped on tap.
     */
    private OnColorSelectListener selectListener;
    private OnColorTapListener tapListener;
    private OnColorPickedListener pickListener;
    private OnColorChosenListener chooseListener;

    /**
     * Starts at the first swatch and is never range-checked, so a value outside 0..length-1 leaves
     * every check hidden.
     */
    private int selectedIndex = 0;

    public ColorAdapter(String[] colors, OnColorSelectListener selectListener, OnColorPickedListener pickListener, OnColorTapListener tapListener, OnColorChosenListener chooseListener) {
        this.colors = colors;
        this.selectListener = selectListener;
        this.tapListener = tapListener;
        this.pickListener = pickListener;
        this.chooseListener = chooseListener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only SwatchHolder, so this cast holds.
        bindSwatch((SwatchHolder)holder, position);
    }

    public static class SwatchHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public ImageView checkView;

        public SwatchHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.colorSwatch);
            checkView = itemView.findViewById(R.id.colorCheck);
        }
    }


    public void bindSwatch(SwatchHolder holder, final int position) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
        // entry fails when its row is bound.
        holder.colorView.setBackgroundColor(Color.parseColor(colors[position]));

        holder.colorView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The position captured at bind time is stored first, and notifyDataSetChanged
                // rebinds every row, which hides the old check and shows the new one.
                selectedIndex = position;
                notifyDataSetChanged();

                // The listeners run in the order select, tap, pick, choose, all with the same
                // position and after the selection has already moved.
                if (selectListener != null) {
                    selectListener.onColorSelected(position);
                }

                if (tapListener != null) {
                    tapListener.onColorTapped(position);
                }

                if (pickListener != null) {
                    pickListener.onColorPicked(position);
                }

                if (chooseListener != null) {
                    chooseListener.onColorChosen(position);
                }
            }
        });

        // INVISIBLE keeps the check's space in the layout, so swatches don't shift as the
        // selection changes.
        holder.checkView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);


        SwatchHolder holder = new SwatchHolder(view);
        return holder;
    }

    /**
     * For example, setSelectedIndex(2) rebinds all rows and shows the check on the third swatch,
     * and no listener is notified.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public interface OnColorSelectListener {
        void onColorSelected(int position);
    }
    public interface OnColorTapListener {
        void onColorTapped(int position);
    }

    public interface OnColorPickedListener {
        void onColorPicked(int position);
    }

    public interface OnColorChosenListener {
        void onColorChosen(int position);
    }
}
