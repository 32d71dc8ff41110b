/*
 * Decides, when the dialog's button is clicked, whether the wallet balance covers the mobile
 * recharge. The balance comes from balanceView and the recharge amount from the confirm screen's
 * amount string, both as BigDecimal. If the balance is lower, the shortfall is sent to AddMoney;
 * otherwise submitRecharge runs with the screen's checkToken.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.RechargeBillPayment.MobileRechargeConfirm;
import com.fennotro.razorpay.AddMoney;

import java.math.BigDecimal;

public class MobileAddMoneyListener implements View.OnClickListener {

    public final MobileRechargeConfirm confirmScreen;
    public final AlertDialog dialog;
    public final TextView balanceView;

    public MobileAddMoneyListener(MobileRechargeConfirm confirmScreen, AlertDialog dialog, TextView balanceView) {
        this.confirmScreen = confirmScreen;
        this.dialog = dialog;
        this.balanceView = balanceView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        BigDecimal value;
        try {
            // Text that is not a number, including an empty field, counts as zero.
            value = new BigDecimal(balanceView.getText().toString().trim());
        } catch (Exception e) {
            value = BigDecimal.ZERO;
        }

        BigDecimal total;
        try {
            // A null or non-numeric amount also becomes zero, so any balance then covers it and
            // the recharge is submitted.
            total = new BigDecimal(confirmScreen.amount);
        } catch (Exception e) {
            total = BigDecimal.ZERO;
        }

        // Example: balance 20 and amount 199.00 leave a shortfall of 179.00, sent as "179"; equal
        // amounts go straight to submitRecharge.
        if (value.compareTo(total) < 0) {
            BigDecimal diff = total.subtract(value);
            Intent intent = new Intent(confirmScreen, AddMoney.class);
            intent.putExtra("amount", diff.stripTrailingZeros().toPlainString());
            confirmScreen.startActivityForResult(intent, 999);
        } else {
            confirmScreen.submitRecharge(confirmScreen.checkToken);
        }
    }
}
