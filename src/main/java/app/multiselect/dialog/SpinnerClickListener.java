/*
 * Shows the static dialog whichever spinner was tapped; the spinner kept here is not consulted,
 * and the dialog must be set before the first tap.
 */
package app.multiselect.dialog;

import android.view.View;

import com.anurag.multiselectionspinner.MultiSpinner;

/** A tap on the multi-selection spinner opens its dialog. */
public class SpinnerClickListener implements View.OnClickListener {
    public MultiSpinner spinner;

    public SpinnerClickListener(MultiSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View view) {
        MultiSelectionHelper.dialog.show();
    }
}
