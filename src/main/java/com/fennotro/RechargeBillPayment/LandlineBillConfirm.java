/*
 * Shows a landline bill's details handed over by the starting activity, lets the user attach or
 * remove a promo code, and drives payment. Confirm leads through an optional PIN screen to a
 * balance fetch. onBalance, the BalanceListener callback, then opens a menu with a wallet row and
 * a payment row, each handled by a listener class that receives this activity. Online payment
 * passes through onPaymentOrderCreated, Razorpay checkout and onPaymentSuccess, which posts the
 * verification. checkToken, paymentId, rechargeId and the promo code text views are shared state
 * read when a request is built, and both submit methods close the activity with REQUEST_SUBMITTED
 * as its result.
 */
package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.EnterPIN;
import com.fennotro.SelectPromocode;
import com.fennotro.quick_payee.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import app.network.NetworkUtils;
import app.recharge.billing.LandlineAddMoneyClickListener;
import app.recharge.billing.LandlineConfirmClickListener;
import app.api.BalanceCallback;
import app.api.BalanceListener;
import app.api.CryptoUtils;
import app.api.ResponseCode;
import app.api.ViewUtils;
import app.api.VolleyRequestTask;
import app.api.ApiUrls;
import app.network.PaymentCallback;
import app.network.RazorpayCheckout;

import java.math.BigDecimal;
import java.util.HashMap;

public class LandlineBillConfirm extends AppCompatActivity implements BalanceListener, PaymentCallback, PaymentResultWithDataListener {

    public LinearLayout rootLayout, detailsLayout, promocodeLayout;
    public TextView operatorText, stdCodeText, landlineNumberText, amountText, accountNumberText, applyPromocodeText, promocodeIdText, promocodeText, promocodeDescriptionText;
    public Button confirmButton, backButton;
    /**
     * Copied from the launching Intent in onCreate; each stays null unless all seven expected
     * extras are present.
     */
    public String operator, stdCode, landlineNumber, amount, accountNumber, operatorId;
    public ImageView operatorImage, removePromocodeIcon;

    /**
     * Set to "1" after a passed PIN check or a 999 result, and to "0" when the PIN step is turned
     * off.
     */
    public String checkToken = "1";
    /**
     * Filled by onPaymentOrderCreated and sent back in submitRazorpayPayment alongside the
     * Razorpay ids; empty until an order is created.
     */
    public String paymentId = "", rechargeId = "";
    public String amountInPaise = "0";

    @Override
    public void onBalance(String balance) {
        // Builds a new payment menu each time a balance arrives. The wallet row's label is the
        // app_name_wallet format with the app name filled in, and the balance string is shown
        // exactly as received.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.payment_menu, null);

        RelativeLayout rlWallet = (RelativeLayout) dialogView.findViewById(R.id.rlWallet);
        RelativeLayout rlPayment = (RelativeLayout) dialogView.findViewById(R.id.rlPayment);

        TextView textView_Wallet = (TextView) dialogView.findViewById(R.id.tvWallet);
        TextView walletBal = (TextView) dialogView.findViewById(R.id.tvWalletBalance);

        String paymentOptionLabel = getResources().getString(R.string.app_name_wallet);
        String appName = getResources().getString(R.string.app_name);
        textView_Wallet.setText(String.format(paymentOptionLabel, appName));
        walletBal.setText(balance);

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.show();

        // The listeners are attached after show() and receive the dialog; the wallet listener also
        // gets the balance view.
        rlWallet.setOnClickListener(new LandlineAddMoneyClickListener(this, dialog, walletBal));
        rlPayment.setOnClickListener(new LandlineConfirmClickListener(this, dialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled: 9874 from EnterPIN, 1234 from SelectPromocode, and 999,
        // which this class does not start itself.
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 9874) && (resultCode == RESULT_OK) && (data != null)) {
            // A false or absent Status leaves checkToken unchanged and shows no payment menu.
            Boolean validatePIN = data.getBooleanExtra("Status", false);
            if (validatePIN) {
                checkToken = "1";
                new BalanceCallback(this, this, true).fetchBalance();
            }
        } else if ((requestCode == 1234) && (resultCode == RESULT_OK) && (data != null)) {
            // The chosen id is kept only as the text of promocodeIdText, which submitRecharge
            // reads and trims when it builds the request.
            String id = data.getStringExtra("promocode_id");
            String promocode = data.getStringExtra("promocode");
            String description = data.getStringExtra("description");

            promocodeIdText.setText(id);
            promocodeText.setText(promocode);
            promocodeDescriptionText.setText(description);

            promocodeLayout.setVisibility(View.VISIBLE);
            applyPromocodeText.setVisibility(View.GONE);
        } else if ((requestCode == 999) && (resultCode == RESULT_OK)) {
            checkToken = "1";
            new BalanceCallback(this, this, true).fetchBalance();
        }
    }

