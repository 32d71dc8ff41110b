package app.recharge.billing;

import android.app.AlertDialog;
import android.view.View;

import com.fennotro.RechargeBillPayment.ElectricityBill;

import app.AppUtils;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.network.PaymentCodes;
import app.network.PaymentOrderCallback;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Builds and sends the payment order for an electricity bill when the confirm dialog's button is
 * clicked. The amount is parsed from billAmountInput, converted by AppUtils.computeAmount and
 * stored on the screen. Each order field is then passed through CryptoUtils.encrypt into a
 * parameter map. PaymentOrderCallback starts that map's request against ApiUrls.ORDER_URL.
 */
public class ElectricityBillSubmitListener implements View.OnClickListener {

    public final ElectricityBill billScreen;
    public final AlertDialog dialog;

    public ElectricityBillSubmitListener(ElectricityBill billScreen, AlertDialog dialog) {
        this.billScreen = billScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        BigDecimal value;
        try {
            // A non-numeric or empty amount falls back to zero instead of stopping the order.
            value = new BigDecimal(billScreen.billAmountInput.getText().toString().trim());
        } catch (Exception e) {
            value = BigDecimal.ZERO;
        }
        // It is stored on the screen rather than in a local, so the converted amount remains
        // available after this click.
        billScreen.amountInPaise = AppUtils.computeAmount(100, value);

        HashMap<String, String> params = new HashMap<>();
        params.put("amount", CryptoUtils.encrypt(billScreen.amountInPaise));
        params.put("txn_type", CryptoUtils.encrypt(PaymentCodes.RECHARGE_BILL_PAYMENT.toString()));
        // service_type and circle_id are fixed values here rather than read from the screen.
        params.put("service_type", CryptoUtils.encrypt(String.valueOf(6)));
        params.put("operator_id", CryptoUtils.encrypt(billScreen.operatorId));
        params.put("circle_id", CryptoUtils.encrypt(String.valueOf(25)));
        params.put("number", CryptoUtils.encrypt(billScreen.consumerNumber));

        // other_value is always included; otherValue must be non-null, or equals throws before any
        // request is made.
        if (billScreen.otherValue.equals("")) {
            params.put("other_value", CryptoUtils.encrypt(""));
        } else {
            params.put("other_value", CryptoUtils.encrypt(billScreen.otherValue));
        }

        params.put("customer_mobile", CryptoUtils.encrypt(billScreen.customerMobile));
        params.put("validator_3", CryptoUtils.encrypt("1"));

        AppUtils.putParam(billScreen.promocodeId, params, "promocode_id");

        params.put("checkToken", CryptoUtils.encrypt(billScreen.checkToken));

        new PaymentOrderCallback(billScreen, ApiUrls.ORDER_URL, params, billScreen, true).startRequest();
    }
}
