/*
 * Builds one plain CheckBox per item and keeps the tick states in a parallel boolean array, so
 * ticks survive view recycling. After every change it rescans the whole array and sends the helper
 * the ticked texts in list order.
 */
package app.multiselect.dialog.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.multiselect.dialog.MultiSelectionHelper;

/**
 * The list of the multi-selection dialog (the library's MultiSelectionRecyclerAdapter): one check
 * box per item; each change reports the ticked items, in list order, to the helper.
 */
public class MultiSelectionAdapter extends RecyclerView.Adapter<MultiSelectionAdapter.ItemHolder> {
    public boolean isImageIncluded;
    public List<String> items;
    /**
     * Sized from items at construction, so items must not grow afterwards, or indexing runs past
     * the array's end.
     */
    public boolean[] checked;
    /**
     * Must be set before the first tick, since every change calls it.
     */
    public MultiSelectionHelper helper;

    public MultiSelectionAdapter(boolean isImageIncluded, List<String> items) {
        this.isImageIncluded = isImageIncluded;
        this.items = items;
        this.checked = new boolean[items.size()];
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public ItemHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // Clearing the old listener first keeps setChecked from firing a recycled row's previous
        // listener and writing this row's state into another position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(items.get(position));
        holder.checkBox.setChecked(checked[position]);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // getAdapterPosition gives the row's current position, not the one it had at bind
                // time.
                checked[holder.getAdapterPosition()] = isChecked;
                List<String> selected = new ArrayList<>();
                // Ticking C and then A in [A, B, C] sends [A, C], in list order rather than click
                // order.
                for (int i = 0; i < items.size(); i++) {
                    if (checked[i]) {
                        selected.add(items.get(i));
                    }
                }
                helper.onSelectionChanged(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
