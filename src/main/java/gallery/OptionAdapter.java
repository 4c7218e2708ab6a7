/*
 * Shows a row of option labels, each paired by position with a Float value, and keeps one of them
 * highlighted. A tap records the index, redraws all rows and passes that position's value and
 * label to the listener; select sets the highlight from code without calling the listener. The
 * values list sets the row count, so labels and ThemeTemplates.slotIds need an entry at every
 * value position.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.raltedor.beforeaftercollages.R;
import templates.ThemeTemplates;

public class OptionAdapter  extends RecyclerView.Adapter {

    private Context context;

    private ArrayList values;
    private final ArrayList labels;
    private final OnOptionSelectedListener listener;
    /**
     * -1 highlights no option, since no row position equals it.
     */
    private int selectedIndex = -1;

    public void select(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(Float value, String label);
    }

    public OptionAdapter(Context context, ArrayList values, ArrayList labels, OnOptionSelectedListener listener) {
        this.context = context;
        this.values = values;
        this.labels = labels;
        this.listener = listener;
    }

    private void onItemClick(int position, View view) {
        selectedIndex = position;
        notifyDataSetChanged();
        if (listener != null)
            listener.onOptionSelected((Float) values.get(position), (String) labels.get(position));

    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        this.bindOption((OptionHolder) holder, position);
    }

    /**
     * Each row's background comes from slotIds at the same position, so the order of that array
     * decides how the rows look. The click listener keeps the position from this bind, which
     * matches the lists because this adapter never changes them.
     */
    public void bindOption(OptionAdapter.OptionHolder holder, int position) {
        holder.label.setOnClickListener(view -> onItemClick(position,view));
        holder.label.setText((CharSequence) this.labels.get(position));
        holder.label.setBackgroundResource(ThemeTemplates.slotIds[position]);
        // The selected option's label takes the highlight colour of its text colour list.
        holder.label.setSelected(selectedIndex == position);
    }

    @Override
    public OptionAdapter.OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionAdapter.OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.option, parent, false));
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        TextView label;

        public OptionHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.label);
        }
    }

}
