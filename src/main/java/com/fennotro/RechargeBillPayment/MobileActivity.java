/*
 * Runs the mobile recharge form for the prepaid or postpaid service named by the "ServiceType"
 * extra. onCreate requests the operator list and recent recharges. The operator list reply fills
 * the operator and icon lists, starts one icon download per operator, then loads circles.
 * onCirclesLoaded either pre-fills the form from intent extras or, for prepaid, watches the number
 * field so that ten characters trigger an operator lookup, which in turn triggers a plan lookup.
 * Every API reply comes back through onResponse, and the single requestState field decides how
 * that reply is parsed, so it must be set before each request starts.
 */
package com.fennotro.RechargeBillPayment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.recharge.billing.MobileCircleItemClickListener;
import app.recharge.billing.MobileOperatorItemClickListener;
import app.recharge.billing.MobileReportClickListener;
import app.recharge.billing.MobileResetClickListener;
import app.api.RecentRechargesTask;
import app.api.RecentRechargeListener;
import app.api.OperatorIcon;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.CryptoUtils;
import app.api.OperatorAdapter;
import app.api.ApiUrls;
import app.api.ViewUtils;
import app.api.CircleFetchCallback;
import app.api.CircleListener;
import app.recharge.api.CircleAdapter;
import app.recharge.api.RecentRecharge;
import app.api.Circle;
import app.api.Recipient;
import app.api.ResponseCode;
import app.api.TransactionType;
import app.api.MobilePlan;
import app.api.Plan;
import app.api.PlanGroup;
import app.api.ImageLoadTask;
import app.AppConfig;
import app.AppUtils;
import app.network.NetworkUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for its own API requests, circle loading and recent recharge loading;
 * every ApiRequestTask started here passes this activity as the listener, so all replies arrive in
 * onResponse.
 */
public class MobileActivity extends AppCompatActivity implements ApiResponseListener, CircleListener, RecentRechargeListener {

    public LinearLayout rootLayout;                    // Stores LinearLayout
    /**
     * operatorInput and circleInput act as buttons that open picker dialogs; mobileInput and
     * amountInput also drive lookups through text watchers.
     */
    public EditText mobileInput, operatorInput, circleInput, amountInput;  // Stores EditText
    public ImageButton contactButton;                             // Stores ImageButton
    public Button plansButton, proceedButton;  // Stores Button
    /**
     * operatorIdText and circleIdText hold the selected ids as text; an empty value or "0" counts
     * as nothing selected in fetchPlans and onProceedRechargeClick.
     */
    public TextView planText, operatorIdText, circleIdText;    // Stores TextView
    public LinearLayout recentRechargeLayout;                  // Stores LinearLayout
    /**
     * Read from the "ServiceType" extra; every check compares it with "Prepaid-Mobile", and most
     * else branches treat any other value as postpaid.
     */
    public String serviceType;                                 // Stores String

    /**
     * Rebuilt from scratch for the current service type each time an operator list reply is
     * parsed.
     */
    public ArrayList<Recipient> prepaidOperators = new ArrayList<>();  // Store ArrayList of Recipient
    public ArrayList<Recipient> postpaidOperators = new ArrayList<>(); // Stores ArrayList of Recipient
    public ArrayList<Circle> circles = new ArrayList<>();              // Stores ArrayList of Circle
    public ArrayList<RecentRecharge> recentList = new ArrayList<>();   // Stores ArrayList of RecentRecharge
    /**
     * Filled by parsePlans; read by the amount watcher and sent to MobilePlansActivity.
     */
    public ArrayList<MobilePlan> planCategories = new ArrayList<>();   // Stores ArrayList of MobilePlan

    /**
     * Holds one entry per operator, matched by operator id; each entry starts with a null bitmap
     * and is replaced when its OperatorIconLoader finishes.
     */
    public ArrayList<OperatorIcon> prepaidIcons = new ArrayList<>();   // Stores ArrayList of OperatorIcon
    public ArrayList<OperatorIcon> postpaidIcons = new ArrayList<>();  // Stores ArrayList of OperatorIcon

    /**
     * Values stored in requestState so onResponse knows which request a reply answers.
     */
    public final Integer STATE_OPERATOR_LOOKUP = 1;    // Stores current state is operator lookup
    public final Integer STATE_PLAN_LOOKUP = 2;        // Stores current state is plan lookup
    public final Integer STATE_OPERATOR_LIST = 3;      // Stores current state is operator list

    /**
     * Stays 0 until the first request; while it is 0, onResponse matches no branch and ignores the
     * reply.
     */
    public Integer requestState = 0;               // Stores request state


