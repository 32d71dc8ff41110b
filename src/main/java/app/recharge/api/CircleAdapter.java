/*
 * Uses the platform's one-line row layout, whose text view shows each Circle's toString() value.
 */
package app.recharge.api;

import android.content.Context;

import java.util.ArrayList;

import app.api.Circle;

/**
 * Rows of circle names for the circle picker.
 */
public class CircleAdapter extends android.widget.ArrayAdapter<Circle> {
    public CircleAdapter(Context context, ArrayList<Circle> circles) {
        super(context, android.R.layout.simple_list_item_1, circles);
    }
}
