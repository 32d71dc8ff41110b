/*
 * Stand-in for com.chivorn.smartmaterialspinner.SmartMaterialSpinner (the SmartMaterialSpinner
 * library, not served here): a spinner that takes its items as a list and shows each item's
 * toString(). Only the members the app calls; the selection and listener methods are the
 * platform spinner's own.
 */
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

public class SmartMaterialSpinner<T> extends AppCompatSpinner {
    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(List<T> items) {
        setAdapter(new ArrayAdapter<T>(getContext(), android.R.layout.simple_spinner_dropdown_item, items));
    }
}
