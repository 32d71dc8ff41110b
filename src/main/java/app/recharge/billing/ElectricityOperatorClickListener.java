/*
 * Applies an operator picked from a list dialog to the electricity screen. The Operator at the
 * clicked position puts its id into operatorIdView and its name into providerInput, and then the
 * dialog closes.
 */
package app.recharge.billing;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.Electricity;

import app.api.Operator;

public class ElectricityOperatorClickListener implements AdapterView.OnItemClickListener {

    public final Electricity electricityScreen;
    public final ListView operatorList;
    public final AlertDialog dialog;

    public ElectricityOperatorClickListener(Electricity electricityScreen, ListView operatorList, AlertDialog dialog) {
        this.electricityScreen = electricityScreen;
        this.operatorList = operatorList;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from operatorList rather than parent, so that list's adapter must hold
        // Operator items or this cast fails.
        Operator o = (Operator) operatorList.getItemAtPosition(position);
        electricityScreen.operatorIdView.setText(o.operatorId);
        electricityScreen.providerInput.setText(o.operatorName);
        dialog.dismiss();
    }
}
