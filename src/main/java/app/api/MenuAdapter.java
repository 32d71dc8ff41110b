/*
 * List adapter that pairs titles with icon resource ids by position. Each row is built from
 * menu_view, with the icon in imageView and the title in textView.
 */
package app.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    public ArrayList<Integer> icons;
    public ArrayList<String> titles;
    public Context context;

    public MenuAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> images) {
        this.context = context;
        this.titles = titles;
        this.icons = images;
    }

    @Override
    public int getCount() {
        // The count follows titles. icons must hold at least as many entries, or getView throws
        // IndexOutOfBoundsException.
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The recycled view passed in is discarded, so every call inflates a new row with no
        // parent.
        view = inflater.inflate(R.layout.menu_view, null); // Create a new view into the list.

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView); // Get ImageView view of the menu.
        TextView textView = (TextView) view.findViewById(R.id.textView); // Get TextView view of the menu.

        imageView.setImageResource(icons.get(i));
        textView.setText(titles.get(i));

        return view;
    }
}
