/*
 * Dismisses the reset dialog, empties the DataCard form's number, operator name, circle name and
 * amount fields, then finishes the activity.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.DataCard;

import androidx.appcompat.app.AlertDialog;

public class DataCardResetClickListener implements View.OnClickListener {

    public final DataCard card;
    public final AlertDialog dialog;

    public DataCardResetClickListener(DataCard card, AlertDialog dialog) {
        this.card = card;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // operatorId and circleId are not touched here, unlike the DTH reset, which sets
        // operatorId to "0".
        card.number.setText("");
        card.operatorName.setText("");
        card.circleName.setText("");
        card.amount.setText("");
        card.finish();
    }
}
