/*
 * Runs the data card recharge form. onCreate binds the views, wires the operator picker and a
 * circle picker, loads the operators and starts fetching circles, which arrive in onCirclesLoaded.
 * Proceed checks the fields and pays at once, posting the encrypted amount, service type "3",
 * operator, circle and number to the recharge payment URL. The reply goes to onPaid, which shows
 * the result with the operator and circle names joined by a comma.
 */
package com.fennotro.RechargeBillPayment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.Circle;
import app.api.CircleFetchCallback;
import app.api.CircleListener;
import app.api.CryptoUtils;
import app.recharge.api.CircleAdapter;
import app.recharge.billing.DataCardCircleItemClickListener;
import app.recharge.billing.DataCardOperatorItemClickListener;
import app.recharge.billing.DataCardResetClickListener;

/**
 * Data card recharge: operator, circle, number and amount, paid from the wallet.
 */
public class DataCard extends OperatorFormActivity implements CircleListener {

    public EditText number, operatorName, circleName, amount;
    public TextView operatorId, circleId;
    /**
     * The list starts empty and is replaced, not appended to, when the circles arrive.
     */
    public ArrayList<Circle> circles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(R.layout.activity_data_card, R.string.data_card);
        operatorName = findViewById(R.id.txtOperator);
        operatorId = findViewById(R.id.txtOperatorID);
        circleName = findViewById(R.id.txtCircle);
        circleId = findViewById(R.id.txtCircleID);
        number = findViewById(R.id.txtNumber);
        amount = findViewById(R.id.txtAmount);
        pickOperatorOn(operatorName, R.string.select_operator);
        // circles is read at tap time, so a tap before the fetch finishes shows an empty list.
        circleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(DataCard.this);
                // A new adapter is made on each tap, so it always uses the list last given to
                // onCirclesLoaded.
                listView.setAdapter(new CircleAdapter(DataCard.this, circles));
                AlertDialog dialog = showPicker(listView, R.string.select_circle);
                // Set after showPicker because the listener needs the dialog that showPicker
                // returns.
                listView.setOnItemClickListener(new DataCardCircleItemClickListener(DataCard.this, listView, dialog));
            }
        });
        loadOperators(ApiUrls.DATACARD_OPERATOR_LIST);
        // This screen serves as both the context and the CircleListener that receives the list.
        new CircleFetchCallback(this, this).fetchCircles();
    }

    @Override
    protected AdapterView.OnItemClickListener operatorPickedListener(ListView listView, AlertDialog dialog) {
        return new DataCardOperatorItemClickListener(this, listView, dialog);
    }

    @Override
    protected View.OnClickListener resetListener(AlertDialog dialog) {
        return new DataCardResetClickListener(this, dialog);
    }

    @Override
    public void onCirclesLoaded(ArrayList<Circle> circles) {
        this.circles = circles;
    }

    @Override
    public void onProceedClick() {
        String id = operatorId.getText().toString().trim();
        String circle = circleId.getText().toString().trim();
        // Here the number is checked before the operator, so an empty number is reported first.
        // Operator and circle ids of "" or "0" both count as not picked.
        if (number.getText().toString().trim().isEmpty()) {
            number.setError(getString(R.string.please_enter_number));
        } else if (id.equals("") || id.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_operator, Snackbar.LENGTH_LONG).show();
        } else if (circle.equals("") || circle.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_circle, Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.amountOf(amount).signum() <= 0) {
            amount.setError(getString(R.string.please_enter_amount));
        } else {
            // Every value is encrypted on its own, and "3" is the service type sent for data
            // cards.
            HashMap<String, String> params = new HashMap<>();
            params.put("amount", CryptoUtils.encrypt(amount.getText().toString().trim()));
            params.put("service_type", CryptoUtils.encrypt("3"));
            params.put("operator_id", CryptoUtils.encrypt(id));
            params.put("circle_id", CryptoUtils.encrypt(circle));
            params.put("number", CryptoUtils.encrypt(number.getText().toString().trim()));
            new ApiRequestTask(this, ApiUrls.RECHARGE_PAYMENT, params, new ApiResponseListener() {
                @Override
                public void onResponse(String response, boolean isError) {
                    onPaid(response);
                }
            }, Boolean.TRUE).execute();
        }
    }

    public void onPaid(String response) {
        // Reads the form fields again, so it shows what they hold when the reply arrives. For
        // operator A and circle B the detail reads "A, B".
        showPaymentResult(response, R.string.recharge_request_submitted, number.getText().toString().trim(),
                operatorName.getText() + ", " + circleName.getText(), amount.getText().toString().trim());
    }
}