    public void onConfirmClick(View view) {
        // The PIN is required by default; a stored validate_pin of false is the only way to skip
        // it.
        boolean validatePIN = true;
        SharedPreferences pref = getSharedPreferences("pin_pref", MODE_PRIVATE);
        if (pref.contains("validate_pin")) {
            validatePIN = pref.getBoolean("validate_pin", false);
        }
        if (validatePIN) {
            Intent intent1 = new Intent(this, EnterPIN.class);
            intent1.putExtra("isRecharge", true);
            intent1.putExtra("ServiceType", "Landline");
            startActivityForResult(intent1, 9874);
        } else {
            // "0" is set only on the path that skips the PIN. It is set before fetchBalance, so
            // the token is already in place when the payment menu shows.
            checkToken = "0";
            new BalanceCallback(this, this, true).fetchBalance();
        }
    }

    @Override
    public void onPaymentOrderCreated(String receiptNumber, String paymentId, String rechargeId) {
        // The ids are stored before checkout starts because onPaymentSuccess arrives later and
        // submitRazorpayPayment reads them from these fields.
        this.paymentId = paymentId;
        this.rechargeId = rechargeId;
        new RazorpayCheckout(this, this, amountInPaise, receiptNumber, "Landline Bill Payment").requestKey();
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landline_bill_confirm);

        getSupportActionBar().setTitle(R.string.landline);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Preloads Razorpay Checkout ahead of a possible online payment.
        Checkout.preload(getApplicationContext());

        rootLayout = findViewById(R.id.linearLayout);
        operatorText = findViewById(R.id.tvOperator);
        stdCodeText = findViewById(R.id.tvSTDCode);
        landlineNumberText = findViewById(R.id.tvLandlineNumber);
        amountText = findViewById(R.id.tvAmount);
        confirmButton = findViewById(R.id.btnConfirm);
        detailsLayout = findViewById(R.id.linear);
        accountNumberText = findViewById(R.id.tvAccountNumber);
        operatorImage = findViewById(R.id.ivOperator);
        backButton = findViewById(R.id.btnBack);
        applyPromocodeText = findViewById(R.id.tvApplyPromocode);
        promocodeLayout = findViewById(R.id.promocode_layout);
        promocodeIdText = findViewById(R.id.tvPromocodeID);
        promocodeText = findViewById(R.id.tvPromocode);
        removePromocodeIcon = findViewById(R.id.ivRemove);
        promocodeDescriptionText = findViewById(R.id.tvPromocodeDescription);

        // The underline makes the text look like a link, and the promo block stays hidden until a
        // code is chosen.
        applyPromocodeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        promocodeLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Fields are set only when every one of the seven extras is present.
        if (intent.hasExtra("Operator") && intent.hasExtra("STDCode") && intent.hasExtra("LandlineNumber") && intent.hasExtra("Amount") && intent.hasExtra("AccountNumber") && intent.hasExtra("OperatorID") && intent.hasExtra("OperatorImage")) {
            operator = intent.getStringExtra("Operator");
            stdCode = intent.getStringExtra("STDCode");
            landlineNumber = intent.getStringExtra("LandlineNumber");
            amount = intent.getStringExtra("Amount");
            accountNumber = intent.getStringExtra("AccountNumber");
            operatorId = intent.getStringExtra("OperatorID");
        }

        landlineNumberText.setText(landlineNumber);
        // For example, an Amount of "499" is shown as the rupee string, a space, then 499.
        amountText.setText(getResources().getString(R.string.rupee) + " " + amount);
        operatorText.setText(operator);
        stdCodeText.setText(stdCode);
        accountNumberText.setText(accountNumber);
        if (accountNumber.equals("")) {
            detailsLayout.setVisibility(View.GONE);
        }

        byte[] byteArray = intent.getByteArrayExtra("OperatorImage");
        Bitmap bmp = CryptoUtils.bytesToBitmap(byteArray);

        operatorImage.setImageBitmap(bmp);

        applyPromocodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandlineBillConfirm.this, SelectPromocode.class);
                // The amount and operator id are passed on as the raw extra strings.
                intent.putExtra("recharge_amount", amount);
                intent.putExtra("operator_id", operatorId);
                intent.putExtra("service_type", "Landline");
                startActivityForResult(intent, 1234);
            }
        });

        removePromocodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the id text means submitRecharge will send an encrypted empty
                // promocode_id.
                promocodeIdText.setText("");
                promocodeText.setText("");
                promocodeDescriptionText.setText("");

                promocodeLayout.setVisibility(View.GONE);
                applyPromocodeText.setVisibility(View.VISIBLE);
            }
        });

        ViewUtils.applyClickEffect(confirmButton, backButton, applyPromocodeText, removePromocodeIcon);
    }

    @Override
    public void onPaymentError(int code, String s, PaymentData paymentData) {
        // Only four codes add a reason. Any other code gives just the error string followed by ":
        // ", and the message in s is not shown.
        String errorMessage = getResources().getString(R.string.error) + ": ";
        if (code == Checkout.NETWORK_ERROR) {
            errorMessage += getResources().getString(R.string.network_error);
        } else if (code == Checkout.INVALID_OPTIONS) {
            errorMessage += getResources().getString(R.string.invalid_options);
        } else if (code == Checkout.PAYMENT_CANCELED) {
            errorMessage += getResources().getString(R.string.payment_cancelled);
        } else if (code == Checkout.TLS_ERROR) {
            errorMessage += getResources().getString(R.string.tls_error);
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Any exception while reading PaymentData or posting is only printed, so the activity
        // stays open and the user is shown nothing.
        try {
            submitRazorpayPayment(paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the warning also appears when the user returns here without
        // a connection.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes the activity without setting a result, unlike the two submit paths.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each value is encrypted with CryptoUtils.encrypt before it goes into the request map.
     */
    public final void submitRecharge(String checkTokenVal) {
        // The STD code is normalised through BigDecimal. For example, "0120" parses to 120,
        // stripTrailingZeros gives 1.2E+2, and toPlainString prints "120", so leading zeros are
        // dropped. An unparsable or null value becomes "0".
        BigDecimal stdCodeVal;
        try {
            stdCodeVal = new BigDecimal(stdCode);
        } catch (Exception e) {
            stdCodeVal = BigDecimal.ZERO;
        }
        stdCodeVal = stdCodeVal.stripTrailingZeros();

        HashMap<String, String> data = new HashMap<>();
        data.put("landline_std_code", CryptoUtils.encrypt(stdCodeVal.toPlainString()));
        data.put("landline_number", CryptoUtils.encrypt(landlineNumber));
        data.put("landline_operator", CryptoUtils.encrypt(operatorId));
        data.put("landline_amount", CryptoUtils.encrypt(amount));
        // Both branches send the account number as it is; an empty one is encrypted as "".
        if (accountNumber.equals("")) {
            data.put("account_number", CryptoUtils.encrypt(""));
        } else {
            data.put("account_number", CryptoUtils.encrypt(accountNumber));
        }
        // Empty when no promo code is applied or after the remove icon is tapped.
        data.put("promocode_id", CryptoUtils.encrypt(promocodeIdText.getText().toString().trim()));
        data.put("checkToken", CryptoUtils.encrypt(checkTokenVal));

        // finish follows execute at once, and the caller always receives REQUEST_SUBMITTED, whatever the
        // server later replies.
        new VolleyRequestTask(this, ApiUrls.LANDLINE_BILL_PAYMENT, data).execute();

        Intent intent = new Intent(this, Landline.class);
        intent.putExtra("Response", ResponseCode.REQUEST_SUBMITTED.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void submitRazorpayPayment(String orderId, String paymentId, String signature) {
        // Sends the three Razorpay values plus the stored paymentId and rechargeId. If
        // onPaymentOrderCreated never ran, those two are still their initial empty strings.
        HashMap<String, String> data = new HashMap<>();
        data.put("razorpay_order_id", CryptoUtils.encrypt(orderId));
        data.put("razorpay_payment_id", CryptoUtils.encrypt(paymentId));
        data.put("razorpay_signature", CryptoUtils.encrypt(signature));
        data.put("payment_id", CryptoUtils.encrypt(this.paymentId));
        data.put("recharge_id", CryptoUtils.encrypt(this.rechargeId));
        // Like submitRecharge, this reports REQUEST_SUBMITTED and closes without waiting for the
        // verification reply.
        new VolleyRequestTask(this, ApiUrls.RAZORPAY_PAYMENT_VERIFY, data).execute();

        Intent intent = new Intent(this, Landline.class);
        intent.putExtra("Response", ResponseCode.REQUEST_SUBMITTED.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
