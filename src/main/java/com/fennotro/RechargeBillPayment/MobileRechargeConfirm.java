package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import app.recharge.billing.MobileAddMoneyListener;
import app.recharge.billing.MobileRechargeSubmitListener;

/**
 * Confirms a mobile recharge from MobileActivity: after the PIN check (when pin_pref asks for it)
 * and the balance, the payment menu pays from the wallet (MobileAddMoneyListener) or through the
 * gateway (MobileRechargeSubmitListener). The server's reply code goes back as "Response".
 */
public class MobileRechargeConfirm extends AppCompatActivity implements BalanceListener, PaymentCallback, PaymentResultWithDataListener, ApiResponseListener {

    public LinearLayout rootLayout;
    /** serviceType holds the ServiceTypeID ("1" prepaid, "2" postpaid), as the server takes it. */
    public String amount, amountInPaise, serviceType, operatorId, circleId, number;
    public String promocodeId = "";
    public String checkToken = "1";
    public String paymentId = "", rechargeId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge_confirm);
        getSupportActionBar().setTitle(R.string.confirm_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Checkout.preload(getApplicationContext());

        Intent intent = getIntent();
        number = intent.getStringExtra("MobileNumber");
        amount = intent.getStringExtra("Amount");
        serviceType = intent.getStringExtra("ServiceTypeID");
        operatorId = intent.getStringExtra("OperatorID");
        circleId = intent.getStringExtra("CircleID");

        rootLayout = findViewById(R.id.linearLayout);
        ((TextView) findViewById(R.id.tvNumber)).setText(number);
        ((TextView) findViewById(R.id.tvOperator)).setText(intent.getStringExtra("Operator"));
        ((TextView) findViewById(R.id.tvCircle)).setText(intent.getStringExtra("Circle"));
        ((TextView) findViewById(R.id.tvAmount)).setText(getResources().getString(R.string.rupee) + " " + amount);
        ((ImageView) findViewById(R.id.ivOperator)).setImageBitmap(
                CryptoUtils.bytesToBitmap(Base64.getDecoder().decode(intent.getStringExtra("OperatorImage"))));
    }

    public void onConfirmClick(View view) {
        SharedPreferences pref = getSharedPreferences("pin_pref", MODE_PRIVATE);
        if (!pref.contains("validate_pin") || pref.getBoolean("validate_pin", false)) {
            Intent pin = new Intent(this, EnterPIN.class);
            pin.putExtra("isRecharge", true);
            pin.putExtra("ServiceType", getIntent().getStringExtra("ServiceType"));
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
        rlWallet.setOnClickListener(new MobileAddMoneyListener(this, dialog, tvWalletBalance));
        rlPayment.setOnClickListener(new MobileRechargeSubmitListener(this, dialog));
    }

    /** Pays the recharge from the wallet; the reply code is returned to MobileActivity. */
    public void submitRecharge(String checkToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", CryptoUtils.encrypt(amount));
        params.put("service_type", CryptoUtils.encrypt(serviceType));
        params.put("operator_id", CryptoUtils.encrypt(operatorId));
        params.put("circle_id", CryptoUtils.encrypt(circleId));
        params.put("number", CryptoUtils.encrypt(number));
        params.put("promocode_id", CryptoUtils.encrypt(promocodeId));
        params.put("checkToken", CryptoUtils.encrypt(checkToken));
        new ApiRequestTask(this, ApiUrls.RECHARGE_PAYMENT, params, this, true).execute();
    }

    @Override
    public void onPaymentSuccess2(String orderId, String paymentId, String rechargeId) {
        this.paymentId = paymentId;
        this.rechargeId = rechargeId;
        new RazorpayCheckout(this, this, amountInPaise, orderId, "Mobile Recharge").requestKey();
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
            Intent result = new Intent(this, MobileActivity.class);
            result.putExtra("Response", response);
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
