/*
 * Runs when the gas bill's balance-check dialog button is pressed and compares the shown wallet
 * balance with the bill amount stored on GasBillConfirm. Both values are parsed as BigDecimal, and
 * failures count as zero. If there is a shortfall, AddMoney opens for the difference. Otherwise
 * proceedToPay runs with the stored check token.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.RechargeBillPayment.GasBillConfirm;
import com.fennotro.razorpay.AddMoney;

import java.math.BigDecimal;

public class GasBalanceClickListener implements View.OnClickListener {
    public final GasBillConfirm gasConfirm;
    public final AlertDialog dialog;
    public final TextView balanceView;

    public GasBalanceClickListener(GasBillConfirm gasConfirm, AlertDialog dialog, TextView balanceView) {
        this.gasConfirm = gasConfirm;
        this.dialog = dialog;
        this.balanceView = balanceView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BigDecimal allowedBalance;
        try {
            allowedBalance = new BigDecimal(balanceView.getText().toString().trim());
        } catch (Exception e) {
            allowedBalance = BigDecimal.ZERO;
        }

        BigDecimal gasBillAmount;
        try {
            // The amount string is parsed as stored, without trim, so a null value or surrounding
            // spaces make it count as zero.
            gasBillAmount = new BigDecimal(gasConfirm.amount);
        } catch (Exception e) {
            gasBillAmount = BigDecimal.ZERO;
        }
        // Example: a balance of 80 against a bill of 120.00 gives 40.00, which is sent as "40".
        // Equal values skip AddMoney.
        if (allowedBalance.compareTo(gasBillAmount) < 0) {
            final BigDecimal amountToAdd = gasBillAmount.subtract(allowedBalance);
            Intent intent = new Intent(gasConfirm, AddMoney.class);
            intent.putExtra("amount", amountToAdd.stripTrailingZeros().toPlainString());
            gasConfirm.startActivityForResult(intent, 999);
        } else {
            gasConfirm.proceedToPay(gasConfirm.checkToken);
        }
    }
}
