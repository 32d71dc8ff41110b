package app.recharge.billing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.Electricity;

import app.api.OperatorInfo;

/**
 * Fills the electricity form from the operator picked in the dialog.
 */
public class ElectricityOperatorClickListener implements AdapterView.OnItemClickListener {

    public final Electricity electricityScreen;
    public final ListView operatorList;
    public final b.b.c.h_2 dialog;

    public ElectricityOperatorClickListener(Electricity electricityScreen, ListView operatorList, b.b.c.h_2 dialog) {
        this.electricityScreen = electricityScreen;
        this.operatorList = operatorList;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must hold OperatorInfo items, or this cast throws ClassCastException.
        OperatorInfo o = (OperatorInfo) operatorList.getItemAtPosition(position);
        electricityScreen.operatorIdView.setText(o.id);
        electricityScreen.providerInput.setText(o.name);
        // The dialog closes only after both fields are set.
        dialog.dismiss();
    }
}
