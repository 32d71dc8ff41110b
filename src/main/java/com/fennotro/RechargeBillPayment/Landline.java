/*
 * Collects a landline bill payment. onCreate wires the operator picker and requests the operator
 * list and the recent bills of service type "5". onResponse fills operators, operatorIcons and
 * landlineOperatorIds, and starts one OperatorIconLoader per operator, which sets that icon's
 * bitmap once it has downloaded. onProceedClick checks the fields in order and opens
 * LandlineBillConfirm with request code 5001. onActivityResult then shows a non-cancelable
 * submitted dialog whose OK button resets the form through LandlineResetClickListener.
 */
package com.fennotro.RechargeBillPayment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import app.AppConfig;
import app.AppUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.ImageLoadTask;
import app.api.Operator;
import app.api.OperatorAdapter;
import app.api.OperatorIcon;
import app.api.RecentRechargeListener;
import app.api.ResponseCode;
import app.api.RecentRechargesTask;
import app.api.TransactionType;
import app.api.ViewUtils;
import app.recharge.billing.LandlineItemClickListener;
import app.recharge.billing.LandlineReportClickListener;
import app.recharge.billing.LandlineResetClickListener;
import app.recharge.billing.LandlineTextWatcher;

/**
 * Landline bill form: operator picker, STD code and number, the account number for the operators
 * that need one, amount and recent bills. Proceed opens LandlineBillConfirm, whose REQUEST_SUBMITTED
 * result shows the submitted dialog.
 */
public class Landline extends AppCompatActivity implements ApiResponseListener, RecentRechargeListener {

