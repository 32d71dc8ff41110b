/*
 * Collects an application for a digital signature certificate over three tabs (personal, address,
 * documents) and uploads it as a multipart request. onCreate binds the views, builds the tabs and
 * starts two loads: the state list, which arrives in setStateList, and a service note, which
 * arrives in setNoteText. Each state the user picks loads its districts. Each file button sets
 * fileType, passes through the storage permission check to the file picker, and onActivityResult
 * stores the picked URI in the matching text view. onSubmitClick validates the fields in a fixed
 * order, encrypts every parameter name and value, attaches the files that can be read and sends
 * the upload, whose reply goes to onResponse.
 */
package com.fennotro.offline_services;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.AppUtils;
import app.network.NetworkUtils;
import app.core.api.StateListRequest;
import app.core.api.StateListListener;
import app.api.CryptoUtils;
import app.api.ViewUtils;
import app.core.api.StateItem;
import app.core.api.DscType;
import app.core.api.DistrictListListener;
import app.api.FilePart;
import app.api.ApiUrls;
import app.core.api.DistrictListRequest;
import app.core.api.NoteRequest;
import app.core.api.NoteListener;
import app.core.api.DistrictItem;
import app.core.api.NewsListAdapter;
import app.core.api.MultipartUploadTask;
import app.api.ApiResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Implements four callback interfaces so the background requests can report back here: state lists
 * to setStateList, district lists to setDistrictList, the upload reply to onResponse and the note
 * text to setNoteText.
 */
public class DigitalSignatureCertificate extends AppCompatActivity implements StateListListener, DistrictListListener, ApiResponseListener, NoteListener {

    public RelativeLayout relativeLayout;
    public TextView tvNote;
    public TabHost tabHost;
    public Spinner dscTypeSpinner;
    /**
     * Input fields that onSubmitClick checks and then reads, trimmed, into the request parameters.
     */
    public EditText lastName ,firstName, middleName, panNumber, aadhaarNumber, emailAddress, mobileNumber, address, flatNo, premises, pincode, area;
    public SmartMaterialSpinner stateSpinner, districtSpinner;
    public TextView photoFileName, panFileName, aadhaarFileName;
    /**
     * Each holds the picked file's content URI as a string, set in onActivityResult. An empty text
     * means no file was picked, and onSubmitClick then sends no part for that document.
     */
    public TextView photoUri,panUri, aadhaarUri;
    /**
     * Records which document the next picked file is for: 0 photo, 1 PAN, 2 Aadhaar, and -1 before
     * any choose button is pressed. onActivityResult reads it to pick the target views and the
     * size limit, so it must be set before the picker opens.
     */
    public int fileType = -1;
    /**
     * Gathers every note passed to setNoteText. The note dialog opened from tvNote lists them.
     */
    public ArrayList<String> newsList = new ArrayList<>();
    public Button submitButton;
    public Button photoChooseButton;
    public Button panChooseButton;
    public Button aadhaarChooseButton;

