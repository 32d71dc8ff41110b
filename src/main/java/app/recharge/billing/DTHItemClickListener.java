/*
 * Handles a pick from the operator list in a dialog on DTHActivity. The chosen Operator's ID and
 * name are copied into the activity's operatorId and operatorName fields, and then the dialog
 * closes.
 */
package app.recharge.billing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.DTHActivity;

import app.api.Operator;
import androidx.appcompat.app.AlertDialog;

public class DTHItemClickListener implements AdapterView.OnItemClickListener {

    public final DTHActivity activity;
    public final ListView listView;
    public final AlertDialog dialog;

    public DTHItemClickListener(DTHActivity activity, ListView listView, AlertDialog dialog) {
        this.activity = activity;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the stored listView, not the parent argument, and is cast to
        // Operator. Any other item type throws ClassCastException.
        Operator item = (Operator) listView.getItemAtPosition(position);
        activity.operatorId.setText(item.operatorId);
        activity.operatorName.setText(item.operatorName);
        dialog.dismiss();
    }
}
