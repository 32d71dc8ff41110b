/*
 * Handles a pick from the operator list in a dialog on the Landline screen. The chosen Operator's
 * ID and name are copied into the screen's operatorId and operatorName fields, and then the dialog
 * closes.
 */
package app.recharge.billing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.Landline;

import app.api.Operator;
import androidx.appcompat.app.AlertDialog;

public class LandlineItemClickListener implements AdapterView.OnItemClickListener {
    public final Landline landline;
    public final ListView listView;
    public final AlertDialog dialog;

    public LandlineItemClickListener(Landline landline, ListView listView, AlertDialog dialog) {
        this.landline = landline;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the stored listView and is cast to Operator. Any other item type in
        // the adapter throws ClassCastException.
        Operator item = (Operator) listView.getItemAtPosition(position);
        landline.operatorId.setText(item.operatorId);
        landline.operatorName.setText(item.operatorName);
        dialog.dismiss();
    }
}
