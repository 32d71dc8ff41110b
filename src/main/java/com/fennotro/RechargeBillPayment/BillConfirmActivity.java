/*
 * Runs the confirm-and-pay flow that subclasses start by calling onCreate with their title.
 * Confirm checks the PIN setting, and either EnterPIN or a direct balance fetch leads to
 * onBalance, which shows the payment menu and lets the subclass wire its two choices. A wallet
 * payment posts encrypted parameters to the recharge endpoint. A gateway payment goes through
 * onPaymentOrderCreated, Razorpay checkout and the verification in onPaymentSuccess, and both
 * replies end in onResponse.
 */
package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.EnterPIN;
import com.fennotro.quick_payee.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.BalanceCallback;
import app.api.BalanceListener;
import app.api.CryptoUtils;
import app.network.PaymentCallback;
import app.network.RazorpayCheckout;

/**
 * What the confirm screens of recharges and bills share: the PIN check, the payment menu (wallet
 * or gateway), the Razorpay order's result and its verification. DTHCustomerInfo, GasBillConfirm
 * and InsuranceConfirm also pay from the wallet here (proceedToPay) and hand every reply back to
 * the screen that opened them as "Response" and "Amount"; ElectricityBill and
 * MobileRechargeConfirm build their own wallet payment and reply.
 */
public abstract class BillConfirmActivity extends AppCompatActivity implements BalanceListener, PaymentCallback, PaymentResultWithDataListener, ApiResponseListener {

    /**
     * amountInPaise is what the gateway charges, while rupees() is what the wallet request and the
     * result carry. A subclass must set amountInPaise before the gateway step, or "0" is used.
     */
    public String amountInPaise = "0", operatorId, number, promoCode = "", otherValue = "";
    /** "1" once the PIN was entered, "0" when the user switched the PIN off. */
    public String checkToken = "1";
    /**
     * Filled by onPaymentOrderCreated and sent back with the gateway's ids in onPaymentSuccess.
     */
    public String paymentId = "", rechargeId = "";

    /** The service_type of the payments of this screen. */
    public abstract String serviceType();

    /** The amount to pay in rupees. */
    public abstract String rupees();

    /** Registers the screen's listeners on the payment menu's two choices. */
    public abstract void setMenuListeners(AlertDialog dialog, TextView balanceView, View rlWallet, View rlPayment);

    /** The ServiceType label EnterPIN shows: the screen's title unless a screen names its own. */
    public String pinServiceType() {
        return getTitle().toString();
    }

    /** The description of the gateway payment: the screen's title unless a screen names its own. */
    public String paymentDescription() {
        return getTitle().toString();
    }

