package com.fennotro.HomeMenu;

import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.AddBank;
import com.fennotro.data.MyReceiver;
import com.fennotro.quick_payee.R;

import app.AppUtils;
import app.network.NetworkUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.BankItem;
import app.api.CryptoUtils;
import app.api.ResponseCode;
import app.api.ViewUtils;
import app.listeners.FundRequestItemClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundRequest extends AppCompatActivity implements ApiResponseListener {

    /**
     * Tag of the request in flight; it must be assigned before each ApiRequestTask runs, because
     * onResponse routes the reply by this value alone. It starts at 0, which matches no constant,
     * so a reply arriving then is ignored.
     */
    public Integer state = 0;
    /**
     * Request tags compared against state in onResponse; their values only need to be distinct
     * from each other.
     */
    public final Integer GET_BANK_LIST = 1;
    public final Integer SEND_REQUEST = 2;
    public final Integer UPI_DETAILS = 3;
    public final Integer UPI_TRANSACTION_SUCCESS = 4;
    public final Integer UPI_PAY = 5;
    public final Integer UPI_TRANSACTION_SUBMITTED = 6;
    public final Integer UPI_FUND_LOCK = 7;
    public final Integer GET_BANK_ACCOUNTS = 8;
    public final Integer UPI_TRANSACTION_FAILED = 9;

    public LinearLayout linearLayout, bankTransferLayout, upiTransferLayout;
    public AutoCompleteTextView txtFromBank;
    public Spinner spToBank, spPaymentMode;
    /**
     * txtAmount is validated against minimumAmount for bank requests, and txtUPIAmount is
     * validated against it for UPI payments.
     */
    public EditText txtPaymentDate, txtTransactionNumber, txtAmount, txtRemark, txtUPIAmount;
    public Button btnSendRequest, btnPayAmount;
    /**
     * txtFromBankID holds the id of the chosen source bank; a value of "0" is treated as no bank
     * chosen.
     */
    public TextView tvTransactionNumber, txtFromBankID;

    // upi
    public String payeeUPIID = "", payeeName = "", payeeID = "", txn_note = "", minimumAmount = "";
    /**
     * Static and public, so it can be written from outside this activity instance; it is sent as
     * upi_app_name with every UPI status report.
     */
    public static String upi_app_name = "";

    /**
     * The user's own accounts; onSendRequestClick checks the typed source bank against this list,
     * so it must hold the latest server data.
     */
    public ArrayList<BankItem> bankList = new ArrayList<>();

    /**
     * Set from the "isDMT" extra for BANK requests only; when true, the request carries
     * fund_request_type "2".
     */
    public Boolean isDMT = false;

    /**
     * Holds "BANK" or "UPI" from the launch extra; loadBankList only fetches accounts when it is
     * "BANK".
     */
    public String request_for = "";
    
    /**
     * Fills the destination-bank spinner from a JSON array of {id, name} objects, then chains the
     * fund lock request. If an entry is malformed, parsing stops there and the entries read before
     * it are kept. The adapter is set even when the list is empty.
     */
    private void onGetBankListResponseReceived(String response) {
        ArrayList<BankItem> bankItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String bankId, bankName;
                bankId = jsonObject.getString("id");
                bankName = jsonObject.getString("name");

                BankItem bankItem = new BankItem(bankId, bankName);
                bankItems.add(bankItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<BankItem> bankItemAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, bankItems);
        spToBank.setAdapter(bankItemAdapter);

        // The bank flow reuses the UPI_FUND_LOCK tag, so its reply also goes through
        // onUPIFundLockResponseReceived, which then calls loadBankList.
        state = UPI_FUND_LOCK;
        HashMap<String, String> params = new HashMap<>();
        new ApiRequestTask(this, ApiUrls.FUND_LOCK, params, this, true).execute();
    }

    /**
     * A SUCCESS reply closes the screen after a toast. FAILURE and ALREADY_EXISTS show a snackbar
     * and keep the form for correction. Any other reply returns with no feedback.
     */
    private void onSendRequestResponseReceived(String response) {
        if (response.equals(ResponseCode.SUCCESS.toString())) {
            Toast.makeText(this, R.string.fund_request_sent_successfully, Toast.LENGTH_LONG).show();
            finish();
        } else {
            Snackbar snackbar;
            if (response.equals(ResponseCode.FAILURE.toString())) {
                snackbar = Snackbar.make(linearLayout, R.string.unable_to_send_fund_request, Snackbar.LENGTH_LONG);
            } else if (response.equals(ResponseCode.ALREADY_EXISTS.toString())) {
                // The format argument is the current label of the number field (for example the
                // cheque-number label), not the number the user typed.
                String msgFundRequestExists = String.format(getResources().getString(R.string.fund_request_already_exists), tvTransactionNumber.getText().toString().trim());
                snackbar = Snackbar.make(linearLayout, msgFundRequestExists, Snackbar.LENGTH_LONG);
            } else {
                return;
            }
            snackbar.show();
        }
    }

    /**
     * Stores the payee's holder name, UPI id and id from a JSON object. If parsing fails, the
     * fields keep their earlier values (empty at first), and onPayAmountClick then refuses to pay.
     * It always moves on to the fund lock request.
     */
    private void onUPIResponseReceived(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            String name = jsonObject.getString("name");
            payeeName = jsonObject.getString("ac_holder_name");
            payeeUPIID = jsonObject.getString("upi_id");
            payeeID = jsonObject.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        state = UPI_FUND_LOCK;
        HashMap<String, String> params = new HashMap<>();
        new ApiRequestTask(this, ApiUrls.FUND_LOCK, params, this, true).execute();
    }

    /**
     * Turns fund_request_lock into the minimum amount text. For example, "100.50" becomes "100.5"
     * and "500.00" becomes "500"; a missing or non-numeric value becomes "0". If the whole reply
     * fails to parse, minimumAmount keeps its earlier value, which may be empty.
     */
    private void onUPIFundLockResponseReceived(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            BigDecimal fund_request_lock;
            try {
                fund_request_lock = new BigDecimal(jsonObject.getString("fund_request_lock"));
            } catch (Exception e) {
                fund_request_lock = BigDecimal.ZERO;
            }

            minimumAmount = fund_request_lock.stripTrailingZeros().toPlainString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Instructions
        TextView instruction_1 = findViewById(R.id.text1);
        TextView instruction_2 = findViewById(R.id.text11);

        // Both instruction views show the same inst_1 text followed by the minimum; the second one
        // gets a "* " prefix.
        instruction_1.setText(getResources().getString(R.string.inst_1) + " " + minimumAmount + ".");
        instruction_2.setText("* " + getResources().getString(R.string.inst_1) + " " + minimumAmount + ".");

        // In the UPI flow this call does nothing; in the bank flow it starts the accounts request.
        loadBankList();
    }

    /**
     * Rebuilds bankList from scratch, reading the "bank_id" and "name" keys. A reload after
     * AddBank returns therefore replaces the list instead of adding to it.
     */
    private void onGetBankAccountsResponseReceived(String response) {
        bankList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String bankId, bankName;
                bankId = jsonObject.getString("bank_id");
                bankName = jsonObject.getString("name");

                BankItem bankItem = new BankItem(bankId, bankName);
                bankList.add(bankItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<BankItem> bankItemAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, bankList);
        txtFromBank.setAdapter(bankItemAdapter);
        // The field is not focusable and opens its dropdown on click, so picking from the list is
        // the normal way in. The item click listener is given this activity, so it can reach
        // txtFromBankID.
        txtFromBank.setThreshold(3);
        txtFromBank.setOnItemClickListener(new FundRequestItemClickListener(this));

        // With no saved accounts a bank request cannot pass validation, so AddBank is opened.
        // Request code 1 is handled in onActivityResult, which reloads the list on RESULT_OK.
        if (bankList.size() == 0) {
            Intent addBankActivity = new Intent(FundRequest.this, AddBank.class);
            addBankActivity.putExtra("isFundRequest", true);
            startActivityForResult(addBankActivity, 1);
        }
    }

    /**
     * Handles the server's reply to a success report (txt_status 1); replies other than SUCCESS or
     * FAILURE show no dialog and leave the screen open.
     */
    private void onUPIPayResponseReceived(String response) {
        if (response.equals(ResponseCode.SUCCESS.toString())) {
            showResultDialog(getResources().getString(R.string.money_added_to_wallet_successfully), "SUCCESS");
        } else if (response.equals(ResponseCode.FAILURE.toString())) {
            showResultDialog(getResources().getString(R.string.failed_to_add_money_to_wallet), "FAILED");
        }
    }

    /**
     * Handles the reply to a submitted report (txt_status 2); both outcomes are shown as pending,
     * and only the wording differs.
     */
    private void onUPIPendingTransactionResponseReceived(String response) {
        if (response.equals(ResponseCode.SUCCESS.toString())) {
            showResultDialog("Your transaction is pending.", "PENDING");
        } else if (response.equals(ResponseCode.FAILURE.toString())) {
            showResultDialog("Your transaction is pending. Unable to send fund request.", "PENDING");
        }
    }

    /**
     * Parses a UPI app reply of the form key=value&key=value, matching keys without regard to
     * case. For example, "txnId=A1&Status=SUCCESS&ApprovalRefNo=99" gives status "success", txnId
     * "A1" and approvalRefNo "99". Only the first element of the list is read.
     */
    public final void handleUpiResponse(ArrayList<String> trxnResponseLst) {
        String str = trxnResponseLst.get(0);

        // A null reply becomes "discard"; that text has no '=', so status stays empty and the
        // payment is reported as failed.
        if (str == null) {
            str = "discard";
        }

        String status = "";
        String approvalRefNo = "";
        String txnId = "";
        String txnRef = "";

        String paymentCancel = "";

        String[] resArr = str.split("&");
        for (int i = 0; i < resArr.length; i++) {
            // A value that itself contains '=' keeps only the text between the first and second
            // '='; a piece with no '=' marks the payment as cancelled.
            String[] equalStr = resArr[i].split("=");
            if (equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())) {
                    approvalRefNo = equalStr[1];
                } else if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                    txnRef = equalStr[1];
                } else if (equalStr[0].toLowerCase().equals("txnId".toLowerCase())) {
                    txnId = equalStr[1];
                }
            } else {
                paymentCancel = "Payment cancelled by user.";
            }
        }

        if (approvalRefNo.equals(null) || approvalRefNo.equals("null")) {
            approvalRefNo = "";
        }
        if (txnId.equals(null) || txnId.equals("null")) {
            txnId = "";
        }
        if (txnRef.equals(null) || txnRef.equals("null")) {
            txnRef = "";
        }

        // Without an approval reference, the remark is sent as utr_number so that field is still
        // filled.
        if (approvalRefNo.equals("")) {
            approvalRefNo = txn_note;
        }

        // Only "success" (status 1) and "submitted" (status 2) are reported as such. Any other
        // status, including the empty one from "discard" or "nothing", goes to reportUpiFailure as
        // status 3. All three carry the same fields, so a new field has to be added in all three
        // places.
        if (status.equals("success")) {
            HashMap<String, String> params = AppUtils.createParams(btnPayAmount, View.GONE);
            params.put("to_bank", CryptoUtils.encrypt(payeeID));
            params.put("utr_number", CryptoUtils.encrypt(approvalRefNo));
            params.put("amount", CryptoUtils.encrypt(txtUPIAmount.getText().toString().trim()));
            params.put("upi_txn_id", CryptoUtils.encrypt(txnId));
            params.put("upi_ref_id", CryptoUtils.encrypt(txnRef));
            params.put("remark", CryptoUtils.encrypt(txn_note));
            params.put("txn_status", CryptoUtils.encrypt("1"));
            params.put("upi_app_name", CryptoUtils.encrypt(upi_app_name));
            state = UPI_TRANSACTION_SUCCESS;
            new ApiRequestTask(this, ApiUrls.UPDATE_TRANSACTION_STATUS, params, this, true).execute();
        } else if (status.equals("submitted")) {
            HashMap<String, String> params = AppUtils.createParams(btnPayAmount, View.GONE);
            params.put("to_bank", CryptoUtils.encrypt(payeeID));
            params.put("utr_number", CryptoUtils.encrypt(approvalRefNo));
            params.put("amount", CryptoUtils.encrypt(txtUPIAmount.getText().toString().trim()));
            params.put("upi_txn_id", CryptoUtils.encrypt(txnId));
            params.put("upi_ref_id", CryptoUtils.encrypt(txnRef));
            params.put("remark", CryptoUtils.encrypt(txn_note));
            params.put("txn_status", CryptoUtils.encrypt("2"));
            params.put("upi_app_name", CryptoUtils.encrypt(upi_app_name));
            state = UPI_TRANSACTION_SUBMITTED;
            new ApiRequestTask(this, ApiUrls.UPDATE_TRANSACTION_STATUS, params, this, true).execute();
        } else {
            if (!status.equals("failure")) {
                "Payment cancelled by user.".equals(paymentCancel);
            }
            // Failed, cancelled or unknown status is reported as a failed transaction
            reportUpiFailure(approvalRefNo, txnId, txnRef);
        }
    }

    /**
     * Sends the failure report with txn_status "3". The reply is handled in onResponse under
     * UPI_TRANSACTION_FAILED, which shows the failed dialog whether the server answers SUCCESS or
     * FAILURE.
     */
    public final void reportUpiFailure(String approvalRefNo, String txnId, String txnRef) {
        HashMap<String, String> params = AppUtils.createParams(btnPayAmount, View.GONE);
        params.put("to_bank", CryptoUtils.encrypt(payeeID));
        params.put("utr_number", CryptoUtils.encrypt(approvalRefNo));
        params.put("amount", CryptoUtils.encrypt(txtUPIAmount.getText().toString().trim()));
        params.put("upi_txn_id", CryptoUtils.encrypt(txnId));
        params.put("upi_ref_id", CryptoUtils.encrypt(txnRef));
        params.put("remark", CryptoUtils.encrypt(txn_note));
        params.put("txn_status", CryptoUtils.encrypt("3"));
        params.put("upi_app_name", CryptoUtils.encrypt(upi_app_name));
        state = UPI_TRANSACTION_FAILED;
        new ApiRequestTask(this, ApiUrls.UPDATE_TRANSACTION_STATUS, params, this, true).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the UPI chooser started in onResponse. RESULT_OK and result code
            // 11 are both parsed. If there is no data, "nothing" is parsed, which has no '=' and
            // leads to a failure report. Any other result code reports nothing and leaves the
            // screen open.
            case 0:
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    //Success Transaction
                    if (data != null) {
                        String upiResponse = data.getStringExtra("response");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(upiResponse);
                        handleUpiResponse(dataList);
                    } else {
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        handleUpiResponse(dataList);
                    }
                }
                break;
            // Request code 1 is the AddBank screen; only RESULT_OK triggers a reload of the user's
            // accounts.
            case 1:
                if(resultCode == RESULT_OK){
                    loadBankList();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        linearLayout = findViewById(R.id.linearLayout);
        txtFromBank = findViewById(R.id.txtFromBank);
        spToBank = findViewById(R.id.spToBank);
        txtPaymentDate = findViewById(R.id.txtPaymentDate);
        spPaymentMode = findViewById(R.id.spPaymentMode);
        txtTransactionNumber = findViewById(R.id.txtTransactionNumber);
        txtAmount = findViewById(R.id.txtAmount);
        txtRemark = findViewById(R.id.txtRemark);
        btnSendRequest = findViewById(R.id.btnSendRequest);
        tvTransactionNumber = findViewById(R.id.tvTransactionNumber);
        bankTransferLayout = findViewById(R.id.bank_transfer_layout);
        upiTransferLayout = findViewById(R.id.upi_transfer_layout);
        txtUPIAmount = findViewById(R.id.txtUPIAmount);
        btnPayAmount = findViewById(R.id.btnPayAmount);
        txtFromBankID = findViewById(R.id.txtFromBankID);

        // From Bank
        txtFromBank.setFocusable(false);
        txtFromBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtFromBank.showDropDown();
            }
        });

        CryptoUtils.applyInputFilter(txtRemark);

        // Spinner position picks the field label and whether a number must be typed. Position 1
        // fills in "Cash" and locks the field, so the required-number check passes without typing.
        // Position 0, like any unlisted position, only resets the label.
        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 1) {
                    tvTransactionNumber.setText(getResources().getString(R.string.transaction_number));
                    txtTransactionNumber.setText("Cash");
                    txtTransactionNumber.setEnabled(false);
                } else if (position == 2) {
                    tvTransactionNumber.setText(getResources().getString(R.string.cheque_number));
                    txtTransactionNumber.setEnabled(true);
                    txtTransactionNumber.setText("");
                } else if (position == 3 || position == 4) {
                    tvTransactionNumber.setText(getResources().getString(R.string.bank_utr_number));
                    txtTransactionNumber.setEnabled(true);
                    txtTransactionNumber.setText("");
                } else if (position == 5) {
                    tvTransactionNumber.setText(getResources().getString(R.string.imps_reference_number));
                    txtTransactionNumber.setEnabled(true);
                    txtTransactionNumber.setText("");
                } else if (position == 6) {
                    tvTransactionNumber.setText(getResources().getString(R.string.upi_transaction_id));
                    txtTransactionNumber.setEnabled(true);
                    txtTransactionNumber.setText("");
                } else if (position == 7) {
                    tvTransactionNumber.setText(getResources().getString(R.string.payment_reference_number));
                    txtTransactionNumber.setEnabled(true);
                    txtTransactionNumber.setText("");
                } else {
                    tvTransactionNumber.setText(getResources().getString(R.string.transaction_number));
                    txtTransactionNumber.setEnabled(true);
                    txtTransactionNumber.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // If "type" is missing or holds any other value, no request is sent and neither layout's
        // visibility is changed.
        Intent intent = getIntent();
        if(intent.hasExtra("type")){
            request_for = intent.getStringExtra("type");
            if(request_for.equals("BANK")){
                if(intent.hasExtra("isDMT"))
                    isDMT = intent.getBooleanExtra("isDMT", false);

                state = GET_BANK_LIST;
                HashMap<String, String> params = new HashMap<>();
                new ApiRequestTask(this, ApiUrls.BANK_LIST_FOR_LOAD, params, this, true).execute();
                bankTransferLayout.setVisibility(View.VISIBLE);
                upiTransferLayout.setVisibility(View.GONE);
            }
            else if(request_for.equals("UPI")){
                state = UPI_DETAILS;
                HashMap<String, String> params = new HashMap<>();
                new ApiRequestTask(this, ApiUrls.UPI_PAYEE_DETAILS, params, this, true).execute();
                bankTransferLayout.setVisibility(View.GONE);
                upiTransferLayout.setVisibility(View.VISIBLE);
            }
        }

        ViewUtils.applyClickEffect(txtPaymentDate, btnSendRequest, btnPayAmount);
    }

    /**
     * Used after the fund lock reply and after AddBank returns. For UPI it does nothing, so state
     * remains at UPI_FUND_LOCK.
     */
    public final void loadBankList() {
        if(request_for.equals("BANK")){
            state = GET_BANK_ACCOUNTS;
            HashMap<String, String> params = new HashMap<>();
            new ApiRequestTask(this, ApiUrls.BANK_ACCOUNTS, params, this, true).execute();
        }
    }

    /**
     * Opens a date picker preset to the current field value, or to today when the field is empty.
     * If the current text fails to parse, the fallback date from AppUtils.handleParseError is used
     * instead.
     */
    public void onPaymentDateClick(View view) {
        final Calendar myCalendar = Calendar.getInstance();

        if (!AppUtils.textEquals(txtPaymentDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(txtPaymentDate.getText().toString().trim());
            } catch (ParseException e) {
                date = AppUtils.handleParseError(e);
            }
            myCalendar.setTime(date);
        }

        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker;

        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Date date;
                try {
                    // DatePicker months count from 0, hence month + 1. Day 5 with month index 2
                    // builds "5/3/…", and the parse and reformat pad it to "05/03/…".
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = AppUtils.handleParseError(e);
                }

                String formattedDate = AppUtils.formatDate("dd/MM/yyyy", date);
                txtPaymentDate.setText(formattedDate);
            }
        }, year, month, day);

        AppUtils.showDatePicker(datePicker.getDatePicker(), datePicker);
    }

    /**
     * Runs the checks in order and stops at the first failure, showing only that one error. All
     * amounts are compared as doubles: unparseable amount text counts as 0.0 and is rejected as
     * empty, and an empty or bad minimumAmount counts as 0.0, so any positive amount passes.
     */
    public void onSendRequestClick(View view) {
        Double amount;
        String amt = AppUtils.getTrimmedText(txtAmount);
        try {
            amount = Double.parseDouble(amt);
        } catch (Exception e) {
            amount = 0.0;
        }

        Double min_amount;
        try {
            min_amount = Double.parseDouble(minimumAmount);
        } catch (Exception e) {
            min_amount = 0.0;
        }

        Boolean valid;
        if (AppUtils.textEquals(txtFromBankID, "0")) {
            valid = false;
            txtFromBank.setError(getResources().getString(R.string.please_enter_from_bank));
            txtFromBank.requestFocus();
        } else if (!BankItem.isValidBank(txtFromBankID.getText().toString().trim(), txtFromBank.getText().toString().trim(), bankList)) {
            valid = false;
            txtFromBank.setError(getResources().getString(R.string.please_enter_valid_from_bank));
            txtFromBank.requestFocus();
        } else if (spToBank.getSelectedItemPosition() < 0) {
            valid = false;
            Snackbar.make(linearLayout, R.string.please_select_to_bank, Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.textEquals(txtPaymentDate, "")) {
            valid = false;
            Snackbar.make(linearLayout, R.string.please_enter_payment_date, Snackbar.LENGTH_LONG).show();
        } else if (spPaymentMode.getSelectedItemPosition() <= 0) {
            valid = false;
            Snackbar.make(linearLayout, R.string.please_select_payment_mode, Snackbar.LENGTH_LONG).show();
        } else if ((spPaymentMode.getSelectedItemPosition() > 0) && AppUtils.textEquals(txtTransactionNumber, "")) {
            valid = false;
            txtTransactionNumber.requestFocus();
            if (spPaymentMode.getSelectedItemPosition() == 2) {
                txtTransactionNumber.setError(getResources().getString(R.string.please_enter_cheque_number));
            } else if (spPaymentMode.getSelectedItemPosition() == 3 || spPaymentMode.getSelectedItemPosition() == 4) {
                txtTransactionNumber.setError(getResources().getString(R.string.please_enter_bank_utr_number));
            } else if (spPaymentMode.getSelectedItemPosition() == 5) {
                txtTransactionNumber.setError(getResources().getString(R.string.please_enter_imps_reference_number));
            } else if (spPaymentMode.getSelectedItemPosition() == 6) {
                txtTransactionNumber.setError(getResources().getString(R.string.please_enter_upi_transaction_id));
            } else if (spPaymentMode.getSelectedItemPosition() == 7) {
                txtTransactionNumber.setError(getResources().getString(R.string.please_enter_payment_reference_number));
            } else {
                txtTransactionNumber.setError(getResources().getString(R.string.please_enter_transaction_number));
            }
        } else if (AppUtils.textEquals(txtRemark, "")) {
            valid = false;
            txtRemark.setError(getResources().getString(R.string.please_enter_remark));
            txtRemark.requestFocus();
        } else if (amount.compareTo(0.0) <= 0) {
            valid = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (amount.compareTo(min_amount) < 0) {
            valid = false;
            txtAmount.setError(AppUtils.appendText(AppUtils.newBuilder("Minimum amount to be added to wallet is ₹ "), minimumAmount, ""));
            txtAmount.requestFocus();
        } else {
            valid = true;
        }

        if (valid) {
            HashMap<String, String> params = AppUtils.createParams(btnSendRequest, View.GONE);
            AppUtils.putText(txtFromBankID, params, "from_bank");
            params.put("to_bank", CryptoUtils.encrypt(((BankItem) spToBank.getSelectedItem()).id));
            AppUtils.putText(txtAmount, params, "amount");
            // The spinner position is sent as the payment_mode code, 1 to 7. Any higher position
            // would send an empty string.
            params.put("payment_mode", CryptoUtils.encrypt(spPaymentMode.getSelectedItemPosition() == 1 ? String.valueOf(1)
                    : spPaymentMode.getSelectedItemPosition() == 2 ? String.valueOf(2)
                    : spPaymentMode.getSelectedItemPosition() == 3 ? String.valueOf(3)
                    : spPaymentMode.getSelectedItemPosition() == 4 ? String.valueOf(4)
                    : spPaymentMode.getSelectedItemPosition() == 5 ? String.valueOf(5)
                    : spPaymentMode.getSelectedItemPosition() == 6 ? String.valueOf(6)
                    : spPaymentMode.getSelectedItemPosition() == 7 ? String.valueOf(7)
                    : ""));
            AppUtils.putText(txtTransactionNumber, params, "utr_number");
            String paymentDate = "";
            try {
                // The payment date is sent as yyyy-MM-dd. If the shown text fails to parse, an
                // empty date is encrypted and sent.
                paymentDate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(txtPaymentDate.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("payment_date", CryptoUtils.encrypt(paymentDate));
            AppUtils.putText(txtRemark, params, "remark");

            if (isDMT) {
                params.put("fund_request_type", CryptoUtils.encrypt("2"));
            }

            // onResponse makes btnSendRequest visible again whatever the reply.
            state = SEND_REQUEST;
            new ApiRequestTask(this, ApiUrls.SEND_FUND_REQUEST, params, this, true).execute();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Shows a dialog that the back button cannot dismiss, so its OK button is the only way out,
     * and that button also finishes the activity. A status other than the three listed keeps the
     * layout's default icon.
     */
    public final void showResultDialog(String message, String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.add_money_dialog_view, null);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        ImageView statusIcon = dialogView.findViewById(R.id.ivOperator);
        Button btnOk = dialogView.findViewById(R.id.btnOk);

        tvMessage.setText(message);

        if (status.equals("SUCCESS")) {
            statusIcon.setImageResource(R.drawable.success);
        } else if (status.equals("FAILED")) {
            statusIcon.setImageResource(R.drawable.failed);
        } else if (status.equals("PENDING")) {
            statusIcon.setImageResource(R.drawable.pending);
        }

        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        ViewUtils.applyClickEffect(btnOk);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only warns; requests are still sent while offline.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Both buttons are restored on every callback, error or not. On error no handler runs, so a
     * chain of loading calls stops at that point. Otherwise the reply goes to the handler for the
     * current state.
     */
    @Override
    public void onResponse(String response, boolean error) {
        btnSendRequest.setVisibility(View.VISIBLE);
        btnPayAmount.setVisibility(View.VISIBLE);

        if (!error) {
            if (state.compareTo(GET_BANK_LIST) == 0) {
                onGetBankListResponseReceived(response);
            } else if (state.compareTo(SEND_REQUEST) == 0) {
                onSendRequestResponseReceived(response);
            } else if (state.compareTo(UPI_DETAILS) == 0) {
                onUPIResponseReceived(response);
            } else if (state.compareTo(UPI_TRANSACTION_SUCCESS) == 0) {
                onUPIPayResponseReceived(response);
            } else if (state.compareTo(UPI_PAY) == 0) {
                if (response.equals(ResponseCode.FETCH_REMARK_FAILED.toString())) {
                    Toast.makeText(this, R.string.unable_to_fetch_remark, Toast.LENGTH_LONG).show();
                } else {
                    txn_note = response;
                    String amt = AppUtils.getTrimmedText(txtUPIAmount);

                    // Rounds to two places half-up: "150" becomes "150.00" and "10.005" becomes
                    // "10.01". The text is validated as a number in onPayAmountClick first.
                    String amount = new BigDecimal(amt).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    String currency = "INR";
                    // The current time in milliseconds serves as the per-payment reference (tr).
                    String referenceId = Long.toString(System.currentTimeMillis());
                    String payment_mode = "04";
                    String org_id = "000000";

                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("upi").authority("pay").appendQueryParameter("pa", payeeUPIID).appendQueryParameter("pn", payeeName).appendQueryParameter("tr", referenceId).appendQueryParameter("tn", txn_note).appendQueryParameter("am", amount).appendQueryParameter("cu", currency).appendQueryParameter("mode", payment_mode).appendQueryParameter("orgid", org_id);
                    Uri uri = builder.build();

                    Intent receiverIntent = new Intent(this, MyReceiver.class);
                    // Passed as the chooser's IntentSender, so MyReceiver is broadcast when the
                    // user picks an app. It is mutable so the system can add the chosen component
                    // to the intent.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                    // Create intent to start another apps activity.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);

                    Intent chooser = Intent.createChooser(intent, "Pay with", pendingIntent.getIntentSender());

                    // check that we have an activity that can accept the intent. if not activity can be found going to crash.
                    if (null != chooser.resolveActivity(getPackageManager())) {
                        startActivityForResult(chooser, 0);
                    } else {
                        Toast.makeText(this, "No UPI app found, please install one to continue.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (state.compareTo(UPI_TRANSACTION_SUBMITTED) == 0) {
                onUPIPendingTransactionResponseReceived(response);
            } else if (state.compareTo(UPI_FUND_LOCK) == 0) {
                onUPIFundLockResponseReceived(response);
            } else if (state.compareTo(GET_BANK_ACCOUNTS) == 0) {
                onGetBankAccountsResponseReceived(response);
            } else if (state.compareTo(UPI_TRANSACTION_FAILED) == 0) {
                // The server reply only acknowledges the failure report, so both outcomes show the
                // same failed dialog.
                if (response.equals(ResponseCode.SUCCESS.toString())) {
                    showResultDialog("Transaction failed. Please try again.", "FAILED");
                } else if (response.equals(ResponseCode.FAILURE.toString())) {
                    showResultDialog("Transaction failed. Please try again.", "FAILED");
                }
            }
        }
    }

    /**
     * Checks the amount against zero and the minimum in the same way as onSendRequestClick. It
     * also needs payee details to have loaded. Only then does it ask for a remark, and the payment
     * itself starts when that reply arrives in onResponse.
     */
    public void onPayAmountClick(View view) {
        String amt = AppUtils.getTrimmedText(txtUPIAmount);
        Double amount;
        Double min_amount;

        try {
            amount = Double.parseDouble(amt);
        } catch (Exception e) {
            amount = 0.0;
        }

        try {
            min_amount = Double.parseDouble(minimumAmount);
        } catch (Exception e) {
            min_amount = 0.0;
        }

        Boolean valid = true;
        if (amount.compareTo(0.0) <= 0) {
            valid = false;
            txtUPIAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtUPIAmount.requestFocus();
        } else if (amount.compareTo(min_amount) < 0) {
            valid = false;
            txtUPIAmount.setError(AppUtils.newBuilder("Minimum amount to be added to wallet is ₹ ").append(minimumAmount).append("").toString());
            txtUPIAmount.requestFocus();
        } else if (payeeUPIID.equals("")) {
            valid = false;
            Snackbar.make(linearLayout, "Payee Details not found. Cannot initiate transaction.", Snackbar.LENGTH_LONG).show();
        }

        if (valid) {
            state = UPI_PAY;
            HashMap<String, String> params = new HashMap<>();
            new ApiRequestTask(this, ApiUrls.FETCH_REMARK, params, this, true).execute();
        }
    }

}
