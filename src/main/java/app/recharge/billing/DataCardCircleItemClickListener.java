/*
 * Handles a pick from the circle list in a dialog on DataCard. The chosen Circle's ID and name are
 * written into the card's circleId and circleName fields, and then the dialog closes.
 */
package app.recharge.billing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.RechargeBillPayment.DataCard;

import app.api.Circle;
import androidx.appcompat.app.AlertDialog;

public class DataCardCircleItemClickListener implements AdapterView.OnItemClickListener {
    public final DataCard card;
    public final ListView listView;
    public final AlertDialog dialog;

    public DataCardCircleItemClickListener(DataCard card, ListView listView, AlertDialog dialog) {
        this.card = card;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the stored listView and is cast to Circle. The list's adapter must
        // hold Circle objects, or this throws ClassCastException.
        Circle item = (Circle) listView.getItemAtPosition(position);
        card.circleId.setText(item.circleId);
        card.circleName.setText(item.circleName);
        dialog.dismiss();
    }
}
