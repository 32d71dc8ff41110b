/*
 * Builds and sends the insurance premium payment order when the confirm dialog's pay button is
 * pressed. The stored amount is parsed, with failures counting as zero, and passed through
 * AppUtils.computeAmount with a factor of 100. The result is saved on InsuranceConfirm as
 * amountInPaise. It is packed with the operator, policy number, otherValue, promo code and check
 * token. PaymentOrderCallback posts the map to ApiUrls.RECHARGE_URL, with InsuranceConfirm passed
 * as both its first and fourth arguments.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.view.View;

import com.fennotro.RechargeBillPayment.InsuranceConfirm;

import app.AppUtils;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.network.PaymentCodes;
import app.network.PaymentOrderCallback;

import java.math.BigDecimal;
import java.util.HashMap;

public class InsurancePayClickListener implements View.OnClickListener {

    public final InsuranceConfirm confirm;
    public final AlertDialog dialog;

    public InsurancePayClickListener(InsuranceConfirm confirm, AlertDialog dialog) {
        this.confirm = confirm;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String amount = confirm.amount;
        BigDecimal amountValue;
        try {
            amountValue = new BigDecimal(amount);
        } catch (Exception e) {
            amountValue = BigDecimal.ZERO;
        }
        // Setting amountInPaise before building the map keeps the activity's value equal to the
        // encrypted "amount" that is sent.
        confirm.amountInPaise = AppUtils.computeAmount(100, amountValue);

        HashMap<String, String> inputData = new HashMap<>();
        inputData.put("amount", CryptoUtils.encrypt(confirm.amountInPaise));
        inputData.put("txn_type", CryptoUtils.encrypt(PaymentCodes.RECHARGE_BILL_PAYMENT.toString()));
        // service_type is 8 here, against 4 for DTH and 7 for gas. circle_id is the same fixed 25.
        inputData.put("service_type", CryptoUtils.encrypt(String.valueOf(8)));
        inputData.put("operator_id", CryptoUtils.encrypt(confirm.operatorId));
        inputData.put("circle_id", CryptoUtils.encrypt(String.valueOf(25)));
        inputData.put("number", CryptoUtils.encrypt(confirm.number));
        // "other_value" is sent only by this pay listener. It carries confirm.otherValue,
        // encrypted like the other fields.
        inputData.put("other_value", CryptoUtils.encrypt(confirm.otherValue));
        // The promo code goes through AppUtils.putParam instead of a direct put.
        AppUtils.putParam(confirm.promoCode, inputData, "promocode_id");
        inputData.put("checkToken", CryptoUtils.encrypt(confirm.checkToken));
        new PaymentOrderCallback(confirm, ApiUrls.RECHARGE_URL, inputData, confirm, Boolean.TRUE).startRequest();
    }
}