    public LinearLayout rootLayout, recentRechargeLayout;
    public TextView operatorId;
    /**
     * operatorId holds the id of the picked operator, and both the proceed check and the icon
     * lookups read it.
     */
    public EditText operatorName, number, stdCode, accountNumber, amount;
    /** Operators whose bills need the account number. */
    public Collection<String> landlineOperatorIds = new HashSet<>();
    /** The account number row. */
    public View accountLayout;
    /**
     * onResponse fills both lists together, one entry per operator in the reply; icons are found
     * by operator id, not by list position.
     */
    public ArrayList<Operator> operators = new ArrayList<>();
    public ArrayList<OperatorIcon> operatorIcons = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landline);
        getSupportActionBar().setTitle(R.string.landline);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootLayout = findViewById(R.id.linearLayout);
        operatorId = findViewById(R.id.txtOperatorID);
        operatorName = findViewById(R.id.txtOperator);
        stdCode = findViewById(R.id.txtSTDCode);
        number = findViewById(R.id.txtLandlineNumber);
        accountLayout = findViewById(R.id.account_layout);
        accountNumber = findViewById(R.id.txtAccountNumber);
        amount = findViewById(R.id.txtAmount);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        // The account row starts hidden whatever the operator is.
        accountLayout.setVisibility(View.GONE);

        operatorName.addTextChangedListener(new LandlineTextWatcher(this));
        operatorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(Landline.this);
                // One bitmap is collected per operator, in list order, so the adapter's icons line
                // up with operators. An icon whose loader has not finished, or has failed, still
                // has no bitmap.
                ArrayList<Bitmap> icons = new ArrayList<>();
                for (Operator operator : operators) {
                    icons.add(CryptoUtils.findOperatorIcon(operatorIcons, operator.operatorId));
                }
                listView.setAdapter(new OperatorAdapter(Landline.this, operators, icons));
                AlertDialog dialog = new AlertDialog.Builder(Landline.this).setTitle(R.string.select_operator).setView(listView).create();
                dialog.show();
                // The listener is attached after the dialog exists, so it can close that dialog
                // once an operator is picked.
                listView.setOnItemClickListener(new LandlineItemClickListener(Landline.this, listView, dialog));
            }
        });
        ViewUtils.applyClickEffect(operatorName, findViewById(R.id.btnProceed));

        // Only the operator-list reply reaches onResponse; RecentRechargesTask reports to
        // onRecentRechargesLoaded instead.
        new ApiRequestTask(this, ApiUrls.LANDLINE_OPERATOR_LIST, new HashMap<String, String>(), this, true).execute();
        HashMap<String, String> params = new HashMap<>();
        params.put("service_type", CryptoUtils.encrypt("5"));
        new RecentRechargesTask(this, this, params).load();
    }

    /** The operator list: {operator_id, operator_name, icon, account_number ("1" when needed)}. */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("operator_id");
                    operators.add(new Operator(id, object.getString("operator_name")));
                    // optString gives an empty string for a missing key, so an operator without
                    // the flag never requires the account number.
                    if (object.optString("account_number").equals("1")) {
                        landlineOperatorIds.add(id);
                    }
                    // Each icon starts without a bitmap, and its loader fills it in later.
                    OperatorIcon icon = new OperatorIcon(id, object.getString("icon"), null);
                    operatorIcons.add(icon);
                    new OperatorIconLoader().execute(icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onProceedClick(View view) {
        // Parsing "abc" or an empty field fails and leaves bill at 0. "-5" parses, but both cases
        // are then caught by the bill <= 0 check.
        double bill = 0;
        try {
            bill = Double.parseDouble(AppUtils.getTrimmedText(amount));
        } catch (Exception e) {
            // an unparsable amount counts as zero
        }
        String id = AppUtils.getTrimmedText(operatorId);
        // An empty id or "0" means no operator has been picked.
        if (id.equals("") || id.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_operator, Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.getTrimmedText(stdCode).equals("")) {
            stdCode.setError(getResources().getString(R.string.please_enter_std_code));
            stdCode.requestFocus();
        } else if (AppUtils.getTrimmedText(number).equals("")) {
            number.setError(getResources().getString(R.string.please_enter_landline_number));
            number.requestFocus();
        } else if (landlineOperatorIds.contains(id) && AppUtils.getTrimmedText(accountNumber).equals("")) {
            accountNumber.setError(getResources().getString(R.string.please_enter_account_number));
            accountNumber.requestFocus();
        } else if (bill <= 0) {
            amount.setError(getResources().getString(R.string.please_enter_amount));
            amount.requestFocus();
        } else {
            Intent confirm = new Intent(this, LandlineBillConfirm.class);
            confirm.putExtra("Operator", AppUtils.getTrimmedText(operatorName));
            confirm.putExtra("STDCode", AppUtils.getTrimmedText(stdCode));
            confirm.putExtra("LandlineNumber", AppUtils.getTrimmedText(number));
            confirm.putExtra("Amount", AppUtils.getTrimmedText(amount));
            // The AccountNumber extra is always present, but it holds the typed value only for
            // operators that need one.
            confirm.putExtra("AccountNumber", landlineOperatorIds.contains(id) ? AppUtils.getTrimmedText(accountNumber) : "");
            confirm.putExtra("OperatorID", id);
            confirm.putExtra("OperatorImage", CryptoUtils.bitmapToBytes(CryptoUtils.findOperatorIcon(operatorIcons, id)));
            startActivityForResult(confirm, 5001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5001 matches the request code in onProceedClick; any reply code other than
        // REQUEST_SUBMITTED is ignored here.
        if (requestCode == 5001 && resultCode == RESULT_OK && data != null
                && ResponseCode.REQUEST_SUBMITTED.toString().equals(data.getStringExtra("Response"))) {
            // The dialog reads the form fields, which still hold the submitted values until the
            // reset listener runs.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            tvTitle.setText(R.string.bill_payment_request_submitted);
            tvTitle.setTextColor(getResources().getColor(R.color.green));
            ((ImageView) dialogView.findViewById(R.id.ivOperator)).setImageBitmap(CryptoUtils.findOperatorIcon(operatorIcons, AppUtils.getTrimmedText(operatorId)));
            ((TextView) dialogView.findViewById(R.id.tvNumber)).setText(AppUtils.getTrimmedText(stdCode) + "-" + AppUtils.getTrimmedText(number));
            ((TextView) dialogView.findViewById(R.id.tvOperatorCircle)).setText(AppUtils.getTrimmedText(operatorName));
            ((TextView) dialogView.findViewById(R.id.tvAmount)).setText(getResources().getString(R.string.rupee) + " " + AppUtils.getTrimmedText(amount));
            // The dialog is not cancelable, so only OK closes it, and OK also resets the form.
            AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setView(dialogView).create();
            dialog.show();
            Button btnOk = dialogView.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new LandlineResetClickListener(this, dialog));
        }
    }

    @Override
    public void onRecentRechargesLoaded(ArrayList<HashMap<String, String>> recentRecharges) {
        // The layout is cleared first, so a reload replaces the rows instead of adding to them.
        recentRechargeLayout.removeAllViews();
        for (int i = 0; i < recentRecharges.size(); i++) {
            // Dividers go only between rows, so three bills give two dividers.
            if (i > 0) {
                recentRechargeLayout.addView(LayoutInflater.from(this).inflate(R.layout.divider, null));
            }
            View view = LayoutInflater.from(this).inflate(R.layout.recent_recharge_view, null);
            HashMap<String, String> item = recentRecharges.get(i);
            new ImageLoadTask((ImageView) view.findViewById(R.id.ivOperator)).execute(item.get("operator_image"));
            ((TextView) view.findViewById(R.id.tvNumber)).setText(item.get("number"));
            ((TextView) view.findViewById(R.id.tvRechargeAmount)).setText(item.get("amount"));
            ((TextView) view.findViewById(R.id.tvRechargeDate)).setText(item.get("date"));
            TextView tvStatus = view.findViewById(R.id.tvStatus);
            String status = item.get("status");
            // A status that matches none of these branches keeps the label's layout defaults.
            if (status.equals(TransactionType.SUCCESS.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if (status.equals(TransactionType.FAILED.toString())) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if (status.equals(TransactionType.PENDING.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if (status.equals(TransactionType.REFUND.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.refund);
            } else if (status.equals(TransactionType.REQUEST.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }
            // The row's listener gets the status and recharge id of that bill.
            view.setOnClickListener(new LandlineReportClickListener(this, status, item.get("recharge_id")));
            ViewUtils.applyClickEffect(view);
            recentRechargeLayout.addView(view);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /** Loads one operator icon into its entry of operatorIcons. */
    public class OperatorIconLoader extends AsyncTask<OperatorIcon, Void, Bitmap> {
        /**
         * The entry is kept so that onPostExecute knows which OperatorIcon to update.
         */
        public OperatorIcon icon;

        @Override
        protected Bitmap doInBackground(OperatorIcon... icons) {
            icon = icons[0];
            try {
                // The icon URL is the base URL followed by iconName; try-with-resources closes the
                // stream even if decoding fails.
                try (InputStream in = new URL(AppConfig.IMAGE_BASE_URL + icon.iconName).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread and sets the bitmap on the same object operatorIcons holds, so
            // later lookups see it.
            icon.icon = bitmap;
        }
    }
}
