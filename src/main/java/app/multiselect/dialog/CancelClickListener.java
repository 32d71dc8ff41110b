/*
 * Dismisses the shared static dialog. chosenList and the spinner text keep the ticks already made,
 * and no callback runs.
 */
package app.multiselect.dialog;

import android.view.View;

/** Cancel of the multi-selection dialog: closes it. */
public class CancelClickListener implements View.OnClickListener {
    public MultiSelectionHelper helper;

    public CancelClickListener(MultiSelectionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        MultiSelectionHelper.dialog.dismiss();
    }
}
