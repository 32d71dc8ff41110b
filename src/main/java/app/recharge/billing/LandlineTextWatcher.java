/*
 * Reacts to each text change on the field it is attached to. It clears the Landline amount and
 * shows the account layout only when the current operatorId is listed in landlineOperatorIds.
 */
package app.recharge.billing;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fennotro.RechargeBillPayment.Landline;

public class LandlineTextWatcher implements TextWatcher {

    public final Landline landline;

    public LandlineTextWatcher(Landline landline) {
        this.landline = landline;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The amount is cleared on every change, so any earlier amount must be entered again.
        landline.amount.setText("");

        // The operator ID is trimmed before the lookup, so padded text still matches a listed ID.
        final String oprId = landline.operatorId.getText().toString().trim();

        if (landline.landlineOperatorIds.contains(oprId)) {
            landline.accountLayout.setVisibility(View.VISIBLE);
        } else {
            landline.accountLayout.setVisibility(View.GONE);
        }
    }
}
