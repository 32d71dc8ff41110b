/*
 * ArrayAdapter over note strings. getView inflates a new row from the given layout for every
 * position and fills its txt view with the note parsed as HTML.
 */
package app.core.api;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import java.util.ArrayList;

/**
 * Rows of the notes dialog: each note rendered as HTML.
 */
public class NewsListAdapter extends ArrayAdapter<String> {
    public int layoutResourceId;

    public NewsListAdapter(Context context, int layoutResourceId, ArrayList<String> notes) {
        super(context, layoutResourceId, notes);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list adds the row to its parent itself.
        View row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        TextView text = row.findViewById(R.id.txt);
        // This fromHtml overload with a mode flag exists from API level 24.
        text.setText(Html.fromHtml(getItem(position), Html.FROM_HTML_MODE_COMPACT));
        return row;
    }
}
