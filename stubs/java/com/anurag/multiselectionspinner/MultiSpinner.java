/*
 * Stand-in for com.anurag.multiselectionspinner.MultiSpinner (the Multi-Selection-Spinner library,
 * not served here): the text view that shows the chosen items and opens the selection dialog when
 * tapped. The app builds the dialog itself (app.multiselect.dialog), so only the view is needed.
 */
package com.anurag.multiselectionspinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MultiSpinner extends AppCompatTextView {
    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
