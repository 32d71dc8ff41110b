/*
 * Passes helper.chosenList itself to the callback, then dismisses the dialog; because
 * onSelectionChanged replaces that list instead of editing it, the list the callback holds stays
 * fixed.
 */
package app.multiselect.dialog;

import android.view.View;

/** OK of the multi-selection dialog: hands the ticked items to the callback and closes it. */
public class OkClickListener implements View.OnClickListener {
    public MultiSelectionHelper helper;
    public MultiSelectionHelper.SpinnerCallback callback;

    public OkClickListener(MultiSelectionHelper helper, MultiSelectionHelper.SpinnerCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onItemSelected(helper.chosenList);
        MultiSelectionHelper.dialog.dismiss();
    }
}
