/*
 * Builds and sends the DTH recharge payment order when the confirm dialog's pay button is pressed.
 * The typed amount is parsed, with unparseable text counting as zero, and passed through
 * AppUtils.computeAmount with a factor of 100. The result is stored on DTHCustomerInfo as
 * amountInPaise. That value, the operator, number, promo code and check token go into a request
 * map, which PaymentOrderCallback sends to ApiUrls.RECHARGE_URL. DTHCustomerInfo is passed as both
 * its first and fourth arguments.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.view.View;

import com.fennotro.RechargeBillPayment.DTHCustomerInfo;

import app.AppUtils;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.network.PaymentCodes;
import app.network.PaymentOrderCallback;

import java.math.BigDecimal;
import java.util.HashMap;

public class DTHPayClickListener implements View.OnClickListener {
    public final DTHCustomerInfo info;
    public final AlertDialog dialog;

    public DTHPayClickListener(DTHCustomerInfo info, AlertDialog dialog) {
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String amount = info.amountInput.getText().toString().trim();
        BigDecimal amountValue;
        try {
            amountValue = new BigDecimal(amount);
        } catch (Exception e) {
            amountValue = BigDecimal.ZERO;
        }
        // The value is written to info before the map is built, so the activity's amountInPaise
        // matches the "amount" field that is sent.
        info.amountInPaise = AppUtils.computeAmount(100, amountValue);

        // Every value passes through CryptoUtils.encrypt. Number and promo code go through
        // AppUtils.putParam instead of a direct put.
        HashMap<String, String> inputData = new HashMap<>();
        inputData.put("amount", CryptoUtils.encrypt(info.amountInPaise));
        inputData.put("txn_type", CryptoUtils.encrypt(PaymentCodes.RECHARGE_BILL_PAYMENT.toString()));
        // service_type and circle_id are fixed numbers here. The gas and insurance pay listeners
        // send 7 and 8 as service_type with the same circle_id of 25.
        inputData.put("service_type", CryptoUtils.encrypt(String.valueOf(4)));
        inputData.put("operator_id", CryptoUtils.encrypt(info.operatorId));
        inputData.put("circle_id", CryptoUtils.encrypt(String.valueOf(25)));
        AppUtils.putParam(info.number, inputData, "number");
        AppUtils.putParam(info.promoCode, inputData, "promocode_id");
        inputData.put("checkToken", CryptoUtils.encrypt(info.checkToken));
        // The request starts only after every field, including checkToken, is in the map.
        new PaymentOrderCallback(info, ApiUrls.RECHARGE_URL, inputData, info, Boolean.TRUE).startRequest();
    }
}