    /**
     * Binds views, reads the service type, wires listeners, then starts the operator list and
     * recent recharge requests; serviceType must be set before those requests because both read
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rootLayout = findViewById(R.id.linearLayout);
        operatorInput = findViewById(R.id.txtOperator);
        circleInput = findViewById(R.id.txtCircle);
        amountInput = findViewById(R.id.txtAmount);
        mobileInput = findViewById(R.id.txtMobileNumber);
        contactButton = findViewById(R.id.imgBtnContact);
        plansButton = findViewById(R.id.btnPlans);
        planText = findViewById(R.id.tvPlan);
        proceedButton = findViewById(R.id.btnProceed);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorIdText = findViewById(R.id.txtOperatorID);
        circleIdText = findViewById(R.id.txtCircleID);

        Intent myIntent = getIntent();
        // The title and the hidden plan views depend on this extra; neither title branch runs for
        // any other value.
        if (myIntent.hasExtra("ServiceType")) {
            serviceType = getIntent().getExtras().getString("ServiceType");

            if (serviceType.equals("Prepaid-Mobile")) {
                getSupportActionBar().setTitle(R.string.prepaid_mobile);
            }
            else if (serviceType.equals("Postpaid-Mobile")) {
                getSupportActionBar().setTitle(R.string.postpaid_mobile);
                // Postpaid has no plan lookup, so the plan description and plans button are
                // hidden.
                planText.setVisibility(View.GONE);
                plansButton.setVisibility(View.GONE);
            }
        }

        // Check permissions          in case of contact not import, so then import
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without READ_CONTACTS the picker is not opened here; the request uses code 6571,
                // and onRequestPermissionsResult opens the picker once access is granted.
                if (ContextCompat.checkSelfPermission(MobileActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission not granted.

                    if (ActivityCompat.shouldShowRequestPermissionRationale(MobileActivity.this, Manifest.permission.READ_CONTACTS)) {
                        ActivityCompat.requestPermissions(MobileActivity.this, new String[]{Manifest.permission.READ_CONTACTS},
                                6571);
                    } else {
                        ActivityCompat.requestPermissions(MobileActivity.this, new String[]{Manifest.permission.READ_CONTACTS},
                                6571);
                    }

                }else{
                    // Permission granted.
                    Intent pickContact = new Intent(Intent.ACTION_PICK);  // Setup the intent to fetch contacts.
                    pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts with phone number.

                    // Code 1001 is matched in onActivityResult, which copies the picked number
                    // into mobileInput.
                    startActivityForResult(pickContact, 1001); // Start the intent.
                }
            }
        });

        // Stays hidden until a plan lookup yields at least one category.
        plansButton.setVisibility(View.GONE);
        plansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent plansActivity = new Intent(MobileActivity.this, MobilePlansActivity.class);
                // Sends the parsed categories; the plans screen answers under code 5477 with an
                // "Amount" extra.
                plansActivity.putExtra("Plans", planCategories);
                startActivityForResult(plansActivity, 5477);
            }
        });

        // Amount auto compare
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (serviceType.equals("Prepaid-Mobile")) {
                    planText.setText("");
                    String amount = AppUtils.getTrimmedText(amountInput);
                    for (int i = 0; i < planCategories.size(); i++) {
                        MobilePlan planCategory = planCategories.get(i);
                        // Ungrouped categories hold their plans directly; grouped ones hold them
                        // inside PlanGroup entries, and the grouped branch searches every group.
                        if (!planCategory.grouped) {
                            for (int a = 0; a < planCategory.plans.size(); a++) {
                                Plan plan = planCategory.plans.get(a);
                                if (amount.equals(plan.amount)) {
                                    planText.setText(new StringBuilder().append(plan.description).append("\nValidity: ").append(plan.validity));
                                    // The break ends only the inner plan loop, so scanning goes on
                                    // through later groups and categories, and a later plan with
                                    // the same amount replaces the text.
                                    break;
                                }
                            }
                        }
                        else {
                            for (int g = 0; g < planCategory.groups.size(); g++) {
                                PlanGroup planGroup = planCategory.groups.get(g);
                                for (int a = 0; a < planGroup.plans.size(); a++) {
                                    Plan plan = planGroup.plans.get(a);
                                    if (amount.equals(plan.amount)) {
                                        planText.setText(new StringBuilder().append(plan.description).append("\nValidity: ").append(plan.validity));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        String apiUrl;
        // Any service type other than prepaid asks for the postpaid list.
        if (serviceType.equals("Prepaid-Mobile")) {
            apiUrl = ApiUrls.PREPAID_OPERATOR_LIST;
        }
        else {
            apiUrl = ApiUrls.POSTPAID_OPERATOR_LIST;
        }
        // Set before execute so the reply is parsed by the operator list branch of onResponse.
        requestState = STATE_OPERATOR_LIST;
        new ApiRequestTask(this, apiUrl, new HashMap<String, String>(), this, Boolean.TRUE).execute();

        operatorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MobileActivity.this);
                builder.setTitle(R.string.select_operator);
                ListView listView = new ListView(MobileActivity.this);

                // Icons are looked up when the dialog opens, so icons that finished downloading
                // since the list arrived are shown; the icon list is built in the same order as
                // the operators so the adapter can pair them by position.
                if (serviceType.equals("Prepaid-Mobile")) {
                    ArrayList<Bitmap> icons = new ArrayList<>();
                    for (int i = 0; i < prepaidOperators.size(); i++) {
                        Bitmap operatorIcon = CryptoUtils.findOperatorIcon(prepaidIcons, prepaidOperators.get(i).id);
                        icons.add(operatorIcon);
                    }
                    OperatorAdapter operatorAdapter = new OperatorAdapter(MobileActivity.this, prepaidOperators, icons);
                    listView.setAdapter(operatorAdapter);
                }
                else if (serviceType.equals("Postpaid-Mobile")) {
                    ArrayList<Bitmap> icons = new ArrayList<>();
                    for (int i = 0; i < postpaidOperators.size(); i++) {
                        Bitmap operatorIcon = CryptoUtils.findOperatorIcon(postpaidIcons, postpaidOperators.get(i).id);
                        icons.add(operatorIcon);
                    }
                    OperatorAdapter operatorAdapter = new OperatorAdapter(MobileActivity.this, postpaidOperators, icons);
                    listView.setAdapter(operatorAdapter);
                }

                builder.setView(listView);
                AlertDialog dialog = builder.create();
                // A failure while showing is printed, and the item listener is still attached
                // below.
                try {
                    dialog.show();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // The listener gets the list and the dialog so that it can read the chosen row and
                // close the dialog.
                listView.setOnItemClickListener(new MobileOperatorItemClickListener(MobileActivity.this, listView, dialog));

            }
        });

        circleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MobileActivity.this);
                builder.setTitle(R.string.select_circle);
                ListView listView = new ListView(MobileActivity.this);

                // Uses the list supplied by onCirclesLoaded, which stays empty until circles have
                // been loaded.
                CircleAdapter circleAdapter = new CircleAdapter(MobileActivity.this, circles);
                listView.setAdapter(circleAdapter);

                builder.setView(listView);
                AlertDialog dialog = builder.create();

                try {
                    dialog.show();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                listView.setOnItemClickListener(new MobileCircleItemClickListener(MobileActivity.this, listView, dialog));

            }
        });

        ViewUtils.applyClickEffect(proceedButton, contactButton, plansButton, operatorInput, circleInput);

        HashMap<String, String> parameter = new HashMap<>();
        // Uses the same mapping as the ServiceTypeID extra: 1 for prepaid, 2 for anything else,
        // encrypted before sending; the rows arrive in onRecentRechargesLoaded.
        parameter.put("service_type", CryptoUtils.encrypt(serviceType.equals("Prepaid-Mobile") ? String.valueOf(1) : String.valueOf(2)));
        new RecentRechargesTask(this, this, parameter).load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns the user; no request is retried or blocked here.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for plans only when the service is prepaid, both ids are set to something other than ""
     * or "0", and the trimmed number is exactly 10 characters; otherwise it does nothing. It is
     * called after an operator lookup and after the form is pre-filled from intent extras.
     */
    public final void fetchPlans() {
        if (serviceType.equals("Prepaid-Mobile") && !AppUtils.textEquals(operatorIdText, "") && !AppUtils.textEquals(operatorIdText, "0") && AppUtils.getTrimmedText(mobileInput).length() == 10 && !AppUtils.textEquals(circleIdText, "") && !AppUtils.textEquals(circleIdText, "0")) {
            HashMap<String, String> parameter = new HashMap<>();
            AppUtils.putText(mobileInput, parameter, "number");
            parameter.put("operator", CryptoUtils.encrypt(operatorIdText.getText().toString()));
            parameter.put("circle", CryptoUtils.encrypt(circleIdText.getText().toString()));

            // Marks the reply as a plan list so that onResponse hands it to parsePlans.
            requestState = STATE_PLAN_LOOKUP;

            new ApiRequestTask(this, ApiUrls.MOBILE_PLANS, parameter, this, Boolean.TRUE).execute();
        }
    }

