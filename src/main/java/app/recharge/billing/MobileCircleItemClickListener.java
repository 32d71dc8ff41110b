/*
 * Handles a pick from the circle list dialog. It writes the chosen Circle's id and name into the
 * activity's circle id text and circle field, closes the dialog, and fetches plans again for the
 * new selection.
 */
package app.recharge.billing;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.MobileActivity;

import app.api.Circle;

public class MobileCircleItemClickListener implements AdapterView.OnItemClickListener {

    public final MobileActivity activity;
    public final ListView listView;
    public final AlertDialog dialog;

    public MobileCircleItemClickListener(MobileActivity activity,ListView listView, AlertDialog dialog){
        this.activity = activity;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItemAtPosition returns the adapter's own object, so the list's adapter must hold
        // Circle items or this cast fails.
        Circle circle = (Circle) listView.getItemAtPosition(position);
        activity.circleIdText.setText(circle.circleId);
        activity.circleInput.setText(circle.circleName);
        dialog.dismiss();
        // Fetch Plans
        activity.fetchPlans();
    }
}