    /**
     * This is not an override: subclasses call it from their own onCreate with the title resource.
     */
    public void onCreate(Bundle savedInstanceState, int title) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_confirm);
        setTitle(title);
        // Loading Checkout early shortens the wait when the gateway opens.
        Checkout.preload(getApplicationContext());
        operatorId = getIntent().getStringExtra("OperatorID");
        number = getIntent().getStringExtra("Number");
        ((TextView) findViewById(R.id.tvOperator)).setText(getIntent().getStringExtra("Operator"));
        ((TextView) findViewById(R.id.tvNumber)).setText(number);
        ((TextView) findViewById(R.id.txtAmount)).setText(getIntent().getStringExtra("Amount"));
        // A listener is also set in code, so layouts without android:onClick still confirm.
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
    }

    /** The confirm button of layouts that name this method in android:onClick. */
    public void onConfirmClick(View view) {
        onConfirmClick();
    }

    public void onConfirmClick() {
        SharedPreferences pref = getSharedPreferences("pin_pref", MODE_PRIVATE);
        // The PIN is asked for unless validate_pin was saved as false; a missing key counts as on.
        if (!pref.contains("validate_pin") || pref.getBoolean("validate_pin", false)) {
            Intent intent = new Intent(this, EnterPIN.class);
            intent.putExtra("isRecharge", true);
            intent.putExtra("ServiceType", pinServiceType());
            // EnterPIN answers through onActivityResult under 9874, with a boolean Status extra.
            startActivityForResult(intent, 9874);
        } else {
            checkToken = "0";
            // Skips EnterPIN and goes straight to the payment menu through onBalance.
            new BalanceCallback(this, this, true).fetchBalance();
        }
    }

    @Override
    public void onBalance(String balance) {
        View menu = getLayoutInflater().inflate(R.layout.payment_menu, null);
        TextView walletBalance = menu.findViewById(R.id.tvWalletBalance);
        ((TextView) menu.findViewById(R.id.tvWallet)).setText(String.format(getString(R.string.app_name_wallet), getString(R.string.app_name)));
        walletBalance.setText(balance);
        // The dialog is shown before the listeners are set, and the subclass receives it together
        // with the balance view and both rows.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(menu).create();
        dialog.show();
        setMenuListeners(dialog, walletBalance, menu.findViewById(R.id.rlWallet), menu.findViewById(R.id.rlPayment));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PIN check (Status true) opens the menu; a cancel or a failed check
        // leaves the screen as it is.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("Status", false)) {
            checkToken = "1";
            new BalanceCallback(this, this, true).fetchBalance();
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            new BalanceCallback(this, this, true).fetchBalance();
        }
    }

    /** Pays from the wallet. */
    public void proceedToPay(String checkToken) {
        HashMap<String, String> params = new HashMap<>();
        // Every value is encrypted with CryptoUtils before it is sent; the amount is in rupees,
        // not paise.
        params.put("amount", CryptoUtils.encrypt(rupees()));
        params.put("service_type", CryptoUtils.encrypt(serviceType()));
        params.put("operator_id", CryptoUtils.encrypt(operatorId));
        params.put("circle_id", CryptoUtils.encrypt("25"));
        params.put("number", CryptoUtils.encrypt(number));
        params.put("other_value", CryptoUtils.encrypt(otherValue));
        params.put("promocode_id", CryptoUtils.encrypt(promoCode));
        params.put("checkToken", CryptoUtils.encrypt(checkToken));
        // This screen is the listener, so the reply arrives in onResponse.
        new ApiRequestTask(this, ApiUrls.RECHARGE_PAYMENT, params, this, Boolean.TRUE).execute();
    }

    /** The reply of the wallet payment or the gateway verification, error or not, goes back. */
    @Override
    public void onResponse(String response, boolean isError) {
        // Both success and error replies take this path, and the caller decides from the reply
        // text.
        finishWith(new Intent(), response);
    }

    /** Hands the server's reply to the screen that opened this one as "Response" and "Amount". */
    public void finishWith(Intent result, String response) {
        result.putExtra("Response", response);
        // Amount carries rupees(), not amountInPaise.
        result.putExtra("Amount", rupees());
        setResult(RESULT_OK, result);
        // setResult comes before finish, so the caller's onActivityResult receives this data.
        finish();
    }

    @Override
    public void onPaymentOrderCreated(String orderId, String paymentId, String rechargeId) {
        // Stored for onPaymentSuccess, which must send them along with the gateway's ids.
        this.paymentId = paymentId;
        this.rechargeId = rechargeId;
        // RazorpayCheckout charges amountInPaise, and the outcome comes back to onPaymentSuccess
        // or onPaymentError on this screen.
        new RazorpayCheckout(this, this, amountInPaise, orderId, paymentDescription()).requestKey();
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("razorpay_order_id", CryptoUtils.encrypt(paymentData.getOrderId()));
        params.put("razorpay_payment_id", CryptoUtils.encrypt(paymentData.getPaymentId()));
        params.put("razorpay_signature", CryptoUtils.encrypt(paymentData.getSignature()));
        params.put("payment_id", CryptoUtils.encrypt(paymentId));
        params.put("recharge_id", CryptoUtils.encrypt(rechargeId));
        // The verification reply also ends in onResponse, so it returns to the caller just as a
        // wallet payment does.
        new ApiRequestTask(this, ApiUrls.RAZORPAY_PAYMENT_VERIFY, params, this, Boolean.TRUE).execute();
    }

    @Override
    public void onPaymentError(int code, String s, PaymentData paymentData) {
        String message = getString(R.string.error) + ": ";
        // For any other code the message is just the error prefix, and the screen stays open for
        // another try.
        if (code == Checkout.NETWORK_ERROR) {
            message += getString(R.string.network_error);
        } else if (code == Checkout.INVALID_OPTIONS) {
            message += getString(R.string.invalid_options);
        } else if (code == Checkout.PAYMENT_CANCELED) {
            message += getString(R.string.payment_cancelled);
        } else if (code == Checkout.TLS_ERROR) {
            message += getString(R.string.tls_error);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
