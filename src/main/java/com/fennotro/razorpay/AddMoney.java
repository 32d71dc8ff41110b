/*
 * Runs a wallet top-up as three network steps, and the activity is the listener for each of them:
 * the order request, the checkout result and the verification reply. The amount field is the only
 * shared input. It is read on the click, again when the order is created and again when the
 * payment is verified, so its text has to stay the same from the click to the final reply. When
 * the intent carries an amount extra, the field is filled from it and locked. A successful
 * verification closes the activity with RESULT_OK, while checkout errors only show a toast.
 */
package com.fennotro.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.ViewUtils;
import app.network.PaymentCallback;
import app.network.PaymentCodes;
import app.network.PaymentOrderCallback;
import app.network.NetworkUtils;
import app.network.RazorpayCheckout;
import app.AppUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Wallet top-up screen. A valid amount first requests an order from ADD_MONEY_URL.
 * onPaymentOrderCreated then passes that order to RazorpayCheckout. The checkout result comes back in
 * onPaymentSuccess and is sent to VERIFY_PAYMENT_URL.
 */
public class AddMoney extends AppCompatActivity implements PaymentCallback, PaymentResultWithDataListener, ApiResponseListener {

    public EditText amountField;
    public Button addAmountButton;
    public LinearLayout linearLayout;
    /**
     * Set in onPaymentOrderCreated and sent as "payment_id" by verifyPayment. It stays empty until
     * that callback has run.
     */
    public String paymentId = "";

    /**
     * Validates the field and starts the order request only for a positive number; in every other
     * case nothing is sent.
     */
    public void onAddAmountClick(View v) {
        Boolean valid = true;

        Double amount;
        try {
            // Any exception while reading or parsing, such as an empty field or text like "12a",
            // is caught and turns into 0.00, which then fails the positive check below.
            amount = Double.parseDouble(AppUtils.getTrimmedText(amountField));
        } catch (Exception e) {
            amount = 0.00;
        }

        // Zero and negative values are rejected, the error is shown on the field and focus moves
        // there so the user can correct it.
        if (amount.compareTo((double) 0) <= 0) {
            valid = false;
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        }

        if (valid) {
            BigDecimal amnt;
            try {
                // The text is parsed again as BigDecimal to get an exact decimal value. A string
                // that Double accepted but BigDecimal does not, such as "NaN", falls back to zero
                // here.
                amnt = new BigDecimal(amountField.getText().toString().trim());
            } catch (Exception e) {
                amnt = BigDecimal.ZERO;
            }

            // onPaymentOrderCreated builds its amount the same way, so the order request and the
            // checkout receive the same amount string.
            String finalAmount = AppUtils.computeAmount(100, amnt);

            HashMap<String, String> params = new HashMap<>();
            // Each value goes through CryptoUtils.encrypt before it is put in the map; txn_type
            // carries the string form of the ADD_MONEY payment code.
            params.put("amount", CryptoUtils.encrypt(finalAmount));
            params.put("txn_type", CryptoUtils.encrypt(PaymentCodes.ADD_MONEY.toString()));

            // The activity is passed as the callback, and its onPaymentOrderCreated carries the
            // flow on once the order exists.
            new PaymentOrderCallback(AddMoney.this, ApiUrls.ADD_MONEY_URL, params, AddMoney.this, true).startRequest();
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Replies flagged as errors are dropped without any message to the user.
        if (!isError) {
            try {
                JSONObject json = new JSONObject(response);

                String status = json.getString("status");
                // With a status other than "1", the server's message is shown and the screen stays
                // open so the user can try again.
                if (status.equals("1")) {
                    Toast.makeText(AddMoney.this, R.string.amount_added_successfully, Toast.LENGTH_LONG).show();

                    // Tells the calling screen that the top-up was verified, then closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(AddMoney.this, json.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A malformed body, or a missing status or message key, ends up here and the user
                // sees nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPaymentOrderCreated(String orderId, String paymentId, String signature) {
        // Stored for verifyPayment; the checkout's own payment id arrives separately in
        // onPaymentSuccess.
        this.paymentId = paymentId;

        BigDecimal amnt;
        try {
            // The amount is rebuilt from the field rather than carried over from the click, which
            // is why the field must not change in between; text that cannot be parsed becomes
            // zero.
            amnt = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            amnt = BigDecimal.ZERO;
        }
        String finalAmount = AppUtils.computeAmount(100, amnt);

        // The checkout result comes back to this activity through onPaymentSuccess or
        // onPaymentError.
        new RazorpayCheckout(AddMoney.this, AddMoney.this, finalAmount, orderId, "Add to Wallet").requestKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Preloading the checkout early shortens the wait when it is opened after the order is
        // created.
        Checkout.preload(getApplicationContext());

        linearLayout = findViewById(R.id.linearLayout);
        amountField = findViewById(R.id.txtAmount);
        addAmountButton = findViewById(R.id.btnAddAmount);

        Intent intent = getIntent();
        // When a caller supplies the amount, the user can submit it but cannot edit it.
        if (intent.hasExtra("amount")) {
            String amount = intent.getStringExtra("amount");
            amountField.setText(amount);
            amountField.setEnabled(false);
        }

        ViewUtils.applyClickEffect(addAmountButton);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // The incoming description s is thrown away and replaced with the error string resource
        // followed by ": ". Codes other than the four checked below show only that prefix.
        s = getResources().getString(R.string.error) + ": ";

        if (i == Checkout.NETWORK_ERROR) {
            s = new StringBuilder(s).append(getResources().getString(R.string.network_error)).toString();
        } else if (i == Checkout.INVALID_OPTIONS) {
            s = new StringBuilder(s).append(getResources().getString(R.string.invalid_options)).toString();
        } else if (i == Checkout.PAYMENT_CANCELED) {
            s = new StringBuilder(s).append(getResources().getString(R.string.payment_cancelled)).toString();
        } else if (i == Checkout.TLS_ERROR) {
            s = new StringBuilder(s).append(getResources().getString(R.string.tls_error)).toString();
        }

        Toast.makeText(AddMoney.this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Any exception here, for example from a null PaymentData, is only logged and no
        // verification is sent.
        try {
            String orderId = paymentData.getOrderId();
            String paymentId = paymentData.getPaymentId();
            String signature = paymentData.getSignature();

            verifyPayment(orderId, paymentId, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; a snackbar appears only when there is no connection.
        if (NetworkUtils.isConnected(AddMoney.this)) {

        } else {
            Snackbar.make(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends the raw field text as amount, the three checkout values, and the paymentId saved in
     * onPaymentOrderCreated. The reply goes to onResponse.
     */
    public final void verifyPayment(String orderId, String paymentId, String signature) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", CryptoUtils.encrypt(amountField.getText().toString().trim()));
        params.put("razorpay_order_id", CryptoUtils.encrypt(orderId));
        params.put("razorpay_payment_id", CryptoUtils.encrypt(paymentId));
        params.put("razorpay_signature", CryptoUtils.encrypt(signature));
        params.put("payment_id", CryptoUtils.encrypt(this.paymentId));

        new ApiRequestTask(AddMoney.this, ApiUrls.VERIFY_PAYMENT_URL, params, AddMoney.this, true).execute();
    }

}
