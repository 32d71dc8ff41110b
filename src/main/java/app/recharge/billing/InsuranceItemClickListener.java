/*
 * Handles a pick from the insurer list in a dialog on the Insurance screen. The chosen Operator's
 * ID and name are copied into the screen's operatorId and operatorName fields, and then the dialog
 * closes.
 */
package app.recharge.billing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.Insurance;

import app.api.Operator;
import androidx.appcompat.app.AlertDialog;

public class InsuranceItemClickListener implements AdapterView.OnItemClickListener {
    public final Insurance insurance;
    public final ListView listView;
    public final AlertDialog dialog;

    public InsuranceItemClickListener(Insurance insurance, ListView listView, AlertDialog dialog) {
        this.insurance = insurance;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the stored listView, not the parent argument, and is cast to
        // Operator. Any other item type throws ClassCastException.
        Operator item = (Operator) listView.getItemAtPosition(position);
        insurance.operatorId.setText(item.operatorId);
        insurance.operatorName.setText(item.operatorName);
        dialog.dismiss();
    }
}
