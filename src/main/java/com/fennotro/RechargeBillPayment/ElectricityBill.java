package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.EnterPIN;
import com.fennotro.quick_payee.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.Base64;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.BalanceCallback;
import app.api.BalanceListener;
import app.api.CryptoUtils;
import app.network.PaymentCallback;
import app.network.RazorpayCheckout;
import app.recharge.billing.ElectricityBillAddMoneyListener;
import app.recharge.billing.ElectricityBillSubmitListener;

/**
 * Pays an electricity bill from Electricity: after the PIN check (when pin_pref asks for it) and
 * the balance, the payment menu pays from the wallet (ElectricityBillAddMoneyListener) or through
 * the gateway (ElectricityBillSubmitListener). The reply code goes back as "Response" with the
 * paid "Amount".
 */
public class ElectricityBill extends AppCompatActivity implements BalanceListener, PaymentCallback, PaymentResultWithDataListener, ApiResponseListener {

    public LinearLayout rootLayout;
    /** The bill amount, editable; read when a payment starts. */
    public EditText billAmountInput;
    /** otherValue is the billing unit ("" for operators without one). */
    public String amountInPaise, operatorId, consumerNumber, otherValue, customerMobile;
    public String promocodeId = "";
    public String checkToken = "1";
    public String paymentId = "", rechargeId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_bill);
        getSupportActionBar().setTitle(R.string.electricity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Checkout.preload(getApplicationContext());

        Intent intent = getIntent();
        operatorId = intent.getStringExtra("OperatorID");
        consumerNumber = intent.getStringExtra("ConsumerNumber");
        otherValue = intent.getStringExtra("BillingUnit");
        customerMobile = intent.getStringExtra("CustomerMobileNumber");

        rootLayout = findViewById(R.id.linearLayout);
        billAmountInput = findViewById(R.id.txtAmount);
        billAmountInput.setText(intent.getStringExtra("BillAmount"));
        ((TextView) findViewById(R.id.tvOperator)).setText(intent.getStringExtra("Provider"));
        ((TextView) findViewById(R.id.tvNumber)).setText(consumerNumber);
        ((ImageView) findViewById(R.id.ivOperator)).setImageBitmap(
                CryptoUtils.bytesToBitmap(Base64.getDecoder().decode(intent.getStringExtra("OperatorImage"))));
    }

    public void onConfirmClick(View view) {
        SharedPreferences pref = getSharedPreferences("pin_pref", MODE_PRIVATE);
        if (!pref.contains("validate_pin") || pref.getBoolean("validate_pin", false)) {
            Intent pin = new Intent(this, EnterPIN.class);
            pin.putExtra("isRecharge", true);
            pin.putExtra("ServiceType", "Electricity");
            startActivityForResult(pin, 9874);
        } else {
            checkToken = "0";
            new BalanceCallback(this, this, true).fetchBalance();
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("Status", false)) {
            checkToken = "1";
            new BalanceCallback(this, this, true).fetchBalance();
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            new BalanceCallback(this, this, true).fetchBalance();
        }
    }

    @Override
    public void onBalance(String balance) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.payment_menu, null);
        RelativeLayout rlWallet = dialogView.findViewById(R.id.rlWallet);
        RelativeLayout rlPayment = dialogView.findViewById(R.id.rlPayment);
        TextView tvWallet = dialogView.findViewById(R.id.tvWallet);
        TextView tvWalletBalance = dialogView.findViewById(R.id.tvWalletBalance);
        tvWallet.setText(String.format(getResources().getString(R.string.app_name_wallet), getResources().getString(R.string.app_name)));
        tvWalletBalance.setText(balance);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.show();
        rlWallet.setOnClickListener(new ElectricityBillAddMoneyListener(this, dialog, tvWalletBalance));
        rlPayment.setOnClickListener(new ElectricityBillSubmitListener(this, dialog));
    }

    /** Pays the bill from the wallet; the reply code is returned to Electricity. */
    public void submitBill(String checkToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", CryptoUtils.encrypt(billAmountInput.getText().toString().trim()));
        params.put("service_type", CryptoUtils.encrypt("6"));
        params.put("operator_id", CryptoUtils.encrypt(operatorId));
        params.put("circle_id", CryptoUtils.encrypt("25"));
        params.put("number", CryptoUtils.encrypt(consumerNumber));
        params.put("other_value", CryptoUtils.encrypt(otherValue));
        params.put("customer_mobile", CryptoUtils.encrypt(customerMobile));
        params.put("promocode_id", CryptoUtils.encrypt(promocodeId));
        params.put("checkToken", CryptoUtils.encrypt(checkToken));
        new ApiRequestTask(this, ApiUrls.RECHARGE_PAYMENT, params, this, true).execute();
    }

    @Override
    public void onPaymentSuccess2(String orderId, String paymentId, String rechargeId) {
        this.paymentId = paymentId;
        this.rechargeId = rechargeId;
        new RazorpayCheckout(this, this, amountInPaise, orderId, "Electricity Bill Payment").requestKey();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("razorpay_order_id", CryptoUtils.encrypt(paymentData.getOrderId()));
        params.put("razorpay_payment_id", CryptoUtils.encrypt(paymentData.getPaymentId()));
        params.put("razorpay_signature", CryptoUtils.encrypt(paymentData.getSignature()));
        params.put("payment_id", CryptoUtils.encrypt(paymentId));
        params.put("recharge_id", CryptoUtils.encrypt(rechargeId));
        new ApiRequestTask(this, ApiUrls.RAZORPAY_PAYMENT_VERIFY, params, this, true).execute();
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        String message = getResources().getString(R.string.error) + ": ";
        if (code == Checkout.NETWORK_ERROR) {
            message += getResources().getString(R.string.network_error);
        } else if (code == Checkout.INVALID_OPTIONS) {
            message += getResources().getString(R.string.invalid_options);
        } else if (code == Checkout.PAYMENT_CANCELED) {
            message += getResources().getString(R.string.payment_cancelled);
        } else if (code == Checkout.TLS_ERROR) {
            message += getResources().getString(R.string.tls_error);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The reply of the wallet payment or the gateway verification: a response code. */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            Intent result = new Intent(this, Electricity.class);
            result.putExtra("Response", response);
            result.putExtra("Amount", billAmountInput.getText().toString().trim());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