    // Function to handle onProceedRechargeClick event
    public void onProceedRechargeClick(View view) {
        // Checks run in a fixed order (number empty, number length, operator, circle, amount), and
        // only the first failure is reported.
        String mobile = AppUtils.getTrimmedText(mobileInput);
        String amountText = AppUtils.getTrimmedText(amountInput);
        Double amount = 0.0;
        try {
            // For example "abc" or "" fails to parse and leaves 0.0, which the amount check below
            // rejects just like "0".
            amount = Double.parseDouble(amountText);
        } catch (Exception e) {
            // an unparsable amount counts as zero
        }

        Boolean flag = true;
        if (mobile.equals("")) {
            flag = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        }
        else if (mobile.length() != 10) {
            flag = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }
        else if (!AppUtils.textEquals(operatorIdText, "") && !AppUtils.textEquals(operatorIdText, "0")) {
            if (AppUtils.textEquals(circleIdText, "") || AppUtils.textEquals(circleIdText, "0")) {
                flag = false;
                Snackbar.make(rootLayout, R.string.please_select_circle, Snackbar.LENGTH_LONG).show();
            }
            else {
                // Negative and zero amounts are both rejected.
                if (amount.compareTo(0.0) <= 0) {
                    flag = false;
                    amountInput.setError(getResources().getString(R.string.please_enter_amount));
                    amountInput.requestFocus();
                }
            }
        }
        else {
            flag = false;
            Snackbar.make(rootLayout, R.string.please_select_operator, Snackbar.LENGTH_LONG).show();
        }

        if(flag) {
            Intent confirmRecharge = new Intent(this, MobileRechargeConfirm.class);
            // The confirm screen gets the display names, the ids, the raw amount text and the
            // service type.
            confirmRecharge.putExtra("MobileNumber", AppUtils.getTrimmedText(mobileInput));
            confirmRecharge.putExtra("Operator", AppUtils.getTrimmedText(operatorInput));
            confirmRecharge.putExtra("Circle", AppUtils.getTrimmedText(circleInput));
            confirmRecharge.putExtra("Amount", amountInput.getText().toString());
            confirmRecharge.putExtra("ServiceType", serviceType);
            confirmRecharge.putExtra("OperatorID", AppUtils.getTrimmedText(operatorIdText));
            confirmRecharge.putExtra("CircleID", AppUtils.getTrimmedText(circleIdText));
            // 1 for prepaid, 2 for anything else, the same mapping used for the recent recharge
            // request.
            confirmRecharge.putExtra("ServiceTypeID", String.valueOf(serviceType.equals("Prepaid-Mobile") ? 1 : 2));
            ArrayList<OperatorIcon> icons;
            if (serviceType.equals("Prepaid-Mobile")) {
                icons = prepaidIcons;
            }
            else {
                icons = postpaidIcons;
            }
            // The icon is looked up by operator id in the current service's list and encoded
            // before being put in the intent; the confirm screen answers under code 2001.
            Bitmap operatorIcon = CryptoUtils.findOperatorIcon(icons, operatorIdText.getText().toString());
            confirmRecharge.putExtra("OperatorImage", CryptoUtils.encodeBitmap(operatorIcon));
            startActivityForResult(confirmRecharge, 2001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 6571 is the one used by the contact button's permission request.
        switch (requestCode) {
            case 6571:
                // Received permission result for contacts permission.

                // Check if the only required permission has been granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Setup the intent to fetch contacts.
                    Intent pickContact = new Intent(Intent.ACTION_PICK);
                    // Show user only contacts with phone number.
                    pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // Start the intent.
                    startActivityForResult(pickContact, 1001);

                } else {
                    // Permission denied.
                    Snackbar.make(rootLayout, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
                }
                break;

            default:
                // Unknown request code.
                break;
        }
    }


    /**
     * Dispatches on the request code used to start each screen; each branch acts only on RESULT_OK
     * with a non-null intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String number = "";

        // Contact picked
        if (requestCode == 1001) {
            // Check if intent provided by startActivityForResult contains data to fill the EditText.
            if (resultCode == RESULT_OK && intent != null) {
                // Fetch mobile number from contact
                Uri CONTENT_URI = intent.getData();

                // Query the contact database for data to import a number from.
                Cursor cursor = getContentResolver().query(CONTENT_URI, null, null, null, null);

                // Check if at least one record has been found.
                if (cursor == null || !cursor.moveToFirst()) {
                    // Closes the cursor before returning when the query gave no rows.
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }

                // Get contact's phone number.
                number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                cursor.close();
                // stripSeparators drops spaces and dashes, so "+91 1234 567890" becomes
                // "+911234567890", 13 characters; the prefix check then removes "+91" and leaves
                // "1234567890".
                number = PhoneNumberUtils.stripSeparators(number);
                // A number that is already 10 characters is kept; a number of any other length
                // without either prefix is still copied into the field unchanged.
                if (number.length() != 10) {
                    if (number.startsWith("+91")) {
                        number = number.substring(3);
                    }
                    else if (number.startsWith("91")) {
                        number = number.substring(2);
                    }
                }
                // Setting the text fires the prepaid number watcher when it has been added, so a
                // 10-character result starts an operator lookup.
                mobileInput.setText(number);
            }
        }
        // Recharge confirmation finished
        else if (requestCode == 2001) {
            if (resultCode == RESULT_OK && intent != null) {
                // The reply code is compared with ResponseCode names; a code not listed below
                // leaves the screen unchanged.
                String response = intent.getStringExtra("Response");
                if(response.equals(ResponseCode.SERVICE_NOT_ACTIVE.toString())) {
                    Snackbar.make(rootLayout, R.string.service_not_active, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.REQUEST_SUBMITTED.toString())) {

                    // The dialog is built from the current form values rather than from data
                    // returned by the confirm screen.
                    String title = getResources().getString(R.string.recharge_request_submitted);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Back presses and outside taps cannot dismiss this dialog; the OK button's
                    // listener handles it.
                    builder.setCancelable(false);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
                    TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                    ImageView ivOperator = dialogView.findViewById(R.id.ivOperator);
                    TextView tvNumber = dialogView.findViewById(R.id.tvNumber);
                    TextView tvOperatorCircle = dialogView.findViewById(R.id.tvOperatorCircle);
                    TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                    Button btnOk = dialogView.findViewById(R.id.btnOk);

                    tvTitle.setText(title);
                    Bitmap operatorIcon;
                    if (serviceType.equals("Prepaid-Mobile")) {
                        // Picks the icon from the list matching the service type, using the
                        // operator id still in the form.
                        operatorIcon = CryptoUtils.findOperatorIcon(prepaidIcons, operatorIdText.getText().toString());
                    }
                    else {
                        operatorIcon = CryptoUtils.findOperatorIcon(postpaidIcons, operatorIdText.getText().toString());
                    }
                    ivOperator.setImageBitmap(operatorIcon);
                    tvNumber.setText(mobileInput.getText().toString().trim());
                    String operatorCircle = operatorInput.getText().toString() + ", " + circleInput.getText().toString();
                    tvOperatorCircle.setText(operatorCircle);
                    tvAmount.setText(getResources().getString(R.string.rupee) + " " + amountInput.getText().toString().trim());
                    if (title.equals(getResources().getString(R.string.recharge_request_submitted))) {
                        tvTitle.setTextColor(getResources().getColor(R.color.green));
                    }

                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // MobileResetClickListener receives the dialog along with the activity.
                    btnOk.setOnClickListener(new MobileResetClickListener(this, dialog));
                    ViewUtils.applyClickEffect(btnOk);
                }
                else if(response.equals(ResponseCode.LOW_WALLET_BALANCE.toString())) {
                    Snackbar.make(rootLayout, R.string.your_balance_is_low, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.INVALID_AMOUNT.toString())) {
                    Snackbar.make(rootLayout, R.string.please_enter_valid_amount, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.TRY_AFTER_SOMETIME.toString())) {
                    Snackbar.make(rootLayout, R.string.try_after_sometime, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.CIRCLE_NOT_ACTIVE.toString())) {
                    Snackbar.make(rootLayout, R.string.circle_not_active, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.OPERATOR_NOT_ACTIVE.toString())) {
                    Snackbar.make(rootLayout, R.string.operator_not_active, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.SYSTEM_ERROR.toString())) {
                    Snackbar.make(rootLayout, R.string.system_error_please_contact_admin, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.SYSTEM_DOWN.toString())) {
                    Snackbar.make(rootLayout, R.string.system_down, Snackbar.LENGTH_LONG).show();
                }
                else if(response.equals(ResponseCode.SERVICE_DOWN.toString())) {
                    Snackbar.make(rootLayout, R.string.service_down, Snackbar.LENGTH_LONG).show();
                }
            }
        }
        // Plan picked
        else if (requestCode == 5477) {
            if (resultCode == RESULT_OK && intent != null) {
                String amount = intent.getStringExtra("Amount");
                // Setting the amount re-runs the amount watcher, which fills planText with the
                // matching plan.
                amountInput.setText(amount);
            }
        }
        // Operator picked
        else if (requestCode == 9876) {
            if (resultCode == RESULT_OK && intent != null) {
                String operatorId = intent.getStringExtra("OperatorID");
                String operatorName = intent.getStringExtra("OperatorName");
                // The id goes to the hidden id field that the checks read; the name goes to the
                // visible field.
                operatorIdText.setText(operatorId);
                operatorInput.setText(operatorName);
            }
        }
        // Circle picked
        else if (requestCode == 1654) {
            if (resultCode == RESULT_OK && intent != null) {
                String circleId = intent.getStringExtra("CircleID");
                String circleName = intent.getStringExtra("CircleName");
                // Same split as the operator result: the id goes to circleIdText and the name to
                // circleInput.
                circleIdText.setText(circleId);
                circleInput.setText(circleName);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves the same as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onRecentRechargesLoaded(ArrayList<HashMap<String, String>> recentRecharges) {
        // Clears earlier rows so repeated loads do not stack up.
        recentRechargeLayout.removeAllViews();

        for (int i = 0; i < recentRecharges.size(); i++) {
            // Dividers go only between rows, so three recharges give three rows and two dividers.
            if (i > 0) {
                View divider = LayoutInflater.from(this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(divider);
            }

            View view = LayoutInflater.from(this).inflate(R.layout.recent_recharge_view, null);
            ImageView ivOperator = view.findViewById(R.id.ivOperator);
            TextView tvNumber = view.findViewById(R.id.tvNumber);
            TextView tvRechargeAmount = view.findViewById(R.id.tvRechargeAmount);
            TextView tvRechargeDate = view.findViewById(R.id.tvRechargeDate);
            TextView tvStatus = view.findViewById(R.id.tvStatus);

            HashMap<String, String> item = recentRecharges.get(i);
            String rechargeId = item.get("recharge_id");
            String iconUrl = item.get("operator_image");
            ImageLoadTask imageLoadTask = new ImageLoadTask(ivOperator);
            // Each row loads its operator image separately in the background from the URL in the
            // row's data.
            imageLoadTask.execute(iconUrl);
            tvNumber.setText(item.get("number"));
            tvRechargeAmount.setText(item.get("amount"));
            tvRechargeDate.setText(item.get("date"));
            String status = item.get("status");
            // Statuses are matched against TransactionType names; any other value leaves the
            // status view as the layout defines it.
            if (status.equals(TransactionType.SUCCESS.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            }
            else if (status.equals(TransactionType.FAILED.toString())) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            }
            else if (status.equals(TransactionType.PENDING.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            }
            else if (status.equals(TransactionType.REFUND.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.refund);
            }
            else if (status.equals(TransactionType.REQUEST.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }
            // The click listener receives the status and recharge id of this row.
            view.setOnClickListener(new MobileReportClickListener(this, status, rechargeId));
            ViewUtils.applyClickEffect(view);
            recentRechargeLayout.addView(view);
        }
    }

    /**
     * Error replies are ignored; any other reply is parsed as the answer to the request that
     * requestState names.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            // A record-not-found reply, a "1" reply and a JSON parse failure all clear the
            // operator and circle names, reset recentList and planCategories, and hide the plans
            // button; the first two also show a message and move focus back to the number field.
            if (requestState.compareTo(STATE_OPERATOR_LOOKUP) == 0) {
                if(response.equals(ResponseCode.RECORD_NOT_FOUND.toString())) {
                    Snackbar.make(rootLayout, R.string.record_not_found, Snackbar.LENGTH_LONG).show();
                    mobileInput.requestFocus();
                    circleInput.setText("");
                    operatorInput.setText("");
                    recentList = new ArrayList<>();
                    planCategories = new ArrayList<>();
                    plansButton.setVisibility(View.GONE);
                }
                else if(response.equals("1")) {
                    Snackbar.make(rootLayout, R.string.unable_to_fetch_operator, Snackbar.LENGTH_LONG).show();
                    mobileInput.requestFocus();
                    circleInput.setText("");
                    operatorInput.setText("");
                    recentList = new ArrayList<>();
                    planCategories = new ArrayList<>();
                    plansButton.setVisibility(View.GONE);
                }
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String mobileOperatorId = jsonObject.getString("operator_id");
                        String mobileOperator = jsonObject.getString("operator_name");
                        String mobileCircleId = jsonObject.getString("circle_id");
                        String mobileCircle = jsonObject.getString("circle_name");

                        // Ids and names are set before fetchPlans because it reads the id fields
                        // and checks that they are not "" or "0".
                        operatorIdText.setText(mobileOperatorId);
                        operatorInput.setText(mobileOperator);
                        circleIdText.setText(mobileCircleId);
                        circleInput.setText(mobileCircle);

                        fetchPlans();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        circleInput.setText("");
                        operatorInput.setText("");
                        recentList = new ArrayList<>();
                        planCategories = new ArrayList<>();
                        plansButton.setVisibility(View.GONE);
                    }
                }
            }
            else if (requestState.compareTo(STATE_PLAN_LOOKUP) == 0) {
                // parsePlans changes planCategories only when the reply status is "1"; for any
                // other status the button follows the list that was already there.
                try {
                    parsePlans(response);
                    if (planCategories.size() == 0) {
                        planCategories = new ArrayList<>();
                        plansButton.setVisibility(View.GONE);
                    } else {
                        plansButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed reply clears the plans and hides the button.
                    e.printStackTrace();
                    recentList = new ArrayList<>();
                    planCategories = new ArrayList<>();
                    plansButton.setVisibility(View.GONE);
                }
            }
            else if (requestState.compareTo(STATE_OPERATOR_LIST) == 0) {
                // A "1" reply shows the not-assigned message and keeps the old lists; circles are
                // still loaded below.
                if(response.equals("1")) {
                    Toast.makeText(this, R.string.package_not_assigned_please_contact_admin, Toast.LENGTH_LONG).show();
                }
                else {
                    // Only the lists for the current service type are replaced, so the new reply
                    // is never merged into old entries.
                    if (serviceType.equals("Prepaid-Mobile")) {
                        prepaidOperators = new ArrayList<>();
                        prepaidIcons = new ArrayList<>();
                    }
                    else {
                        postpaidOperators = new ArrayList<>();
                        postpaidIcons = new ArrayList<>();
                    }

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String operatorId = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String iconUrl = jsonObject.getString("icon");
                            Recipient recipient = new Recipient();
                            recipient.id = operatorId;
                            recipient.name = operatorName;
                            // Each icon starts with no bitmap; the loader started below fills it
                            // in once the download ends, without waiting for the rest of the loop.
                            OperatorIcon operatorIcon = new OperatorIcon(operatorId, iconUrl, null);
                            if (serviceType.equals("Prepaid-Mobile")) {
                                prepaidOperators.add(recipient);
                                prepaidIcons.add(operatorIcon);
                            }
                            else {
                                postpaidOperators.add(recipient);
                                postpaidIcons.add(operatorIcon);
                            }
                            new OperatorIconLoader().execute(new OperatorIcon[]{operatorIcon});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Circle loading follows every non-error reply to the operator list, so
                // onCirclesLoaded runs after the operator lists are ready; an error reply skips
                // it.
                CircleFetchCallback circleFetchCallback = new CircleFetchCallback(this, this);
                circleFetchCallback.fetchCircles();
            }
        }
    }

    @Override
    public void onCirclesLoaded(ArrayList<Circle> circles) {
        this.circles = circles;
        Intent fromNotification = getIntent();
        // All six extras must be present; if any is missing, the form is left empty and the number
        // watcher is added instead.
        if(fromNotification.hasExtra("Number") && fromNotification.hasExtra("Operator") && fromNotification.hasExtra("Circle") && fromNotification.hasExtra("Amount") && fromNotification.hasExtra("OperatorID") && fromNotification.hasExtra("CircleID")) {
            mobileInput.setText(fromNotification.getStringExtra("Number"));
            operatorInput.setText(fromNotification.getStringExtra("Operator"));
            circleInput.setText(fromNotification.getStringExtra("Circle"));
            // planCategories is still empty here, so the amount watcher leaves planText blank
            // until the amount is edited again after plans load.
            amountInput.setText(fromNotification.getStringExtra("Amount"));
            operatorIdText.setText(fromNotification.getStringExtra("OperatorID"));
            circleIdText.setText(fromNotification.getStringExtra("CircleID"));
            // Loads plans for the pre-filled values; fetchPlans does nothing for postpaid or for
            // ids that are "" or "0".
            fetchPlans();
        }
        else {
            if (serviceType.equals("Prepaid-Mobile")) {
                // Mobile number auto compare
                mobileInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        int mobileLength = AppUtils.getTrimmedText(mobileInput).length();
                        // Fires on every edit that leaves exactly 10 trimmed characters, so
                        // replacing one digit of a full number sends a new lookup.
                        if (mobileLength == 10) {
                            HashMap<String, String> parameter = new HashMap<>();
                            AppUtils.putText(mobileInput, parameter, "number");
                            // Inside this prepaid-only branch the encrypted value is always "1".
                            parameter.put("service_type", CryptoUtils.encrypt(String.valueOf(serviceType.equals("Prepaid-Mobile") ? 1 : 2)));

                            // Set just before the request so the reply is parsed by the lookup
                            // branch.
                            requestState = STATE_OPERATOR_LOOKUP;

                            new ApiRequestTask(MobileActivity.this, ApiUrls.OPERATOR_LOOKUP, parameter, MobileActivity.this, Boolean.TRUE).execute();
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces planCategories only when the top-level "status" is "1"; any other status leaves it
     * unchanged. A "data" object that has an "id" key is read as nested categories, headings and
     * plans; otherwise it is read as flat "plans" and "categories" arrays. getString throws
     * JSONException for any missing key, and onResponse then clears the plans.
     */
    public final void parsePlans(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String status = jsonObject.getString("status");
        String responseStr;

        if (status.equals("1")) {
            jsonObject = jsonObject.getJSONObject("response");
            JSONObject dataObject = jsonObject.getJSONObject("data");

            if (dataObject.has("id")) {
                JSONArray headingsArray = dataObject.getJSONArray("categories");
                planCategories = new ArrayList<>();

                for (int h = 0; h < headingsArray.length(); h++) {
                    JSONObject headingObject = headingsArray.getJSONObject(h);
                    String headingName = headingObject.getString("name");
                    JSONArray groupsArray = headingObject.getJSONArray("headings");
                    ArrayList<PlanGroup> planGroups = new ArrayList<>();
                    for (int g = 0; g < groupsArray.length(); g++) {
                        JSONObject groupObject = groupsArray.getJSONObject(g);
                        String groupName = groupObject.getString("name");
                        JSONArray plansArray = groupObject.getJSONArray("plans");
                        ArrayList<Plan> plans = new ArrayList<>();
                        for (int a = 0; a < plansArray.length(); a++) {
                            JSONObject planObject = plansArray.getJSONObject(a);
                            String id = planObject.getString("id");
                            String benefitTitle = planObject.getString("benifits_title");
                            String benefitDescription = planObject.getString("benifits_description");
                            String isSelected = planObject.getString("selected");
                            String amount = planObject.getString("amount");
                            String validity = planObject.getString("validity");
                            String validityUnit = planObject.getString("validity_unit");
                            // Validity "28" with unit "days" becomes "28 days"; validity "0" keeps
                            // only the unit text.
                            if (!validity.equals("0")) {
                                validity = validity + " " + validityUnit;
                            }
                            else {
                                validity = validityUnit;
                            }

                            responseStr = benefitDescription;
                            // A non-empty title is put in front, so title "Talk" and description
                            // "Calls" give "Talk - Calls".
                            if (!benefitTitle.equals("")) {
                                responseStr = benefitTitle + " - " + responseStr;
                            }

                            Plan plan = new Plan(responseStr, amount, validity);
                            plans.add(plan);
                        }
                        PlanGroup planGroup = new PlanGroup(groupName, plans);
                        planGroups.add(planGroup);
                    }
                    // Grouped categories carry an empty plan list and the TRUE flag, so the amount
                    // watcher searches their groups instead.
                    MobilePlan mobilePlan = new MobilePlan(headingName, new ArrayList<Plan>(), Boolean.TRUE, planGroups);
                    planCategories.add(mobilePlan);
                }
            }
            else {

                // set categories data
                JSONArray planArray = dataObject.getJSONArray("plans");
                // Each plan names its category by string; plans whose category matches no entry
                // here are not stored.
                JSONArray categoryArray = dataObject.getJSONArray("categories");
                planCategories = new ArrayList<>();
                for (int c = 0; c < categoryArray.length(); c++) {
                    JSONObject categoryObject = categoryArray.getJSONObject(c);
                    String name = categoryObject.getString("name");
                    ArrayList<Plan> plans = new ArrayList<>();
                    // Every category scans the whole plan array, so categories A and B with plans
                    // in A, B, A give A two plans and B one.
                    for (int p = 0; p < planArray.length(); p++) {
                        JSONObject planObject = planArray.getJSONObject(p);

                        if (planObject.getString("category").equals(name)) {
                            String amount = planObject.getString("amount");
                            String validity = planObject.getString("validity");
                            // Each of these keys must be present because getString throws when one
                            // is missing; only description, amount and validity go into the Plan.
                            String location = planObject.getString("location");
                            String talkTime = planObject.getString("talktime");
                            String description = planObject.getString("description");
                            String regularTalkTime = planObject.getString("regular_talktime");
                            String data = planObject.getString("data");
                            String sms = planObject.getString("sms");
                            String unlimitedCalls = planObject.getString("unlimited_calls");

                            Plan plan = new Plan(description, amount, validity);
                            plans.add(plan);
                        }
                    }
                    // Flat categories carry their plans directly, with the FALSE flag and no
                    // groups.
                    MobilePlan mobilePlan = new MobilePlan(name, plans, Boolean.FALSE, new ArrayList<PlanGroup>());
                    planCategories.add(mobilePlan);
                }
            }
        }
    }

    /**
     * Downloads one operator's icon in the background and then swaps a new OperatorIcon with the
     * bitmap into the icon list of the current service type, at the index of the same operator id.
     */
    public class OperatorIconLoader extends AsyncTask {

        public OperatorIcon icon;

        @Override
        public Object doInBackground(Object[] objects) {
            // Kept in a field because onPostExecute needs the operator id and icon name.
            icon = ((OperatorIcon[]) objects)[0];
            // An empty icon name skips the download and produces a null bitmap.
            if (!icon.iconName.equals("")) {
                // The icon name is appended to the configured image base URL.
                String apiURL = AppConfig.IMAGE_BASE_URL + icon.iconName;
                Bitmap returnValue = null;
                try {
                    URL imageURl = new URL(apiURL);
                    // The stream is closed after decoding even when decoding fails.
                    try (InputStream in = imageURl.openStream()) {
                        returnValue = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    // A failed download or decode leaves the bitmap null, and a null bitmap is
                    // still stored.
                    e.printStackTrace();
                }
                return returnValue;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object bitmapReturnValue) {
            Bitmap returnValue = (Bitmap) bitmapReturnValue;
            super.onPostExecute(returnValue);
            // Builds a new entry rather than changing the old one, keeping the same id and name.
            OperatorIcon operatorIcon = new OperatorIcon(icon.operatorId, icon.iconName, returnValue);
            ArrayList<OperatorIcon> icons;
            // The list is chosen by the service type at the time the download finishes.
            if (serviceType.equals("Prepaid-Mobile")) {
                icons = prepaidIcons;
            }
            else {
                icons = postpaidIcons;
            }
            // The entry is found by operator id, not by position, so the order in which downloads
            // finish does not matter.
            icons.set(CryptoUtils.indexOfOperator(icons, icon.operatorId), operatorIcon);
        }
    }
}
