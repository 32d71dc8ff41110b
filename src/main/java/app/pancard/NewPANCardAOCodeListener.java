/*
 * Onto each selection, copies the chosen AOCode's four values into NewPANCard's text views; a
 * spinner also reports its initial selection, so the fields fill as soon as the list is set.
 */
package app.pancard;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.offline_services.NewPANCard;

/**
 * Reacts to the AO code spinner. It copies the chosen code's area, type, range and number into
 * their fields and sends nothing.
 */
public class NewPANCardAOCodeListener implements AdapterView.OnItemSelectedListener {
    public final NewPANCard panCard;

    public NewPANCardAOCodeListener(NewPANCard panCard) {
        this.panCard = panCard;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from panCard's own spinner, not from parent, so that spinner's adapter
        // must hold AOCode objects or the cast fails.
        NewPANCard.AOCode item = (NewPANCard.AOCode) panCard.aoCodeSpinner.getItemAtPosition(position);
        panCard.txtAreaCode.setText(item.areaCode);
        panCard.txtAOType.setText(item.aoType);
        panCard.txtRangeCode.setText(item.rangeCode);
        panCard.txtAONumber.setText(item.aoNumber);
    }

    /**
     * When the selection is cleared, the four fields keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
