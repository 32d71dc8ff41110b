/*
 * Builds and sends the payment order for a mobile recharge when the confirm dialog's button is
 * clicked. The amount string is parsed, converted by AppUtils.computeAmount and kept on the
 * screen. The screen's service type, operator, circle, number and checkToken are passed through
 * CryptoUtils.encrypt into a parameter map. PaymentOrderCallback starts that map's request against
 * ApiUrls.ORDER_URL.
 */
package app.recharge.billing;

import android.app.AlertDialog;
import android.view.View;

import com.fennotro.RechargeBillPayment.MobileRechargeConfirm;

import app.AppUtils;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.network.PaymentCodes;
import app.network.PaymentOrderCallback;

import java.math.BigDecimal;
import java.util.HashMap;

public class MobileRechargeSubmitListener implements View.OnClickListener {

    public final MobileRechargeConfirm confirmScreen;
    public final AlertDialog dialog;

    public MobileRechargeSubmitListener(MobileRechargeConfirm confirmScreen, AlertDialog dialog) {
        this.confirmScreen = confirmScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        BigDecimal value;
        try {
            // A null or non-numeric amount falls back to zero instead of stopping the order.
            value = new BigDecimal(confirmScreen.amount);
        } catch (Exception e) {
            value = BigDecimal.ZERO;
        }
        // It is stored on the screen rather than in a local, so the converted amount remains
        // available after this click.
        confirmScreen.amountInPaise = AppUtils.computeAmount(100, value);

        HashMap<String, String> params = new HashMap<>();
        params.put("amount", CryptoUtils.encrypt(confirmScreen.amountInPaise));

        // Here txn_type goes through AppUtils.putEncryptedNumber, while the electricity path
        // encrypts the code's toString directly.
        AppUtils.putEncryptedNumber(PaymentCodes.RECHARGE_BILL_PAYMENT, params, "txn_type");

        // Unlike the electricity path, service_type and circle_id come from the screen rather than
        // being fixed.
        params.put("service_type", CryptoUtils.encrypt(confirmScreen.serviceType));
        params.put("operator_id", CryptoUtils.encrypt(confirmScreen.operatorId));
        params.put("circle_id", CryptoUtils.encrypt(confirmScreen.circleId));
        params.put("number", CryptoUtils.encrypt(confirmScreen.number));

        AppUtils.putParam(confirmScreen.promocodeId, params, "promocode_id");

        params.put("checkToken", CryptoUtils.encrypt(confirmScreen.checkToken));

        new PaymentOrderCallback(confirmScreen, ApiUrls.ORDER_URL, params, confirmScreen, true).startRequest();
    }
}
