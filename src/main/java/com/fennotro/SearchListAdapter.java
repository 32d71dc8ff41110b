/*
 * Serves as the list adapter for search screens and filters its rows by the text of each row. The
 * adapter shows a copy of the rows, while the full list stays in the rows field. RowFilter looks
 * through that full list on every search and replaces the shown copy with the matches, so clearing
 * the search brings back every row.
 */
package com.fennotro;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * The adapter of a search list: it keeps all the rows it was given, and its RowFilter shows those
 * whose text (toString) holds the search text, ignoring case. A screen names its filter by
 * extending RowFilter in its own adapter.
 */
public class SearchListAdapter<T> extends ArrayAdapter<T> {
    /**
     * The full set. It is not changed by filtering, so a narrower search can widen again later.
     */
    private final ArrayList<T> rows;

    public SearchListAdapter(Context context, ArrayList<T> rows) {
        // The adapter gets its own copy, which clear and addAll change when a filter is published.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(rows));
        this.rows = rows;
    }

    public class RowFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            ArrayList<T> found = new ArrayList<>();
            // The search is case-insensitive: "AB" matches a row "xaby". An empty search matches
            // every row.
            String query = text.toString().toLowerCase();
            for (T row : rows) {
                if (row.toString().toLowerCase().contains(query)) {
                    found.add(row);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence text, FilterResults results) {
            // The shown rows become exactly the matches, in the order of the full list.
            clear();
            addAll((ArrayList<T>) results.values);
        }
    }
}
