/*
 * Runs when the add-money button of the landline confirmation dialog is tapped. It compares the
 * balance shown in a text view with the bill amount. If the balance is short, it opens the
 * add-money screen for the shortfall; otherwise it submits the bill payment directly with the
 * activity's check token.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.RechargeBillPayment.LandlineBillConfirm;
import com.fennotro.razorpay.AddMoney;

import java.math.BigDecimal;

public class LandlineAddMoneyClickListener implements View.OnClickListener {
    public final LandlineBillConfirm confirmActivity;
    public final AlertDialog dialog;
    public final TextView amountView;

    public LandlineAddMoneyClickListener(LandlineBillConfirm confirmActivity, AlertDialog dialog, TextView amountView) {
        this.confirmActivity = confirmActivity;
        this.dialog = dialog;
        this.amountView = amountView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BigDecimal currentBalance;
        // Empty or unparseable balance text is treated as zero, so the whole amount counts as the
        // shortfall.
        try {
            currentBalance = new BigDecimal(amountView.getText().toString().trim());
        } catch (Exception e) {
            currentBalance = BigDecimal.ZERO;
        }
        BigDecimal requiredAmount;
        try {
            // An unparseable bill amount becomes zero, so any non-negative balance leads straight
            // to submission.
            requiredAmount = new BigDecimal(confirmActivity.amount);
        } catch (Exception e) {
            requiredAmount = BigDecimal.ZERO;
        }

        if (currentBalance.compareTo(requiredAmount) < 0) {
            BigDecimal diff = requiredAmount.subtract(currentBalance);
            Intent intent = new Intent(confirmActivity, AddMoney.class);
            // Example: a balance of 40.50 and an amount of 100 give 59.50, which is sent as
            // "59.5". Using stripTrailingZeros with toPlainString drops trailing zeros without
            // producing exponent forms such as 1E+2.
            intent.putExtra("amount", diff.stripTrailingZeros().toPlainString());
            // The add-money result comes back to the activity under request code 999.
            confirmActivity.startActivityForResult(intent, 999);
        } else {
            confirmActivity.submitRecharge(confirmActivity.checkToken);
        }
    }
}
