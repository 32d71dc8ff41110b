/*
 * Decides, when the dialog's button is clicked, whether the wallet balance covers the electricity
 * bill. The balance is read from balanceView and the bill from billAmountInput, both as
 * BigDecimal. If the balance is lower, the shortfall is sent to the AddMoney screen; otherwise the
 * bill is submitted with the screen's checkToken.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.RechargeBillPayment.ElectricityBill;
import com.fennotro.razorpay.AddMoney;

import java.math.BigDecimal;

public class ElectricityBillAddMoneyListener implements View.OnClickListener {

    public final ElectricityBill billScreen;
    public final AlertDialog dialog;
    public final TextView balanceView;

    public ElectricityBillAddMoneyListener(ElectricityBill billScreen, AlertDialog dialog, TextView balanceView) {
        this.billScreen = billScreen;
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
            total = new BigDecimal(billScreen.billAmountInput.getText().toString().trim());
        } catch (Exception e) {
            total = BigDecimal.ZERO;
        }

        // Example: balance 150.50 and bill 200 leave a shortfall of 49.50, sent as "49.5"; equal
        // amounts go straight to submitBill.
        if (value.compareTo(total) < 0) {
            BigDecimal diff = total.subtract(value);
            Intent intent = new Intent(billScreen, AddMoney.class);
            intent.putExtra("amount", diff.stripTrailingZeros().toPlainString());
            billScreen.startActivityForResult(intent, 999);
        } else {
            billScreen.submitBill(billScreen.checkToken);
        }
    }
}
