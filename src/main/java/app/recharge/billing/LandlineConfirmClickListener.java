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
import java.util.Objects;

/**
 * Confirms a landline bill payment by building the encrypted order parameters and starting the
 * payment order request.
 */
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
        LandlineBillConfirm confirmActivity = LandlineConfirmClickListener.this.confirmActivity;
        Objects.requireNonNull(confirmActivity);
        BigDecimal bigDecimalAmount;
        try {
            // An empty or non-numeric amount becomes zero, so the order still goes out with a zero
            // base amount.
            bigDecimalAmount = new BigDecimal(amount);
        } catch (Exception e) {
            bigDecimalAmount = BigDecimal.ZERO;
        }
        // The computed value is stored on the activity before being encrypted as "amount", so the
        // activity keeps the figure that was sent.
        String mWalletBalance = AppUtils.computeAmount(100, bigDecimalAmount);
        confirmActivity.walletBalance = mWalletBalance;
        LandlineBillConfirm activity = confirmActivity;
        BigDecimal bigDecimalStdCode;
        try {
            // Parsing as a number drops leading zeros: "022" becomes "22", sent as "22-" plus the
            // landline number. An unparsable code becomes "0".
            bigDecimalStdCode = new BigDecimal(activity.stdCode);
        } catch (Exception e) {
            bigDecimalStdCode = BigDecimal.ZERO;
        }
        String finalNumber = confirmActivity.landlineNumber;
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", CryptoUtils.encrypt(confirmActivity.walletBalance));
        params.put("txn_type", CryptoUtils.encrypt(PaymentCodes.RECHARGE_BILL_PAYMENT.toString()));
        params.put("service_type", CryptoUtils.encrypt(String.valueOf(5)));
        params.put("operator_id", CryptoUtils.encrypt(confirmActivity.operatorId));
        params.put("circle_id", CryptoUtils.encrypt(String.valueOf(25)));
        String additional_number = bigDecimalStdCode.stripTrailingZeros().toPlainString();
        params.put("number", CryptoUtils.encrypt(additional_number + "-" + finalNumber));
        // Empty and non-empty account numbers are both sent encrypted; a null account number
        // throws here.
        params.put("other_value", confirmActivity.accountNumber.equals("") ? CryptoUtils.encrypt("") : CryptoUtils.encrypt(confirmActivity.accountNumber));
        AppUtils.putParam(AppUtils.getTrimmedText(confirmActivity.promocodeIdText), params, "promocode_id");
        params.put("checkToken", CryptoUtils.encrypt(confirmActivity.paymentMode));
        new PaymentOrderCallback(confirmActivity, ApiUrls.LANDLINE_BILL_PAY, params, confirmActivity, Boolean.TRUE).startRequest();
    }
}