    /**
     * Checks one rule per click, in order: the first rule that fails shows its error, switches to
     * that field's tab (0 personal, 1 address) and stops, so the user sees one problem at a time.
     * The documents tab has no check, and files are only attached when present.
     */
    public void onSubmitClick(View view) {
        Boolean isValidate = false;
        if (AppUtils.textEquals(this.lastName, "")) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.lastName.setError(getResources().getString(R.string.please_enter_last_name));
            this.lastName.requestFocus();
        } else if (AppUtils.textEquals(this.firstName, "")) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.firstName.setError(getResources().getString(R.string.please_enter_first_name));
            this.firstName.requestFocus();
        } else if (AppUtils.textEquals(this.middleName, "")) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.middleName.setError(getResources().getString(R.string.please_enter_middle_name));
            this.middleName.requestFocus();
        } else if (AppUtils.textEquals(this.panNumber, "")) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.panNumber.setError(getResources().getString(R.string.please_enter_pan_number));
            this.panNumber.requestFocus();
        } else if (!CryptoUtils.isValidPan(this.panNumber.getText().toString().trim())) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.panNumber.setError(getResources().getString(R.string.please_enter_valid_pan_number));
            this.panNumber.requestFocus();
        } else if (AppUtils.textEquals(this.aadhaarNumber, "")) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.aadhaarNumber.setError(getResources().getString(R.string.please_enter_aadhaar_card_no));
            this.aadhaarNumber.requestFocus();
        } else if (AppUtils.textLength(this.aadhaarNumber) != 12) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.aadhaarNumber.setError(getResources().getString(R.string.please_enter_valid_aadhaar_card_no));
            this.aadhaarNumber.requestFocus();
        } else if (AppUtils.textEquals(this.mobileNumber, "")) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.mobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
            this.mobileNumber.requestFocus();
        } else if (AppUtils.textLength(this.mobileNumber) != 10) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.mobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            this.mobileNumber.requestFocus();
        } else if (AppUtils.textEquals(this.emailAddress, "")) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.emailAddress.setError(getResources().getString(R.string.please_enter_email_address));
            this.emailAddress.requestFocus();
        } else if (!AppUtils.textMatches(this.emailAddress, Patterns.EMAIL_ADDRESS)) {
            isValidate = false;
            tabHost.setCurrentTab(0);
            this.emailAddress.setError(getResources().getString(R.string.please_enter_valid_email_address));
            this.emailAddress.requestFocus();
        } else if (AppUtils.textEquals(this.address, "")) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            this.address.setError(getResources().getString(R.string.please_enter_address));
            this.address.requestFocus();
        } else if (AppUtils.textEquals(this.flatNo, "")) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            this.flatNo.setError(getResources().getString(R.string.please_enter_flat_door_block_no));
            this.flatNo.requestFocus();
        } else if (AppUtils.textEquals(this.premises, "")) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            this.premises.setError(getResources().getString(R.string.please_enter_premises_building_road_street_lane_post));
            this.premises.requestFocus();
        } else if (AppUtils.textEquals(this.pincode, "")) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            this.pincode.setError(getResources().getString(R.string.please_enter_pin_zip_code));
            this.pincode.requestFocus();
        } else if (AppUtils.textLength(this.pincode) != 6) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            this.pincode.setError(getResources().getString(R.string.please_enter_valid_pin_zip_code));
            this.pincode.requestFocus();
        } else if (stateSpinner.getSelectedItem() == null) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            Toast.makeText(this, R.string.please_select_state_union_territory, Toast.LENGTH_LONG).show();
        } else if (districtSpinner.getSelectedItem() == null) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            Toast.makeText(this, R.string.please_select_town_district, Toast.LENGTH_LONG).show();
        } else if (AppUtils.textEquals(this.area, "")) {
            isValidate = false;
            tabHost.setCurrentTab(1);
            this.area.setError(getResources().getString(R.string.please_enter_area_taluka_subdivision));
            this.area.requestFocus();
        } else {
            isValidate = true;
        }

        if (isValidate) {
            HashMap<String, String> params = new HashMap<>();

            // Compares the spinner label with the localized resource strings, so labels and
            // resources must stay in step. A label that matches none of the five leaves the value
            // 0.
            Integer dscType = 0;
            String selectedDSCType = dscTypeSpinner.getSelectedItem().toString();
            if (selectedDSCType.equals(getResources().getString(R.string.class_2_with_signing))) {
                dscType = DscType.CLASS_2_SIGNING;
            } else if (selectedDSCType.equals(getResources().getString(R.string.class_2_with_signing_and_encryption))) {
                dscType = DscType.CLASS_2_SIGNING_ENCRYPTION;
            } else if (selectedDSCType.equals(getResources().getString(R.string.class_2_with_signing_and_organization_name))) {
                dscType = DscType.CLASS_2_SIGNING_ORGANIZATION;
            } else if (selectedDSCType.equals(getResources().getString(R.string.class_2_with_signing_encryption_and_organization_name))) {
                dscType = DscType.CLASS_2_SIGNING_ENCRYPTION_ORGANIZATION;
            } else if (selectedDSCType.equals(getResources().getString(R.string.class_3))) {
                dscType = DscType.CLASS_3;
            }
            // Both the parameter name and its value pass through CryptoUtils.encrypt, so no field
            // name or value goes into the map in plain form.
            params.put(CryptoUtils.encrypt("dsc_type"), CryptoUtils.encrypt(dscType.toString()));
            params.put(CryptoUtils.encrypt("last_name"), CryptoUtils.encrypt(this.lastName.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("first_name"), CryptoUtils.encrypt(this.firstName.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("middle_name"), CryptoUtils.encrypt(this.middleName.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("pan_no"), CryptoUtils.encrypt(this.panNumber.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("adhar_no"), CryptoUtils.encrypt(this.aadhaarNumber.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("mobile_no"), CryptoUtils.encrypt(this.mobileNumber.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("email"), CryptoUtils.encrypt(this.emailAddress.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("address"), CryptoUtils.encrypt(this.address.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("block_no"), CryptoUtils.encrypt(this.flatNo.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("lane"), CryptoUtils.encrypt(this.premises.getText().toString().trim()));
            params.put(CryptoUtils.encrypt("pincode"), CryptoUtils.encrypt(this.pincode.getText().toString().trim()));
            // The casts depend on the spinners holding the StateItem and DistrictItem lists given
            // to setItem in setStateList and setDistrictList. Validation above has already made
            // sure that neither selection is null.
            StateItem currentState = (StateItem) this.stateSpinner.getSelectedItem();
            params.put(CryptoUtils.encrypt("state_id"), CryptoUtils.encrypt(currentState.id));
            DistrictItem selectedCity = (DistrictItem) this.districtSpinner.getSelectedItem();
            params.put(CryptoUtils.encrypt("district_id"), CryptoUtils.encrypt(selectedCity.id));
            params.put(CryptoUtils.encrypt("city"), CryptoUtils.encrypt(this.area.getText().toString().trim()));

            // Maps each upload part name to its file. A document is added only when its bytes,
            // MIME type and extension all come back non-null, and is silently left out otherwise.
            HashMap<String, FilePart> files = new HashMap<>();
            if (!AppUtils.textEquals(this.photoUri, "")) {
                Uri photoDoc = Uri.parse(this.photoUri.getText().toString().trim());
                if (photoDoc != null) {
                    byte[] photoDocBytes = CryptoUtils.getFileBytes(this, photoDoc);
                    String photoDocType = CryptoUtils.getMimeType(this, photoDoc);
                    String photoDocExtn = CryptoUtils.getFileExtension(this, photoDoc);
                    if ((photoDocBytes != null && photoDocType != null) && photoDocExtn != null) {
                        // The server-side file name is a fixed prefix, the current time in
                        // milliseconds and the source extension, for example photo_<millis>.png.
                        files.put("photo_and_app_doc", new FilePart("photo_" + System.currentTimeMillis() + "." + photoDocExtn, photoDocBytes, photoDocType));
                    }
                }
            }

            if (!AppUtils.textEquals(this.panUri, "")) {
                Uri panCardDoc = Uri.parse(this.panUri.getText().toString().trim());
                if (panCardDoc != null) {
                    byte[] panCardDocBytes = CryptoUtils.getFileBytes(this, panCardDoc);
                    String panCardDocType = CryptoUtils.getMimeType(this, panCardDoc);
                    String panCardDocExtn = CryptoUtils.getFileExtension(this, panCardDoc);
                    if ((panCardDocBytes != null && panCardDocType != null) && panCardDocExtn != null) {
                        files.put("pan_card_doc", new FilePart("pan_card_" + System.currentTimeMillis() + "." + panCardDocExtn, panCardDocBytes, panCardDocType));
                    }
                }
            }

            if (!AppUtils.textEquals(this.aadhaarUri, "")) {
                Uri aadhaarCardDoc = Uri.parse(this.aadhaarUri.getText().toString().trim());
                if (aadhaarCardDoc != null) {
                    byte[] aadhaarCardDocBytes = CryptoUtils.getFileBytes(this, aadhaarCardDoc);
                    String aadhaarCardDocType = CryptoUtils.getMimeType(this, aadhaarCardDoc);
                    String aadhaarCardDocExtn = CryptoUtils.getFileExtension(this, aadhaarCardDoc);
                    if ((aadhaarCardDocBytes != null && aadhaarCardDocType != null) && aadhaarCardDocExtn != null) {
                        files.put("adhar_doc", new FilePart("aadhaar_card_" + System.currentTimeMillis() + "." + aadhaarCardDocExtn, aadhaarCardDocBytes, aadhaarCardDocType));
                    }
                }
            }

            // This activity is passed both as the context and as the listener, so the server reply
            // arrives in onResponse.
            MultipartUploadTask processRequest = new MultipartUploadTask(DigitalSignatureCertificate.this, ApiUrls.DIGITAL_SIGNATURE_URL, params, files, DigitalSignatureCertificate.this, true);
            processRequest.execute();
        }
    }

    @Override
    public void setStateList(ArrayList<StateItem> stateArrayList) {
        // Each state the user selects starts a district load for that state. setDistrictList then
        // replaces the district spinner's items.
        stateSpinner.setItem(stateArrayList);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list given to setItem, so the item is the StateItem
                // whose id is sent with the district request.
                StateItem selectedState = (StateItem) stateSpinner.getItemAtPosition(position);

                // Every new selection starts another district request. Its result replaces the
                // district items in setDistrictList.
                DistrictListRequest districts = new DistrictListRequest(DigitalSignatureCertificate.this, selectedState.id, DigitalSignatureCertificate.this, true);
                districts.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setNoteText(String note) {
        // The note is also the one entry of the notes dialog.
        newsList.add(note);
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvNote.setText(Html.fromHtml(note, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvNote.setText(Html.fromHtml(note));
        }
    }

    @Override
    public void setDistrictList(ArrayList<DistrictItem> cityArrayList) {
        // Replaces all district items, so a district chosen under an earlier state no longer stays
        // selected.
        districtSpinner.setItem(cityArrayList);
    }

    /**
     * Does nothing when isError is set. Status "1" shows the server message and closes the screen.
     * Any other status shows a dialog that cannot be cancelled. A parse failure, such as a missing
     * "status" or "message" key, is only logged and shows nothing.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject json = new JSONObject(response);
                String status = json.getString("status");
                String message = json.getString("message");
                if (status.equals("1")) {
                    Toast.makeText(DigitalSignatureCertificate.this, message, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(DigitalSignatureCertificate.this);
                    // With a "data" object, the message becomes the title and every value in data
                    // becomes one line of the body. For example,
                    // {"pan_no":"Invalid","email":"Taken"} gives "Invalid\nTaken", in the order
                    // the keys iterate.
                    if (json.has("data")) {
                        alertDialogBuilder1.setTitle(message);
                        JSONObject data = json.getJSONObject("data");
                        Iterator<String> dataKeySet = data.keys();
                        String messages = "";
                        while (dataKeySet.hasNext()) {
                            String key = dataKeySet.next();
                            if (!messages.equals("")) {
                                messages += "\n";
                            }
                            messages += data.getString(key);
                            // The message is set again on each pass, so after the loop the dialog
                            // holds the full joined text.
                            alertDialogBuilder1.setMessage(messages);

                        }
                    } else {
                        alertDialogBuilder1.setMessage(message);
                    }
                    alertDialogBuilder1.setCancelable(false);
                    alertDialogBuilder1.setNeutralButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog1 = alertDialogBuilder1.create();
                    // If the dialog cannot be shown, the exception is logged here instead of
                    // reaching the outer handler.
                    try {
                        alertDialog1.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the target document before the permission check, because the picker result is handled
     * later in onActivityResult, which reads fileType.
     */
    public void onAadhaarFileClick(View view) {
        fileType = 2;
        checkStoragePermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one openFilePicker uses. A cancelled pick has a result code
            // other than RESULT_OK and leaves the views as they were.
            if (requestCode == 1) {
                try {
                    Uri fileDoc = data.getData();

                    long fileSize;
                    // Reads the file size from the provider's OpenableColumns.SIZE column, and
                    // try-with-resources closes the cursor. A null URI, a null cursor or a missing
                    // column throws, the outer catch logs it, and no view changes.
                    try (Cursor fileCursor = getContentResolver().query(fileDoc, null, null, null, null)) {
                        fileCursor.moveToFirst();
                        fileSize = fileCursor.getLong(fileCursor.getColumnIndex(OpenableColumns.SIZE));
                    }
                    // A fileType still at -1 matches no case, so the picked file is ignored.
                    switch (fileType) {
                        case 0:
                            // The limit is 100 * 1024 = 102400 bytes, so a 150 KB photo is
                            // rejected with a Toast and any earlier choice stays. The PAN and
                            // Aadhaar cases allow 500 * 1024 = 512000 bytes.
                            if (fileSize <= (100 * 1024)) {
                                // The path is shown to the user, while the full URI string is kept
                                // for onSubmitClick to parse and read.
                                photoFileName.setText(fileDoc.getPath());
                                photoUri.setText(fileDoc.toString());
                            } else {
                                Toast.makeText(DigitalSignatureCertificate.this, R.string.file_size_100_kb, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            if (fileSize <= (500 * 1024)) {
                                panFileName.setText(fileDoc.getPath());
                                panUri.setText(fileDoc.toString());
                            } else {
                                Toast.makeText(DigitalSignatureCertificate.this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            if (fileSize <= (500 * 1024)) {
                                aadhaarFileName.setText(fileDoc.getPath());
                                aadhaarUri.setText(fileDoc.toString());
                            } else {
                                Toast.makeText(DigitalSignatureCertificate.this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_signature_certificate);

        getSupportActionBar().setTitle(R.string.digital_signature_certificate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        relativeLayout = findViewById(R.id.relativeLayout);
        tvNote = findViewById(R.id.tvNote);
        submitButton = findViewById(R.id.btnSubmit);
        tabHost = findViewById(R.id.tabHost);
        dscTypeSpinner = findViewById(R.id.spDSCType);
        lastName = findViewById(R.id.txtLastName);
        firstName = findViewById(R.id.txtFirstName);
        middleName = findViewById(R.id.txtMiddleName);
        panNumber = findViewById(R.id.txtPANNumber);
        aadhaarNumber = findViewById(R.id.txtAadhaarNumber);
        emailAddress = findViewById(R.id.txtEmailAddress);
        mobileNumber = findViewById(R.id.txtMobileNumber);
        address = findViewById(R.id.txtAddress);
        flatNo = findViewById(R.id.txtFlatNo);
        premises = findViewById(R.id.txtPremises);
        pincode = findViewById(R.id.txtPincode);
        stateSpinner = findViewById(R.id.spState);
        districtSpinner = findViewById(R.id.spDistrict);
        area = findViewById(R.id.txtArea);
        photoFileName = findViewById(R.id.tvPhotoFileName);
        photoChooseButton = findViewById(R.id.btnPhotoChooseFile);
        panFileName = findViewById(R.id.tvPANFileName);
        panChooseButton = findViewById(R.id.btnPANChooseFile);
        aadhaarFileName = findViewById(R.id.tvAadhaarFileName);
        aadhaarChooseButton = findViewById(R.id.btnAadhaarChooseFile);
        photoUri = findViewById(R.id.tvUriPhotoFileName);
        panUri = findViewById(R.id.tvUriPANFileName);
        aadhaarUri = findViewById(R.id.tvUriAadhaarFileName);

        // PAN input is forced to upper case and capped at 10 characters, so isValidPan sees
        // upper-case text. The three name fields only get the upper-case filter.
        panNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        lastName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        middleName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        tvNote.setSelected(true);

        // setup() must come before addTab on a TabHost found by id. The order the tabs are added
        // gives indices 0, 1 and 2, and onSubmitClick switches tabs by those indices.
        tabHost.setup();

        TabHost.TabSpec tabPersonal = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabPersonal.setContent(R.id.tab1);
        tabPersonal.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabPersonal);

        TabHost.TabSpec tabAddress = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabAddress.setContent(R.id.tab2);
        tabAddress.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabAddress);

        TabHost.TabSpec tabDocuments = tabHost.newTabSpec(getResources().getString(R.string.documents));
        tabDocuments.setContent(R.id.tab3);
        tabDocuments.setIndicator(getResources().getString(R.string.documents));
        tabHost.addTab(tabDocuments);

        ViewUtils.applyClickEffect(submitButton, photoChooseButton, panChooseButton,  aadhaarChooseButton);

        // Starts the state list load, whose result arrives in setStateList. The district spinner
        // stays empty until a state is picked.
        StateListRequest service = new StateListRequest(DigitalSignatureCertificate.this, DigitalSignatureCertificate.this, true);
        service.execute();

        // Each tap builds a new dialog that lists every note collected in newsList so far.
        tvNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(DigitalSignatureCertificate.this);
                dialog.setContentView(R.layout.news_view);

                ListView lvNewsList = dialog.findViewById(R.id.lvNewsList);
                lvNewsList.setAdapter(new NewsListAdapter(DigitalSignatureCertificate.this, R.layout.list_item_news, newsList));

                dialog.show();
            }
        });

        // Get News
        HashMap<String, String> getNewsParams = new HashMap<>();
        // Here only the value is encrypted and the key stays plain, unlike the submit parameters,
        // where both are encrypted.
        getNewsParams.put("service_type", CryptoUtils.encrypt("Digital Signature"));
        NoteRequest getNews = new NoteRequest(DigitalSignatureCertificate.this, ApiUrls.SERVICE_NOTE, getNewsParams, DigitalSignatureCertificate.this, false);
        getNews.execute();
    }

    /**
     * Marks the picked file as the PAN document (1) before the permission check opens the picker.
     */
    public void onPANFileClick(View view) {
        fileType = 1;
        checkStoragePermission();
    }

    /**
     * Marks the picked file as the photo (0) before the permission check opens the picker.
     */
    public void onPhotoFileClick(View view) {
        fileType = 0;
        checkStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 7844 is the request code that checkStoragePermission uses. A grant opens the picker.
            // A denial, or an empty result from an interrupted request, shows a Snackbar, and
            // fileType stays set for the next attempt.
            case 7844:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    Snackbar.make(relativeLayout, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen but only warns; the form and requests are not blocked
        // when offline.
        if (!NetworkUtils.isConnected(DigitalSignatureCertificate.this)) {
            Snackbar.make(relativeLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Lets the action bar's up arrow behave like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * With READ_EXTERNAL_STORAGE already granted, the picker opens at once. Otherwise the
     * permission is requested whether or not a rationale is due, and the picker opens later from
     * onRequestPermissionsResult if the user grants it.
     */
    public final void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(DigitalSignatureCertificate.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(DigitalSignatureCertificate.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(DigitalSignatureCertificate.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
            } else {
                ActivityCompat.requestPermissions(DigitalSignatureCertificate.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
            }
        } else {
            openFilePicker();
        }
    }

    public final void openFilePicker() {
        String[] mimeTypes = {"application/pdf", "image/jpg", "image/png", "image/gif", "image/jpeg"};
        Intent intent = new Intent();

        //sets the select file to all types of files
        intent.setType("*/*");

        //restricts the choice to the listed MIME types
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        //starts new activity to select file and return data
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Wraps the request in a chooser titled with select_file. Request code 1 is what
        // onActivityResult matches before it reads the size.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), 1);
    }
}
