/*
 * Runs when the insurance balance-check dialog button is pressed and compares the shown wallet
 * balance with the premium stored on InsuranceConfirm. Both values are parsed as BigDecimal, and
 * failures count as zero. If the balance is short, AddMoney opens for the difference. Otherwise
 * proceedToPay runs with the stored check token.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.RechargeBillPayment.InsuranceConfirm;
import com.fennotro.razorpay.AddMoney;

import java.math.BigDecimal;

public class InsuranceAddMoneyClickListener implements View.OnClickListener {
    public final InsuranceConfirm confirm;
    public final AlertDialog dialog;
    public final TextView balanceView;

    public InsuranceAddMoneyClickListener(InsuranceConfirm confirm, AlertDialog dialog, TextView balanceView) {
        this.confirm = confirm;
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

        BigDecimal premium;
        try {
            // confirm.amount is parsed untrimmed, so a null value or padded text counts as a zero
            // premium.
            premium = new BigDecimal(confirm.amount);
        } catch (Exception e) {
            premium = BigDecimal.ZERO;
        }
        // Example: a balance of 500 against a premium of 750.25 gives 250.25 to add. A balance of
        // 750.25 or more pays directly.
        if (allowedBalance.compareTo(premium) < 0) {
            final BigDecimal amountToAdd = premium.subtract(allowedBalance);
            Intent intent = new Intent(confirm, AddMoney.class);
            intent.putExtra("amount", amountToAdd.stripTrailingZeros().toPlainString());
            confirm.startActivityForResult(intent, 999);
        } else {
            confirm.proceedToPay(confirm.checkToken);
        }
    }
}
