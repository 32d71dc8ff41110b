/*
 * Collects an amount, a funding choice, an advance flag and a remark for one downline member,
 * checks them against that member's balance, and posts a transfer request. onCreate reads the
 * member, balance and wallet choice from the launching intent and wires the spinner. onSubmitClick
 * validates the form and sends it, and onResponse hands the server's reply back through setResult.
 * balance, downlineID and isDmtWallet are set only from those intent extras, so onSubmitClick
 * relies on onCreate having read them.
 */
package com.fennotro.HomeMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.AppUtils;
import app.network.NetworkUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.CryptoUtils;
import app.api.ViewUtils;
import app.api.ApiUrls;

import java.util.HashMap;

public class FundTransferRequest extends AppCompatActivity implements ApiResponseListener {

    public LinearLayout rootLayout;
    public TextView tvMemberID, tvMemberName, tvBalance, txtBalance;
    public Spinner spSelectFunding;
    public CheckBox cbIsCredit;
    public EditText txtAmount, txtOptionalMessage;
    public Button btnSubmit;
    /**
     * Raw balance text from the intent; it stays null when the extras are missing, and
     * onSubmitClick then parses it as 0.0.
     */
    public String balance;
    public String downlineID;
    /**
     * Picks the endpoint in onSubmitClick: dmtFundTransfer when true, fundTransfer otherwise.
     */
    public Boolean isDmtWallet = false;

    /**
     * Checks run in order and only the first failure is reported: no funding chosen (position 0),
     * a non-positive amount, then, for position 2 only, an amount above the balance. Example:
     * balance "1500" with amount "2000" is refused at position 2 but sent at position 1.
     */
    public void onSubmitClick(View view) {
        Double amount;
        // Empty or non-numeric input becomes 0.0, so "abc" fails the amount check below instead of
        // throwing.
        try {
            amount = Double.parseDouble(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            amount = 0.0;
        }

        Double active_balance;
        // A null or non-numeric balance falls back to 0.0, so with missing extras any positive
        // amount is refused at position 2.
        try {
            active_balance = Double.parseDouble(balance);
        } catch (Exception e) {
            active_balance = 0.0;
        }

        Boolean isValid = true;

        if (spSelectFunding.getSelectedItemPosition() <= 0) {
            isValid = false;
            Snackbar.make(rootLayout, R.string.please_select_funding, Snackbar.LENGTH_LONG).show();
        } else if (amount.compareTo(0.0) <= 0) {
            isValid = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (spSelectFunding.getSelectedItemPosition() == 2 && amount.compareTo(active_balance) == 1) {
            isValid =false;
            Snackbar.make(rootLayout, R.string.amount_should_be_less_than_or_equal_to_balance, Snackbar.LENGTH_LONG).show();
        }

        if (isValid) {
            // btnSubmit and View.GONE go to createParams; onResponse sets the button visible again
            // on every reply.
            HashMap<String, String> postData = AppUtils.createParams(btnSubmit, View.GONE);
            AppUtils.putText(txtAmount, postData, "amount");
            AppUtils.putText(txtOptionalMessage, postData, "remark");
            // At position 2 this always sends "0", because the spinner listener unticks and hides
            // the box there.
            if (cbIsCredit.isChecked()) {
                postData.put("is_advance", CryptoUtils.encrypt("1"));
            } else {
                postData.put("is_advance", CryptoUtils.encrypt("0"));
            }
            // Only position 1 sends status "1"; positions 2 and above send "0".
            if (spSelectFunding.getSelectedItemPosition() == 1) {
                postData.put("status", CryptoUtils.encrypt("1"));
            } else {
                postData.put("status", CryptoUtils.encrypt("0"));
            }
            postData.put("downline_id", CryptoUtils.encrypt(downlineID));
            postData.put("transferer_id", CryptoUtils.encrypt(CryptoUtils.customerId));

            String url = ApiUrls.fundTransfer;
            if (isDmtWallet) {
                url = ApiUrls.dmtFundTransfer;
            }
            // This activity is both the context and the listener, so the reply comes back to
            // onResponse.
            new ApiRequestTask(FundTransferRequest.this, url, postData, FundTransferRequest.this, true).execute();
        }
    }

    /**
     * Only a false result ends the screen, returning the reply text in the "Response" extra with
     * RESULT_OK. A true result just restores the button and leaves the form open for another try.
     */
    @Override
    public void onResponse(String response, boolean result) {
        btnSubmit.setVisibility(View.VISIBLE);
        if (! result) {
            Intent returnIntent = new Intent(FundTransferRequest.this, FundTransfer.class);
            returnIntent.putExtra("Response", response);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_request);

        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rootLayout = findViewById(R.id.linearLayout);

        tvMemberID = findViewById(R.id.tvMemberID);
        tvMemberName = findViewById(R.id.tvMemberName);
        tvBalance = findViewById(R.id.tvBalance);
        txtBalance = findViewById(R.id.txtBalance);

        spSelectFunding = findViewById(R.id.spSelectFunding);
        txtAmount = findViewById(R.id.txtAmount);
        txtOptionalMessage = findViewById(R.id.txtOptionalMessage);
        cbIsCredit = findViewById(R.id.cbIsCredit);
        btnSubmit = findViewById(R.id.btnSubmit);

        CryptoUtils.applyInputFilter(txtOptionalMessage);

        tvBalance.setText(getResources().getString(R.string.balance) + ":");

        Intent intent = getIntent();
        // All six extras must be present; if any is missing, none are read, leaving the labels
        // empty, balance and downlineID null, and isDmtWallet false.
        if(intent.hasExtra("ID") && intent.hasExtra("FirstName")
                && intent.hasExtra("LastName") && intent.hasExtra("Balance")
                && intent.hasExtra("DisplayID") && intent.hasExtra("is_dmt_wallet")) {
            tvMemberID.setText(intent.getStringExtra("DisplayID"));
            tvMemberName.setText(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"));
            // The rupee sign is added only to the label; balance keeps the plain text so it can be
            // parsed.
            txtBalance.setText("₹ " + intent.getStringExtra("Balance"));
            balance = intent.getStringExtra("Balance");
            downlineID = intent.getStringExtra("ID");
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
        }

        spSelectFunding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Choosing another position shows the box again but leaves it unticked.
                if (position == 2) {
                    cbIsCredit.setChecked(false);
                    cbIsCredit.setVisibility(View.GONE);
                } else {
                    cbIsCredit.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ViewUtils.applyClickEffect(btnSubmit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a warning; submitting is still possible while offline.
        if (! NetworkUtils.isConnected(FundTransferRequest.this)){
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
