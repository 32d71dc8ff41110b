/*
 * The dialog and spinner are static, so all helpers share one pair. The list's adapter reports
 * ticks to onSelectionChanged, which rebuilds chosenList and the spinner text, and OkClickListener
 * later reads chosenList.
 */
package app.multiselect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.anurag.multiselectionspinner.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-selection dialog of the Multi-Selection-Spinner library (its MultiSelectionSpinnerDialog):
 * holds the dialog and the spinner it fills, and keeps the items ticked in the dialog's list,
 * showing them on the spinner joined with ",".
 */
public class MultiSelectionHelper {
    public static Dialog dialog;
    public static MultiSpinner spinner;

    public interface SpinnerCallback {
        void onItemSelected(List<String> selectedItems);
    }

    public Context context;
    public List<String> chosenList = new ArrayList<>();

    public MultiSelectionHelper(Context context) {
        this.context = context;
    }

    /** Called by the list when the ticked items change. */
    public void onSelectionChanged(List<String> selectedItems) {
        // A fresh copy is made each time, so a list already handed to a callback is not changed by
        // later ticks.
        chosenList = new ArrayList<>(selectedItems);
        // remove(Object) drops only the first empty entry, so ["A", "", "B"] shows as "A,B".
        chosenList.remove("");
        // Without a spinner the list is still kept; only the text update is skipped.
        if (spinner != null) {
            spinner.setText(TextUtils.join(",", chosenList));
        }
    }
}
