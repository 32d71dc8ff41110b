/*
 * Runs the DTH recharge form on top of RecentRechargeFormActivity. onCreate binds the views, makes
 * the operator field open the picker, and loads the DTH operators and the recent recharges of
 * service type "4". Proceed checks the fields in order, then posts the encrypted operator and
 * number to the customer-info URL while a wait dialog shows. The loading flag set by setLoading
 * decides in onCustomerInfo whether a reply is still wanted. A found subscriber opens
 * DTHCustomerInfo with code 2001, and that screen's result becomes the payment notice.
 */
package com.fennotro.RechargeBillPayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import java.util.HashMap;

import app.AppUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.recharge.billing.DTHCancelListener;
import app.recharge.billing.DTHDialogDismissListener;
import app.recharge.billing.DTHHistoryClickListener;
import app.recharge.billing.DTHItemClickListener;
import app.recharge.billing.DTHResetClickListener;

/**
 * DTH recharge: operator, subscriber number and amount; the subscriber is looked up and
 * DTHCustomerInfo pays. Recent DTH recharges are listed below the form.
 */
public class DTHActivity extends RecentRechargeFormActivity {

    /**
     * operatorId holds the picked operator's id as text; "" or "0" counts as none picked.
     */
    public TextView operatorId, operatorName;
    public EditText number, amount;
    /**
     * True only between setLoading(TRUE) and the next setLoading(FALSE); onCustomerInfo reads it
     * to drop late replies.
     */
    public boolean loading;
    /**
     * Kept so that setLoading(FALSE) can dismiss the dialog it opened; it is null until the first
     * lookup.
     */
    public android.app.AlertDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(R.layout.activity_dth, R.string.dth);
        operatorName = findViewById(R.id.txtOperator);
        operatorId = findViewById(R.id.txtOperatorID);
        number = findViewById(R.id.txtNumber);
        amount = findViewById(R.id.txtAmount);
        pickOperatorOn(operatorName, R.string.select_operator);
        loadOperators(ApiUrls.DTH_OPERATOR_LIST);
        // This is the same service type "4" that DTHCustomerInfo returns.
        loadRecentRecharges("4");
    }

    @Override
    protected AdapterView.OnItemClickListener operatorPickedListener(ListView listView, AlertDialog dialog) {
        return new DTHItemClickListener(this, listView, dialog);
    }

    @Override
    protected View.OnClickListener historyListener(String status, String rechargeId) {
        return new DTHHistoryClickListener(this, status, rechargeId);
    }

    @Override
    protected View.OnClickListener resetListener(AlertDialog dialog) {
        return new DTHResetClickListener(this, dialog);
    }

    @Override
    public void onProceedClick() {
        String id = operatorId.getText().toString().trim();
        // The checks run in order and stop at the first failure. With no operator picked, only the
        // snackbar shows, even if the other fields are empty too.
        if (id.equals("") || id.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_operator, Snackbar.LENGTH_LONG).show();
        } else if (number.getText().toString().trim().isEmpty()) {
            number.setError(getString(R.string.please_enter_subscriber_number));
        } else if (AppUtils.amountOf(amount).signum() <= 0) {
            amount.setError(getString(R.string.please_enter_amount));
        } else {
            // The wait is shown before the request starts, so the reply finds loading set unless
            // the wait was cancelled.
            setLoading(Boolean.TRUE);
            HashMap<String, String> params = new HashMap<>();
            // Each value is encrypted separately, and the trimmed text is what gets sent.
            params.put("operator_id", CryptoUtils.encrypt(id));
            params.put("number", CryptoUtils.encrypt(number.getText().toString().trim()));
            new ApiRequestTask(this, ApiUrls.DTH_CUSTOMER_INFO, params, new ApiResponseListener() {
                @Override
                public void onResponse(String response, boolean isError) {
                    onCustomerInfo(response, isError);
                }
            }, Boolean.FALSE).execute();
        }
    }

    /** The subscriber lookup's reply, ignored when the user cancelled the wait. */
    public void onCustomerInfo(String response, boolean isError) {
        // With loading false no screen is waiting for the reply, and returning here keeps it from
        // opening DTHCustomerInfo.
        if (!loading) {
            return;
        }
        // Cleared before parsing, so the wait closes on success and failure alike.
        setLoading(Boolean.FALSE);
        try {
            // A reply that does not parse, or one without customer_name, falls into the catch. For
            // example, "{}" makes getString throw.
            JSONObject info = new JSONObject(response);
            Intent intent = new Intent(this, DTHCustomerInfo.class);
            intent.putExtra("Operator", operatorName.getText().toString());
            intent.putExtra("OperatorID", operatorId.getText().toString().trim());
            intent.putExtra("Number", number.getText().toString().trim());
            intent.putExtra("Amount", amount.getText().toString().trim());
            intent.putExtra("CustomerName", info.getString("customer_name"));
            // 2001 is the code onActivityResult matches.
            startActivityForResult(intent, 2001);
        } catch (Exception e) {
            // isError picks the message: a failed request shows something_went_wrong, and a reply
            // with no usable customer shows customer_not_found.
            new android.app.AlertDialog.Builder(this).setMessage(isError ? R.string.something_went_wrong : R.string.customer_not_found)
                    .setPositiveButton(android.R.string.ok, new DTHDialogDismissListener(this)).show();
        }
    }

    /** Shows or hides the wait for the subscriber lookup; its Cancel button ends the wait. */
    public void setLoading(Boolean loading) {
        this.loading = loading;
        // Each call with TRUE builds a new dialog that Back cannot close, so its Cancel button is
        // the only way out.
        if (loading) {
            loadingDialog = new android.app.AlertDialog.Builder(this).setMessage(R.string.please_wait).setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, new DTHCancelListener(this)).show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass. Another code, a non-OK result or a null intent shows
        // nothing.
        if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            // The amount comes from the returned data rather than this form, because
            // DTHCustomerInfo lets it be changed.
            showPaymentResult(data.getStringExtra("Response"), R.string.recharge_request_submitted, number.getText().toString().trim(),
                    operatorName.getText().toString(), data.getStringExtra("Amount"));
        }
    }
}
