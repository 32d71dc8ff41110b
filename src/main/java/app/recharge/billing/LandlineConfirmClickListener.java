/*
 * Runs when the landline confirmation dialog is confirmed. It stores the bill amount in paise on
 * the activity, builds the encrypted payment parameters from the activity's fields, and starts a
 * payment order request to the landline bill pay endpoint. amountInPaise is set on the activity
 * before the parameter map reads it back, so that order must be kept.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.view.View;

import com.fennotro.RechargeBillPayment.LandlineBillConfirm;

import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.network.PaymentCodes;
import app.network.PaymentOrderCallback;
import app.AppUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class LandlineConfirmClickListener implements View.OnClickListener {
    public final LandlineBillConfirm confirmActivity;
    public final AlertDialog dialog;

    public LandlineConfirmClickListener(LandlineBillConfirm confirmActivity, AlertDialog dialog) {
        this.confirmActivity = confirmActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String amount = confirmActivity.amount;
        BigDecimal bigDecimalAmount;
        try {
            // A non-numeric amount falls back to zero instead of stopping the payment.
            bigDecimalAmount = new BigDecimal(amount);
        } catch (Exception e) {
            bigDecimalAmount = BigDecimal.ZERO;
        }
        confirmActivity.amountInPaise = AppUtils.computeAmount(100, bigDecimalAmount);
        BigDecimal bigDecimalStdCode;
        try {
            // Parsing the STD code as a number removes leading zeros. For example, "022" is sent
            // as 22-<landline number>, and an unparseable code becomes 0-<landline number>.
            bigDecimalStdCode = new BigDecimal(confirmActivity.stdCode);
        } catch (Exception e) {
            bigDecimalStdCode = BigDecimal.ZERO;
        }
        HashMap<String, String> params = new HashMap<>();
        // Reads the value computed just above, so this line must stay after the computeAmount
        // call.
        params.put("amount", CryptoUtils.encrypt(confirmActivity.amountInPaise));
        params.put("txn_type", CryptoUtils.encrypt(PaymentCodes.RECHARGE_BILL_PAYMENT.toString()));
        params.put("service_type", CryptoUtils.encrypt(String.valueOf(5)));
        params.put("operator_id", CryptoUtils.encrypt(confirmActivity.operatorId));
        params.put("circle_id", CryptoUtils.encrypt(String.valueOf(25)));
        params.put("number", CryptoUtils.encrypt(bigDecimalStdCode.stripTrailingZeros().toPlainString() + "-" + confirmActivity.landlineNumber));
        params.put("other_value", confirmActivity.accountNumber.equals("") ? CryptoUtils.encrypt("") : CryptoUtils.encrypt(confirmActivity.accountNumber));
        AppUtils.putParam(AppUtils.getTrimmedText(confirmActivity.promocodeIdText), params, "promocode_id");
        // Passes the same check token that the add-money path uses when it submits directly.
        params.put("checkToken", CryptoUtils.encrypt(confirmActivity.checkToken));
        // The activity is passed both as the context and as a separate argument, together with the
        // TRUE flag.
        new PaymentOrderCallback(confirmActivity, ApiUrls.LANDLINE_BILL_PAY, params, confirmActivity, Boolean.TRUE).startRequest();
    }
}
