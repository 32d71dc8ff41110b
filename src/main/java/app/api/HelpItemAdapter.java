/*
 * Shows help sections in an ArrayAdapter. Each row shows the section's name as its title and adds
 * one TextView per line, rendering that line's HTML.
 */
package app.api;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import java.util.ArrayList;

/**
 * Help sections: each row shows its title and its lines, which hold HTML.
 */
public class HelpItemAdapter extends ArrayAdapter<NamedStringList> {
    public final int rowLayout;

    public HelpItemAdapter(Context context, int rowLayout, ArrayList<NamedStringList> sections) {
        super(context, rowLayout, sections);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated each time and the recycled view is ignored, because lines are
        // appended to the container and a reused row would keep the previous section's lines.
        view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        NamedStringList section = getItem(position);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(section.name);
        LinearLayout lines = view.findViewById(R.id.linear);
        for (String line : section.values) {
            TextView text = new TextView(getContext());
            // Legacy mode separates block elements such as paragraphs with blank lines.
            text.setText(Html.fromHtml(line, Html.FROM_HTML_MODE_LEGACY));
            lines.addView(text);
        }
        return view;
    }
}
