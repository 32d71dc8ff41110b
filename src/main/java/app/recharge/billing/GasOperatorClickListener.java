/*
 * Applies an operator picked from a list dialog to the gas screen. The Operator at the clicked
 * position puts its id into operatorIdView and its name into providerInput, and then the dialog
 * closes.
 */
package app.recharge.billing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.Gas;

import app.api.Operator;

public class GasOperatorClickListener implements AdapterView.OnItemClickListener {

    public final Gas gasScreen;
    public final ListView operatorList;
    public final androidx.appcompat.app.AlertDialog dialog;

    public GasOperatorClickListener(Gas gasScreen, ListView operatorList, androidx.appcompat.app.AlertDialog dialog) {
        this.gasScreen = gasScreen;
        this.operatorList = operatorList;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from operatorList rather than parent, so that list's adapter must hold
        // Operator items or this cast fails.
        Operator o = (Operator) operatorList.getItemAtPosition(position);
        gasScreen.operatorIdView.setText(o.operatorId);
        gasScreen.providerInput.setText(o.operatorName);
        dialog.dismiss();
    }
}
