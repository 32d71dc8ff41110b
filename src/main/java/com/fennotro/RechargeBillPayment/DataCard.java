package com.fennotro.RechargeBillPayment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;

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
import app.api.Operator;
import app.api.OperatorAdapter;
import app.api.ResponseCode;
import app.recharge.api.CircleAdapter;
import app.recharge.billing.DataCardCircleItemClickListener;
import app.recharge.billing.DataCardOperatorItemClickListener;
import app.recharge.billing.DataCardResetClickListener;

/**
 * Data card recharge: operator, circle, number and amount, paid from the wallet.
 */
public class DataCard extends AppCompatActivity implements ApiResponseListener, CircleListener {

    public EditText number, operatorName, circleName, amount;
    public TextView operatorId, circleId;
    public LinearLayout rootLayout;
    public ArrayList<Operator> operators = new ArrayList<>();
    public ArrayList<Circle> circles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_card);
        getSupportActionBar().setTitle(R.string.data_card);
        rootLayout = findViewById(R.id.linearLayout);
        operatorName = findViewById(R.id.txtOperator);
        operatorId = findViewById(R.id.txtOperatorID);
        circleName = findViewById(R.id.txtCircle);
        circleId = findViewById(R.id.txtCircleID);
        number = findViewById(R.id.txtNumber);
        amount = findViewById(R.id.txtAmount);

        operatorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(DataCard.this);
                listView.setAdapter(new OperatorAdapter(DataCard.this, operators, new ArrayList<>()));
                AlertDialog dialog = new AlertDialog.Builder(DataCard.this).setTitle(R.string.select_operator).setView(listView).create();
                dialog.show();
                listView.setOnItemClickListener(new DataCardOperatorItemClickListener(DataCard.this, listView, dialog));
            }
        });
        circleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(DataCard.this);
                listView.setAdapter(new CircleAdapter(DataCard.this, circles));
                AlertDialog dialog = new AlertDialog.Builder(DataCard.this).setTitle(R.string.select_circle).setView(listView).create();
                dialog.show();
                listView.setOnItemClickListener(new DataCardCircleItemClickListener(DataCard.this, listView, dialog));
            }
        });
        findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProceedClick();
            }
        });

        new ApiRequestTask(this, ApiUrls.DATACARD_OPERATOR_LIST, new HashMap<String, String>(), this, Boolean.TRUE).execute();
        new CircleFetchCallback(this, this).fetchCircles();
    }

    /** The operator list. */
    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        try {
            JSONArray list = new JSONArray(response);
            for (int i = 0; i < list.length(); i++) {
                operators.add(new Operator(list.getJSONObject(i).getString("operator_id"), list.getJSONObject(i).getString("operator_name")));
            }
        } catch (Exception e) {
            Snackbar.make(rootLayout, R.string.package_not_assigned_please_contact_admin, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCirclesLoaded(ArrayList<Circle> circles) {
        this.circles = circles;
    }

    public void onProceedClick() {
        String id = operatorId.getText().toString().trim();
        String circle = circleId.getText().toString().trim();
        if (number.getText().toString().trim().isEmpty()) {
            number.setError(getString(R.string.please_enter_number));
        } else if (id.equals("") || id.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_operator, Snackbar.LENGTH_LONG).show();
        } else if (circle.equals("") || circle.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_circle, Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.amountOf(amount).signum() <= 0) {
            amount.setError(getString(R.string.please_enter_amount));
        } else {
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
        if (ResponseCode.REQUEST_SUBMITTED.toString().equals(response)) {
            View view = AppUtils.submittedDialogView(this, R.string.recharge_request_submitted, number.getText().toString().trim(),
                    operatorName.getText() + ", " + circleName.getText(), amount.getText().toString().trim());
            AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            dialog.show();
            view.findViewById(R.id.btnOk).setOnClickListener(new DataCardResetClickListener(this, dialog));
        } else {
            Snackbar.make(rootLayout, AppUtils.responseMessage(response), Snackbar.LENGTH_LONG).show();
        }
    }
}
