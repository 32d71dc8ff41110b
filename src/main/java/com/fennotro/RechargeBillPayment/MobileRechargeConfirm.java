/*
 * Confirms a mobile recharge passed on from MobileActivity. onCreate reads the number, amount,
 * service type id, operator and circle from the intent extras, and shows them with the decoded
 * operator icon. The inherited confirm flow calls serviceType, rupees, pinServiceType and
 * paymentDescription, and setMenuListeners gives the wallet and gateway rows their listeners.
 * submitRecharge posts the encrypted payment request. onResponse returns a successful reply to
 * MobileActivity under "Response" and closes the screen.
 */
package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import app.recharge.billing.MobileAddMoneyListener;
import app.recharge.billing.MobileRechargeSubmitListener;

/**
 * Confirms a mobile recharge from MobileActivity: after the PIN check (when pin_pref asks for it)
 * and the balance, the payment menu pays from the wallet (MobileAddMoneyListener) or through the
 * gateway (MobileRechargeSubmitListener). The server's reply code goes back as "Response".
 */
public class MobileRechargeConfirm extends BillConfirmActivity {

    public LinearLayout rootLayout;
    /** serviceType holds the ServiceTypeID ("1" prepaid, "2" postpaid), as the server takes it. */
    public String amount, serviceType, circleId;
    /**
     * Sent with every payment, even when no promo code has been set.
     */
    public String promocodeId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge_confirm);
        getSupportActionBar().setTitle(R.string.confirm_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts loading Razorpay's checkout resources early, before the gateway option can be
        // chosen.
        Checkout.preload(getApplicationContext());

        Intent intent = getIntent();
        // number and operatorId are inherited fields, set here from the extras.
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

    @Override
    public String serviceType() {
        return serviceType;
    }

    @Override
    public String rupees() {
        return amount;
    }

    /** The label MobileActivity passed on, e.g. "Prepaid-Mobile". */
    @Override
    public String pinServiceType() {
        return getIntent().getStringExtra("ServiceType");
    }

    @Override
    public String paymentDescription() {
        return "Mobile Recharge";
    }

    @Override
    public void setMenuListeners(AlertDialog dialog, TextView balanceView, View rlWallet, View rlPayment) {
        rlWallet.setOnClickListener(new MobileAddMoneyListener(this, dialog, balanceView));
        rlPayment.setOnClickListener(new MobileRechargeSubmitListener(this, dialog));
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /** Pays the recharge from the wallet; the reply code is returned to MobileActivity. */
    public void submitRecharge(String checkToken) {
        // Every value is encrypted with CryptoUtils.encrypt before sending; checkToken comes from
        // the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", CryptoUtils.encrypt(rupees()));
        params.put("service_type", CryptoUtils.encrypt(serviceType()));
        params.put("operator_id", CryptoUtils.encrypt(operatorId));
        params.put("circle_id", CryptoUtils.encrypt(circleId));
        params.put("number", CryptoUtils.encrypt(number));
        params.put("promocode_id", CryptoUtils.encrypt(promocodeId));
        params.put("checkToken", CryptoUtils.encrypt(checkToken));
        new ApiRequestTask(this, ApiUrls.RECHARGE_PAYMENT, params, this, true).execute();
    }

    /** The reply of the wallet payment or the gateway verification goes back, without "Amount", only when it is no error. */
    @Override
    public void onResponse(String response, boolean isError) {
        // On an error nothing happens, and the screen stays open.
        if (!isError) {
            Intent result = new Intent(this, MobileActivity.class);
            result.putExtra("Response", response);
            // RESULT_OK with the reply lets MobileActivity's onActivityResult read the "Response"
            // extra.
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
