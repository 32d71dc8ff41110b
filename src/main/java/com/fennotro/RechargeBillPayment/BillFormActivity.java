/*
 * Drives a bill form in three steps. onCreate shows a modal progress dialog and hands it to the
 * subclass's operator request. Proceed checks the operator, the number and the amount, in that
 * order, and a valid form opens the subclass's confirm screen. The confirm screen's reply comes
 * back in onActivityResult: a submitted request shows a notice the user must dismiss, and any
 * other reply shows as a toast.
 */
package com.fennotro.RechargeBillPayment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import app.AppUtils;
import app.api.Operator;
import app.api.ResponseCode;

/**
 * What Water, CreditCard and EMI share: the operator spinner that the screen's operator-list
 * request fills, the number and amount checks, the launch of the screen's confirm screen, and the
 * notice that closes the screen once the bill payment request was submitted.
 */
public abstract class BillFormActivity extends AppCompatActivity {

    public Spinner operatorSpinner;
    public EditText numberInput, amountInput;

    /** The title of the screen. */
    public abstract int titleId();

    /** The error shown on the number field when it is empty. */
    public abstract int numberErrorId();

    /** The confirm screen that Proceed opens. */
    public abstract Class<? extends Activity> confirmScreen();

    /** The request code of the confirm screen's launch. */
    public abstract int confirmRequestCode();

    /** Sends the operator-list request, whose listeners close the progress dialog. */
    public abstract void requestOperators(Dialog progressDialog);

    /** The listener of the notice's OK button: closes the dialog, then the screen. */
    public abstract View.OnClickListener closeListener(AlertDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_form);
        getSupportActionBar().setTitle(titleId());
        operatorSpinner = findViewById(R.id.spOperator);
        numberInput = findViewById(R.id.txtNumber);
        amountInput = findViewById(R.id.txtAmount);
        Button btnProceed = findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProceedClick();
            }
        });

        // The dialog cannot be cancelled, so the form stays blocked until the subclass's listeners
        // dismiss it.
        requestOperators(ProgressDialog.show(this, null, getString(R.string.please_wait), true, false));
    }

    public void onProceedClick() {
        // Null while the spinner has no items, for example before the operator list arrives; the
        // items must be Operator objects for the cast.
        Operator operator = (Operator) operatorSpinner.getSelectedItem();
        String number = numberInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        // Only the first failing check is reported.
        if (operator == null) {
            Toast.makeText(this, R.string.please_select_operator, Toast.LENGTH_LONG).show();
        } else if (number.isEmpty()) {
            numberInput.setError(getString(numberErrorId()));
        } else if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
            amountInput.setError(getString(R.string.please_enter_amount));
        } else {
            Intent intent = new Intent(this, confirmScreen());
            intent.putExtra("Mobile", number);
            intent.putExtra("Operator", operator.operatorId);
            intent.putExtra("OperatorName", operator.operatorName);
            // The amount goes on as the trimmed text, not as a parsed number.
            intent.putExtra("Amount", amount);
            // The same code must come back, because onActivityResult compares against
            // confirmRequestCode().
            startActivityForResult(intent, confirmRequestCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == confirmRequestCode() && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            // Calling equals on the constant's text means a missing Response extra simply fails
            // the test.
            if (ResponseCode.REQUEST_SUBMITTED.toString().equals(response)) {
                View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
                ((TextView) view.findViewById(R.id.tvMessage)).setText(R.string.bill_payment_request_submitted);
                // The notice cannot be cancelled, so the OK button, through closeListener, is the
                // only way out.
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
                view.findViewById(R.id.btnOk).setOnClickListener(closeListener(dialog));
                dialog.show();
            } else {
                // Any other reply goes to AppUtils.responseMessage, and the form stays open for
                // another try.
                Toast.makeText(this, AppUtils.responseMessage(response), Toast.LENGTH_LONG).show();
            }
        }
    }
}
