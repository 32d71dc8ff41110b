/*
 * Handles a pick from the operator list dialog. It writes the chosen Recipient's id and name into
 * the activity's operator id text and operator field, closes the dialog, and fetches plans again,
 * following the same flow as the circle picker.
 */
package app.recharge.billing;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.MobileActivity;

import app.api.Recipient;

public class MobileOperatorItemClickListener implements AdapterView.OnItemClickListener {
    public final MobileActivity activity;
    public final ListView listView;
    public final AlertDialog dialog;
    public MobileOperatorItemClickListener(MobileActivity activity, ListView listView, AlertDialog dialog) {
        this.activity = activity; this.listView = listView; this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's adapter must hold Recipient items for this cast to succeed.
        Recipient recipient = (Recipient) listView.getItemAtPosition(position);
        activity.operatorIdText.setText(recipient.id);
        activity.operatorInput.setText(recipient.name);
        dialog.dismiss();
        activity.fetchPlans();
    }
}
