/*
 * onCreate copies the extras into the inherited operatorId and otherValue and into consumerNumber
 * and customerMobile. It also preloads the gateway checkout and fills the screen, decoding the
 * operator logo from Base64. submitBill, the wallet path, reads those fields and the current
 * amount, encrypts each one and posts them to the recharge payment URL. This screen is the
 * response listener, so the reply lands in onResponse, which closes the screen with it.
 */
package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.quick_payee.R;
import com.razorpay.Checkout;

import java.util.Base64;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.recharge.billing.ElectricityBillAddMoneyListener;
import app.recharge.billing.ElectricityBillSubmitListener;

/**
 * Pays an electricity bill from Electricity: after the PIN check (when pin_pref asks for it) and
 * the balance, the payment menu pays from the wallet (ElectricityBillAddMoneyListener) or through
 * the gateway (ElectricityBillSubmitListener). The reply code goes back as "Response" with the
 * paid "Amount".
 */
public class ElectricityBill extends BillConfirmActivity {

    public LinearLayout rootLayout;
    /** The bill amount, editable; read when a payment starts. */
    public EditText billAmountInput;
    /** The bill's number and mobile; the inherited otherValue is the billing unit ("" for operators without one). */
    public String consumerNumber, customerMobile;
    /**
     * Starts empty and is sent, encrypted, with each wallet payment.
     */
    public String promocodeId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_bill);
        getSupportActionBar().setTitle(R.string.electricity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loads the gateway checkout before the user can open the payment menu.
        Checkout.preload(getApplicationContext());

        Intent intent = getIntent();
        // These are kept in fields because submitBill reads them later; a missing extra leaves
        // null there.
        operatorId = intent.getStringExtra("OperatorID");
        consumerNumber = intent.getStringExtra("ConsumerNumber");
        otherValue = intent.getStringExtra("BillingUnit");
        customerMobile = intent.getStringExtra("CustomerMobileNumber");

        rootLayout = findViewById(R.id.linearLayout);
        billAmountInput = findViewById(R.id.txtAmount);
        // A missing BillAmount extra leaves the field empty.
        billAmountInput.setText(intent.getStringExtra("BillAmount"));
        ((TextView) findViewById(R.id.tvOperator)).setText(intent.getStringExtra("Provider"));
        ((TextView) findViewById(R.id.tvNumber)).setText(consumerNumber);
        ((ImageView) findViewById(R.id.ivOperator)).setImageBitmap(
                CryptoUtils.bytesToBitmap(Base64.getDecoder().decode(intent.getStringExtra("OperatorImage"))));
    }

    @Override
    public String serviceType() {
        // submitBill also sends this value as service_type.
        return "6";
    }

    @Override
    public String rupees() {
        return billAmountInput.getText().toString().trim();
    }

    @Override
    public String pinServiceType() {
        return "Electricity";
    }

    @Override
    public String paymentDescription() {
        return "Electricity Bill Payment";
    }

    @Override
    public void setMenuListeners(AlertDialog dialog, TextView balanceView, View rlWallet, View rlPayment) {
        rlWallet.setOnClickListener(new ElectricityBillAddMoneyListener(this, dialog, balanceView));
        rlPayment.setOnClickListener(new ElectricityBillSubmitListener(this, dialog));
    }

    /**
     * Takes a View so it can act as a click handler, and goes back the same way as the back key.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /** Pays the bill from the wallet; the reply code is returned to Electricity. */
    public void submitBill(String checkToken) {
        // Each value is encrypted on its own before it goes into the map.
        HashMap<String, String> params = new HashMap<>();
        // Read at send time, so edits made to the amount field up to this point are included.
        params.put("amount", CryptoUtils.encrypt(rupees()));
        params.put("service_type", CryptoUtils.encrypt(serviceType()));
        params.put("operator_id", CryptoUtils.encrypt(operatorId));
        // The circle id is the same fixed value for every electricity payment.
        params.put("circle_id", CryptoUtils.encrypt("25"));
        params.put("number", CryptoUtils.encrypt(consumerNumber));
        params.put("other_value", CryptoUtils.encrypt(otherValue));
        params.put("customer_mobile", CryptoUtils.encrypt(customerMobile));
        params.put("promocode_id", CryptoUtils.encrypt(promocodeId));
        // The caller's token is sent under checkToken, encrypted like the rest.
        params.put("checkToken", CryptoUtils.encrypt(checkToken));
        // This screen is the listener, so the reply comes to onResponse below.
        new ApiRequestTask(this, ApiUrls.RECHARGE_PAYMENT, params, this, true).execute();
    }

    /** The reply of the wallet payment or the gateway verification goes back only when it is no error. */
    @Override
    public void onResponse(String response, boolean isError) {
        // On an error nothing happens here, so the screen stays open for another attempt.
        if (!isError) {
            finishWith(new Intent(this, Electricity.class), response);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back like the back key before the action bar's own handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
