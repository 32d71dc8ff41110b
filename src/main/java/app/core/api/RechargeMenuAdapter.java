/*
 * Turns a list of StatusMessage tiles into menu cells: getView inflates itemLayout for a cell,
 * then puts the tile's code into the image and its message into the text.
 */
package app.core.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import app.api.StatusMessage;

import java.util.ArrayList;

/**
 * Tiles of the recharge menu: the icon (a drawable id held in code) over the label (message).
 */
public class RechargeMenuAdapter extends ArrayAdapter<StatusMessage> {
    /**
     * Layout inflated for every cell; it must contain an ImageView with id imageView and a
     * TextView with id textView.
     */
    public final int itemLayout;

    public RechargeMenuAdapter(Context context, int itemLayout, ArrayList<StatusMessage> tiles) {
        super(context, itemLayout, tiles);
        this.itemLayout = itemLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        StatusMessage tile = getItem(position);
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(tile.code);
        ((TextView) view.findViewById(R.id.textView)).setText(tile.message);
        return view;
    }
}
