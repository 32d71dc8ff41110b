/*
 * Adapter for pickers and spinners that renders each item in operator_row with the icon at the
 * same index. Items are shown through their toString, so any list of named objects works. Icons
 * are matched by position only, so the two lists must stay in the same order.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import java.util.ArrayList;

/**
 * Rows of operators (any item whose toString is its name) with the icon at the same position,
 * for pickers and spinners; the icon list may be shorter or empty.
 */
public class OperatorAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<?> operators;
    public final ArrayList<Bitmap> icons;

    public OperatorAdapter(Context context, ArrayList<?> operators, ArrayList<Bitmap> icons) {
        this.context = context;
        this.operators = operators;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return operators.size();
    }

    @Override
    public Object getItem(int position) {
        return operators.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, which is why every field below is set again
        // for each position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.operator_row, parent, false);
        ImageView ivOperator = view.findViewById(R.id.ivOperator);
        // Positions past the end of the icon list get no icon instead of an index error.
        Bitmap icon = position < icons.size() ? icons.get(position) : null;
        ivOperator.setImageBitmap(icon);
        // GONE removes the empty image from the layout, so the name takes its place.
        ivOperator.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvOperator)).setText(String.valueOf(operators.get(position)));
        return view;
    }
}
