/*
 * Runs when the balance-check dialog's button is pressed and decides whether the wallet covers the
 * DTH amount typed into DTHCustomerInfo. The balance shown in balanceView and the typed amount are
 * both parsed as BigDecimal, and text that cannot be parsed counts as zero. If there is a
 * shortfall, AddMoney opens for the difference. Otherwise payment goes straight to proceedToPay
 * with the stored check token.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.RechargeBillPayment.DTHCustomerInfo;
import com.fennotro.razorpay.AddMoney;

import java.math.BigDecimal;

public class DTHAddMoneyClickListener implements View.OnClickListener {
    public final DTHCustomerInfo info;
    public final AlertDialog dialog;
    public final TextView balanceView;

    public DTHAddMoneyClickListener(DTHCustomerInfo info, AlertDialog checkBalanceDialog, TextView balanceView) {
        this.info = info;
        this.dialog = checkBalanceDialog;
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

        BigDecimal rechargeAmount;
        try {
            rechargeAmount = new BigDecimal(info.amountInput.getText().toString().trim());
        } catch (Exception e) {
            rechargeAmount = BigDecimal.ZERO;
        }
        // Example: a balance of 150.50 against an amount of 200 gives a shortfall of 49.50, sent
        // as "49.5". A balance equal to the amount takes the else branch.
        if (allowedBalance.compareTo(rechargeAmount) < 0) {
            final BigDecimal amountToAdd = rechargeAmount.subtract(allowedBalance);
            Intent intent = new Intent(info, AddMoney.class);
            // stripTrailingZeros alone would turn 100 into 1E+2; toPlainString writes it back as
            // "100" so the extra holds no exponent.
            intent.putExtra("amount", amountToAdd.stripTrailingZeros().toPlainString());
            info.startActivityForResult(intent, 999);
        } else {
            info.proceedToPay(info.checkToken);
        }
    }
}
