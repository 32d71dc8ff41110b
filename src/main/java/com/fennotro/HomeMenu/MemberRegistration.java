/*
 * Drives a two-tab form that registers a new member under the current customer, with three server
 * requests sharing one reply handler. On start it builds the tabs and account-type list and asks
 * for the package list. Six characters in the pincode field ask for that pincode's taluka,
 * district and state, and a register tap that passes every check posts the whole form. Each reply
 * lands in onResponse, which reads it by the pendingRequest tag set just before the matching
 * request; the package reply goes through a wrapper that forces its own tag. The packages field
 * filled by that reply feeds the package dialog.
 */
package com.fennotro.HomeMenu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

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
import app.api.ResponseCode;
import app.listeners.MemberRegistrationDateSetListener;
import app.listeners.MemberRegistrationPopupItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberRegistration extends AppCompatActivity implements ApiResponseListener {

    public AutoCompleteTextView txtAccountType;
    public EditText txtFirstName, txtLastName, txtMobileNumber, txtEmailID, txtPackage, txtAddress, txtCity, txtPincode, txtBusinessName, txtGSTNumber, txtBirthDate;
    public LinearLayout rootLayout;
    public Button btnRegister;
    public TextView tvPackageID, countryView;
    public TabHost tabHost;
    public EditText villageInput;
    public EditText districtInput;
    public EditText stateInput;
    public EditText talukaInput;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Replaced wholesale by each package reply. The package dialog builds its adapter from this
     * field on every tap, so it shows whatever the latest reply held, or nothing before any reply
     * arrives.
     */
    public ArrayList<PackageItem> packages;
    /**
     * Tags the request in flight so onResponse knows how to read the reply. Only one tag is
     * held, so a reply is read by the tag of the request started most recently; the package
     * list's reply is read under its own tag, and the tag held before it is kept.
     */
    public Integer pendingRequest = 0;
    /**
     * The tags only need to differ from each other; onResponse compares them by value, not by
     * order.
     */
    public final Integer REQUEST_REGISTER = 1;
    public final Integer REQUEST_PINCODE = 3;
    public final Integer REQUEST_PACKAGES = 2;

    /**
     * toString returns the name so the ArrayAdapter in the package dialog lists names, while the
     * id travels with the item.
     */
    public class PackageItem {

        public String packageID, packageName;

        public PackageItem(String packageID, String packageName) {
            this.packageID = packageID;
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return packageName;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration);

        getSupportActionBar().setTitle(R.string.member_registration);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        packages = new ArrayList<>();

        tabHost = findViewById(R.id.tabHost);
        // setup must run before addTab when the TabHost is found by id. Tab 0 holds the personal
        // fields and tab 1 the address fields; onRegisterClick switches tabs by these indexes.
        tabHost.setup();

        //Personal Tab
        TabHost.TabSpec spec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(spec);

        //Address Tab
        spec = tabHost.newTabSpec(getResources().getString(R.string.address));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getResources().getString(R.string.address));

        tabHost.addTab(spec);

        rootLayout = findViewById(R.id.linearLayout);

        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtEmailID = findViewById(R.id.txtEmailID);
        txtPincode = findViewById(R.id.txtPincode);
        btnRegister = findViewById(R.id.btnRegister);
        txtPackage = findViewById(R.id.txtSelectPackage);
        txtAccountType = findViewById(R.id.txtAccountType);
        tvPackageID = findViewById(R.id.tvPackageID);
        txtBusinessName = findViewById(R.id.txtBusinessName);
        txtGSTNumber = findViewById(R.id.txtGSTNumber);
        txtBirthDate = findViewById(R.id.txtBirthDate);

        // onRegisterClick compares the typed text against these labels to pick the numeric
        // customer_type, so a label must match its resource string exactly to map to an id.
        ArrayList<String> account_type = new ArrayList<>();
        account_type.add(getResources().getString(R.string.customer));
        account_type.add(getResources().getString(R.string.retailer));
        // The distributor type is offered only when the current customer's display id starts with
        // "MD".
        if(CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
            account_type.add(getResources().getString(R.string.distributor));
        }

        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, account_type);
        txtAccountType.setAdapter(accountTypeAdapter);

        // Opens the list on a tap, since an AutoCompleteTextView otherwise shows suggestions only
        // after typing.
        txtAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAccountType.showDropDown();
            }
        });

        Intent intent = getIntent();
        // Both extras are needed; then the two fields are filled and locked against editing.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("EmailID")) {
            txtMobileNumber.setText(intent.getStringExtra("MobileNumber"));
            txtMobileNumber.setEnabled(false);

            txtEmailID.setText(intent.getStringExtra("EmailID"));
            txtEmailID.setEnabled(false);
        }

        // villageInput is the view with id txtCity; its text is posted as "village".
        villageInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        txtAddress = findViewById(R.id.txtAddress);
        countryView = findViewById(R.id.tvCountry);
        txtPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly six characters, so each time the sixth
                // digit is typed a new lookup is sent, while five or seven characters send
                // nothing. Example: typing "12345" then "6" sends one request; deleting and
                // retyping the last digit sends another.
                if(AppUtils.textLength(txtPincode) == 6) {
                    HashMap<String, String> postData = new HashMap<>();
                    AppUtils.putText(txtPincode, postData, "pincode");

                    // Set before execute so onResponse reads the lookup reply as a pincode reply.
                    pendingRequest = REQUEST_PINCODE;
                    new ApiRequestTask(MemberRegistration.this, ApiUrls.pincodeDetails, postData, MemberRegistration.this, true).execute();
                }
            }

        });

        // The wrapper below saves whatever tag is current when the package reply arrives and puts
        // it back afterwards.
        pendingRequest = REQUEST_PACKAGES;
        HashMap<String, String> postData = new HashMap<>();
        new ApiRequestTask(MemberRegistration.this, ApiUrls.packageList, postData, new ApiResponseListener() {
            @Override
            public void onResponse(String response, boolean result) {
                // Example: if a pincode lookup started before this reply, pending is 3. The
                // wrapper sets 2 so the array is parsed as packages, then restores 3 so the
                // pincode reply is still read as a pincode.
                Integer pending = pendingRequest;
                pendingRequest = REQUEST_PACKAGES;
                MemberRegistration.this.onResponse(response, result);
                pendingRequest = pending;
            }
        }, true).execute();

        txtPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and adapter are built on each tap, so the list reflects packages at
                // that moment. Item taps go to MemberRegistrationPopupItemClickListener, which is
                // given this activity, the list and the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberRegistration.this);
                builder.setTitle(R.string.select_package);

                final ListView listView = new ListView(MemberRegistration.this);
                listView.setAdapter(new ArrayAdapter<PackageItem>(MemberRegistration.this, android.R.layout.simple_list_item_1, packages));
                builder.setView(listView);
                final AlertDialog alertDialog = builder.create();
                // A failure to show is printed and ignored; the item listener is still attached.
                try{alertDialog.show();}catch(Exception e){e.printStackTrace();}

                listView.setOnItemClickListener(new MemberRegistrationPopupItemClickListener(MemberRegistration.this, listView, alertDialog));
            }
        });

        txtBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts on today unless the field already holds a date.
                Calendar calendar = Calendar.getInstance();
                if (! AppUtils.textEquals(txtBirthDate, "")) {
                    Date date;
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        date = simpleDateFormat.parse(txtBirthDate.getText().toString().trim());
                    } catch (ParseException e) {
                        // If the entered text won't parse as dd/MM/yyyy, the date from
                        // AppUtils.handleParseError is used instead.
                        date = AppUtils.handleParseError(e);
                    }
                    calendar.setTime(date);
                }

                // Calendar months start at 0, as DatePickerDialog expects: "05/03/1990" opens on
                // year 1990, month 2, day 5.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // The chosen date goes to MemberRegistrationDateSetListener, which is given this
                // activity.
                DatePickerDialog dialog = new DatePickerDialog(MemberRegistration.this, new MemberRegistrationDateSetListener(MemberRegistration.this), year, month, day);
                AppUtils.showDatePicker(dialog.getDatePicker(), dialog);
            }
        });

        ViewUtils.applyClickEffect(btnRegister, txtPackage, txtBirthDate);
    }

    /** The message for a mobile number that registration refuses (empty, or not 10 digits), or 0. */
    public static int mobileNumberError(TextView mobile) {
        // Example: "98765" is not empty but has 5 characters, so the valid-number message is
        // returned. Callers test for 0 to mean no error.
        return AppUtils.textEquals(mobile, "") ? R.string.please_enter_mobile_number
                : AppUtils.textLength(mobile) != 10 ? R.string.please_enter_valid_mobile_number : 0;
    }

    /** The message for an email id that registration refuses (empty, or not an address), or 0. */
    public static int emailIdError(TextView email) {
        // The format check runs only on non-empty text, so an empty field always gets the
        // enter-email message rather than the valid-email one.
        return AppUtils.textEquals(email, "") ? R.string.please_enter_email_id
                : !AppUtils.textMatches(email, Patterns.EMAIL_ADDRESS) ? R.string.please_enter_valid_email_id : 0;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets an error or toast and
     * switches to the tab holding that field. Account type, names, mobile, email, package and
     * birth date are on tab 0; address, pincode, village, taluka, district and state are on tab 1.
     * The form is posted only when all of them pass.
     */
    public void onRegisterClick(View view) {
        String accountType = txtAccountType.getText().toString().trim();
        Boolean isValid;
        if (! accountType.equals("")) {
            if (AppUtils.textEquals(txtFirstName, "")) {
                isValid = false;
                txtFirstName.setError(getResources().getString(R.string.please_enter_first_name));
                tabHost.setCurrentTab(0);
                txtFirstName.requestFocus();
            } else if (AppUtils.textEquals(txtLastName, "")) {
                isValid = false;
                txtLastName.setError(getResources().getString(R.string.please_enter_last_name));
                tabHost.setCurrentTab(0);
                txtLastName.requestFocus();
            } else if (mobileNumberError(txtMobileNumber) != 0) {
                isValid = false;
                txtMobileNumber.setError(getResources().getString(mobileNumberError(txtMobileNumber)));
                tabHost.setCurrentTab(0);
                txtMobileNumber.requestFocus();
            } else if (emailIdError(txtEmailID) != 0) {
                isValid = false;
                txtEmailID.setError(getResources().getString(emailIdError(txtEmailID)));
                tabHost.setCurrentTab(0);
                txtEmailID.requestFocus();
            } else if (AppUtils.textEquals(tvPackageID, "0")) {
                isValid = false;
                Toast.makeText(MemberRegistration.this, getResources().getString(R.string.please_select_package), Toast.LENGTH_LONG).show();
                tabHost.setCurrentTab(0);
            } else if (AppUtils.textEquals(txtBirthDate, "")) {
                isValid = false;
                Toast.makeText(MemberRegistration.this, getResources().getString(R.string.please_enter_birth_date), Toast.LENGTH_LONG).show();
                tabHost.setCurrentTab(0);
            } else if (AppUtils.textEquals(txtAddress, "")) {
                isValid = false;
                txtAddress.setError(getResources().getString(R.string.please_enter_address));
                tabHost.setCurrentTab(1);
                txtAddress.requestFocus();
            } else if (AppUtils.textEquals(txtPincode, "")) {
                isValid = false;
                txtPincode.setError(getResources().getString(R.string.please_enter_pincode));
                tabHost.setCurrentTab(1);
                txtPincode.requestFocus();
            } else if (! AppUtils.textEquals(txtPincode, "") && AppUtils.textLength(txtPincode) != 6) {
                isValid = false;
                txtPincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
                tabHost.setCurrentTab(1);
                txtPincode.requestFocus();
            } else if (AppUtils.textEquals(villageInput, "")) {
                isValid = false;
                villageInput.setError(getResources().getString(R.string.please_enter_village));
                tabHost.setCurrentTab(1);
                villageInput.requestFocus();
            } else if (AppUtils.textEquals(talukaInput, "")) {
                isValid = false;
                talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                tabHost.setCurrentTab(1);
                talukaInput.requestFocus();
            } else if (AppUtils.textEquals(districtInput, "")) {
                isValid = false;
                districtInput.setError(getResources().getString(R.string.please_enter_district));
                tabHost.setCurrentTab(1);
                districtInput.requestFocus();
            } else if (AppUtils.textEquals(stateInput, "")) {
                isValid = false;
                stateInput.setError(getResources().getString(R.string.please_enter_state));
                tabHost.setCurrentTab(1);
                stateInput.requestFocus();
            } else {
                isValid = true;
            }
        } else {
            isValid = false;
            Snackbar.make(rootLayout, R.string.please_select_account_type, Snackbar.LENGTH_LONG).show();
            tabHost.setCurrentTab(0);
        }

        if (isValid) {
            HashMap<String, String> postData = new HashMap<>();

            // Text that matches none of the three labels leaves the id empty, and the empty id is
            // still sent. The field accepts typing, so this can happen.
            String accountTypeId = "";
            String accountTypeValue = txtAccountType.getText().toString().trim();
            if(accountTypeValue.equals(getResources().getString(R.string.customer))){
                accountTypeId = String.valueOf(6);
            } else if(accountTypeValue.equals(getResources().getString(R.string.retailer))){
                accountTypeId = String.valueOf(5);
            } else if(accountTypeValue.equals(getResources().getString(R.string.distributor))){
                accountTypeId = String.valueOf(4);
            }

            postData.put("customer_type", CryptoUtils.encrypt(accountTypeId));
            AppUtils.putText(txtBusinessName, postData, "business_name");
            AppUtils.putText(txtGSTNumber, postData, "gst_number");
            AppUtils.putText(txtFirstName, postData, "first_name");
            AppUtils.putText(txtLastName, postData, "last_name");

            String birthDate = "";
            Date date;
            try {
                // Converts dd/MM/yyyy to yyyy-MM-dd, so "05/03/1990" becomes "1990-03-05". The
                // parser is lenient by default, so "31/02/1990" rolls over to "1990-03-03". Text
                // that won't parse leaves birthDate empty, and that empty value is still encrypted
                // and sent.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = simpleDateFormat.parse(txtBirthDate.getText().toString().trim());

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                birthDate = format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            postData.put("date_of_birth", CryptoUtils.encrypt(birthDate));

            AppUtils.putText(txtAddress, postData, "address");
            AppUtils.putText(villageInput, postData, "village");
            AppUtils.putText(txtPincode, postData, "pincode");
            AppUtils.putText(talukaInput, postData, "taluka");
            AppUtils.putText(districtInput, postData, "district");
            AppUtils.putText(stateInput, postData, "state");
            AppUtils.putText(txtEmailID, postData, "email");
            AppUtils.putText(txtMobileNumber, postData, "mobile");
            postData.put("upline_id", CryptoUtils.encrypt(CryptoUtils.customerId));
            AppUtils.putText(tvPackageID, postData, "package_id");

            // Set just before sending so the register reply is read under REQUEST_REGISTER,
            // replacing any earlier tag.
            pendingRequest = REQUEST_REGISTER;
            new ApiRequestTask(MemberRegistration.this, ApiUrls.memberRegistration, postData, MemberRegistration.this, true).execute();
        }
    }

    /**
     * Only a false result is handled; a true result is ignored for all three requests. A register
     * reply other than the two known codes shows nothing and keeps the form open.
     */
    @Override
    public void onResponse(String response, boolean result) {
        if (! result) {
            if(pendingRequest.compareTo(REQUEST_REGISTER) == 0) {
                if (response.equals(ResponseCode.REGISTRATION_SUCCESSFUL.toString())) {
                    Toast.makeText(MemberRegistration.this, R.string.registration_successful, Toast.LENGTH_LONG).show();
                    finish();
                } else if(response.equals(ResponseCode.REGISTRATION_FAILED.toString())) {
                    Snackbar.make(rootLayout, R.string.registration_failed, Snackbar.LENGTH_LONG).show();
                }
            } else if(pendingRequest.compareTo(REQUEST_PINCODE) == 0) {
                if (response.equals(ResponseCode.INVALID_PINCODE.toString())) {
                    Snackbar.make(rootLayout, R.string.invalid_pincode, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        // getString throws on a missing key, so fields set before the throw keep
                        // their new text. For example, a reply with taluka but no district fills
                        // only taluka. The country label is set only after all three succeed.
                        JSONObject jsonObject = new JSONObject(response);
                        talukaInput.setText(jsonObject.getString("taluka"));
                        districtInput.setText(jsonObject.getString("district"));
                        stateInput.setText(jsonObject.getString("state"));
                        countryView.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if(pendingRequest.compareTo(REQUEST_PACKAGES) == 0) {
                // A new list replaces the old one before parsing, so a parse error keeps only the
                // items read before it. For example, an array of three whose second entry lacks
                // package_name leaves one package.
                packages = new ArrayList<>();
                try {
                    JSONArray packageArray = new JSONArray(response);
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject object = packageArray.getJSONObject(i);
                        String packageID = object.getString("package_id");
                        String packageName = object.getString("package_name");
                        packages.add(new PackageItem(packageID, packageName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Warns on each resume; nothing here blocks requests while offline.
        if (! NetworkUtils.isConnected(MemberRegistration.this)){
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation goes through onBackPressed, so it acts like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
