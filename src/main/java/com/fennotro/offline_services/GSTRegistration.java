/*
 * Collects a GST registration application over three tabs (personal, business, documents), checks
 * it, and posts it as a multipart request. onCreate builds the tabs, asks for the state list and
 * the service note, and the listener callbacks fill the state spinner, the district spinner after
 * each state pick, and the note banner. Each document button sets selectedFileType and goes
 * through the permission check and the picker. onActivityResult then checks the file size and
 * stores the content URI string in a hidden view, which onSubmitClick reads back. onSubmitClick
 * stops at the first invalid field, builds encrypted key/value pairs plus file parts, and uploads
 * them. onResponse either closes the screen or shows the server's error text.
 */
package com.fennotro.offline_services;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import app.core.api.AddressProofType;
import app.api.ApiUrls;
import app.core.api.BusinessConstitution;
import app.api.ViewUtils;
import app.api.CryptoUtils;
import app.core.api.Designation;
import app.core.api.DistrictItem;
import app.core.api.DistrictListListener;
import app.core.api.DistrictListRequest;
import app.api.FilePart;
import app.core.api.GenderMapper;
import app.core.api.MultipartUploadTask;
import app.core.api.NewsListAdapter;
import app.core.api.NoteListener;
import app.core.api.NoteRequest;
import app.core.api.PremisesPossession;
import app.core.api.StateItem;
import app.core.api.StateListListener;
import app.core.api.StateListRequest;
import app.api.ApiResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The activity is itself the callback target for four request types: state list, district list,
 * note text and the upload response. The requests started here pass `this` as the listener, so all
 * results come back into these overridden methods.
 */
public class GSTRegistration extends AppCompatActivity implements StateListListener, DistrictListListener, ApiResponseListener, NoteListener {

    /**
     * Anchor view for the permission and connectivity snackbars.
     */
    public RelativeLayout relativeLayout;
    /**
     * Banner that shows the service note; tapping it opens a dialog listing every note in
     * newsList.
     */
    public TextView noteView;
    public Button submitButton;
    /**
     * Tab index 0 is personal, 1 is business and 2 is documents, matching the order of addTab in
     * onCreate; validation switches to 0 or 1 to show the failing field.
     */
    public TabHost tabHost;

    // Personal Details
    public EditText firstNameField, middleNameField, lastNameField, fatherLastNameField, fatherFirstNameField, fatherMiddleNameField, panNumberField,
            aadhaarNumberField, mobileNumberField, emailAddressField, birthDateField;
    public Spinner genderSpinner, designationSpinner;

    // Business Details
    public EditText tradeNameField, commencementDateField, addressField, buildingNoField, floorNoField, pincodeField, premisesField, areaField, businessDescriptionField;
    public Spinner constitutionSpinner, premisesNatureSpinner, addressProofSpinner;
    /**
     * The state spinner holds StateItem objects and the district spinner holds DistrictItem
     * objects; onSubmitClick casts the selected items to these types to read their ids.
     */
    public SmartMaterialSpinner stateSpinner, districtSpinner;

    /**
     * Notes received through setNoteText are appended here and handed to the adapter of the notes
     * dialog.
     */
    public ArrayList<String> newsList = new ArrayList<>();
    // Document Upload
    public Button photoChooseButton, addressChooseButton;
    /**
     * Each document has two views: the first shows uri.getPath() to the user, and the uri-prefixed
     * one holds uri.toString(), which is what onSubmitClick parses to read the file.
     */
    public TextView photoFileNameView, bankAccountFileNameView, addressFileNameView, uriPhotoFileNameView, uriBankAccountFileNameView, uriAddressFileNameView;

    /**
     * Which document the current pick is for: 0 photo, 1 bank account proof, 2 address proof, and
     * -1 before any button is pressed. The click handlers set it, and openFilePicker and
     * onActivityResult read it, so it must be set before the permission request starts.
     */
    public int selectedFileType = -1;

    /**
     * Runs the checks in a fixed order: personal tab fields first, then business tab fields. The
     * first failure switches tabs, marks the field, and breaks out of the labeled block, so
     * nothing after it runs and no request is sent. The block name covers the business checks and
     * the upload as well, not just the personal part.
     */
    public void onSubmitClick(View view) {
        // Personal Details
        personal_details:{
            // A field counts as missing when AppUtils.textEquals reports it equal to the empty
            // string; middle names, birth date, commencement date and all documents are optional
            // and have no such check.
            if (AppUtils.textEquals(lastNameField, "")) {
                tabHost.setCurrentTab(0);
                AppUtils.showFieldError(this, R.string.please_enter_last_name, lastNameField);
                lastNameField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(firstNameField, "")) {
                tabHost.setCurrentTab(0);
                AppUtils.showFieldError(this, R.string.please_enter_first_name, firstNameField);
                firstNameField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(fatherLastNameField, "")) {
                tabHost.setCurrentTab(0);
                AppUtils.showFieldError(this, R.string.please_enter_father_last_name, fatherLastNameField);
                fatherLastNameField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(fatherFirstNameField, "")) {
                tabHost.setCurrentTab(0);
                AppUtils.showFieldError(this, R.string.please_enter_father_first_name, fatherFirstNameField);
                fatherFirstNameField.requestFocus();
                break personal_details;
            }
            // PAN has two stages: empty gives the "enter" message, and non-empty text that
            // CryptoUtils.isValidPan rejects gives the "valid" message. Both use setError on the
            // field, not AppUtils.showFieldError.
            if (AppUtils.textEquals(panNumberField, "")) {
                tabHost.setCurrentTab(0);
                panNumberField.setError(getResources().getString(R.string.please_enter_pan_number));
                panNumberField.requestFocus();
                break personal_details;
            } else if (!CryptoUtils.isValidPan(panNumberField.getText().toString().trim())) {
                tabHost.setCurrentTab(0);
                panNumberField.setError(getResources().getString(R.string.please_enter_valid_pan_number));
                panNumberField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(aadhaarNumberField, "")) {
                tabHost.setCurrentTab(0);
                aadhaarNumberField.setError(getResources().getString(R.string.please_enter_aadhaar_card_no));
                aadhaarNumberField.requestFocus();
                break personal_details;
            } else if (AppUtils.textLength(aadhaarNumberField) != 12) {
                tabHost.setCurrentTab(0);
                aadhaarNumberField.setError(getResources().getString(R.string.please_enter_valid_aadhaar_card_no));
                aadhaarNumberField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(mobileNumberField, "")) {
                tabHost.setCurrentTab(0);
                mobileNumberField.setError(getResources().getString(R.string.please_enter_mobile_number));
                mobileNumberField.requestFocus();
                break personal_details;
            } else if (AppUtils.textLength(mobileNumberField) != 10) {
                tabHost.setCurrentTab(0);
                mobileNumberField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileNumberField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(emailAddressField, "")) {
                tabHost.setCurrentTab(0);
                emailAddressField.setError(getResources().getString(R.string.please_enter_email_address));
                emailAddressField.requestFocus();
                break personal_details;
            } else if (!AppUtils.textMatches(emailAddressField, Patterns.EMAIL_ADDRESS)) {
                tabHost.setCurrentTab(0);
                emailAddressField.setError(getResources().getString(R.string.please_enter_valid_email_address));
                emailAddressField.requestFocus();
                break personal_details;
            }
            // Business Details
            if (AppUtils.textEquals(tradeNameField, "")) {
                tabHost.setCurrentTab(1);
                AppUtils.showFieldError(this, R.string.please_enter_trade_name, tradeNameField);
                tradeNameField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(addressField, "")) {
                tabHost.setCurrentTab(1);
                AppUtils.showFieldError(this, R.string.please_enter_address, addressField);
                addressField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(buildingNoField, "")) {
                tabHost.setCurrentTab(1);
                AppUtils.showFieldError(this, R.string.please_enter_building_no_flat_no, buildingNoField);
                buildingNoField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(floorNoField, "")) {
                tabHost.setCurrentTab(1);
                AppUtils.showFieldError(this, R.string.please_enter_floor_no, floorNoField);
                floorNoField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(pincodeField, "")) {
                tabHost.setCurrentTab(1);
                pincodeField.setError(getResources().getString(R.string.please_enter_pin_zip_code));
                pincodeField.requestFocus();
                break personal_details;
            } else if (AppUtils.textLength(pincodeField) != 6) {
                tabHost.setCurrentTab(1);
                pincodeField.setError(getResources().getString(R.string.please_enter_valid_pin_zip_code));
                pincodeField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(premisesField, "")) {
                tabHost.setCurrentTab(1);
                AppUtils.showFieldError(this, R.string.please_enter_premises_building_road_street_lane_post, premisesField);
                premisesField.requestFocus();
                break personal_details;
            }
            // Spinners have no error text, so a missing state or district shows as a long toast
            // and no view takes focus.
            if (stateSpinner.getSelectedItem() == null) {
                tabHost.setCurrentTab(1);
                Toast.makeText(this, R.string.please_select_state_union_territory, Toast.LENGTH_LONG).show();
                break personal_details;
            }
            // A position below zero means nothing is selected, as happens before any district list
            // has arrived or been picked from.
            if (districtSpinner.getSelectedItemPosition() < 0) {
                tabHost.setCurrentTab(1);
                Toast.makeText(this, R.string.please_select_town_district, Toast.LENGTH_LONG).show();
                break personal_details;
            }
            if (AppUtils.textEquals(areaField, "")) {
                tabHost.setCurrentTab(1);
                AppUtils.showFieldError(this, R.string.please_enter_area_taluka_subdivision, areaField);
                areaField.requestFocus();
                break personal_details;
            }
            if (AppUtils.textEquals(businessDescriptionField, "")) {
                tabHost.setCurrentTab(1);
                AppUtils.showFieldError(this, R.string.please_enter_short_description_about_business, businessDescriptionField);
                businessDescriptionField.requestFocus();
                break personal_details;
            }

            // Both keys and values go through CryptoUtils.encrypt; for plain text fields
            // AppUtils.putText takes the field, the map and the already encrypted key.
            HashMap<String, String> map = new HashMap<>();
            AppUtils.putText(lastNameField, map, CryptoUtils.encrypt("last_name"));
            AppUtils.putText(firstNameField, map, CryptoUtils.encrypt("first_name"));
            AppUtils.putText(middleNameField, map, CryptoUtils.encrypt("middle_name"));
            AppUtils.putText(fatherLastNameField, map, CryptoUtils.encrypt("father_last_name"));
            AppUtils.putText(fatherFirstNameField, map, CryptoUtils.encrypt("father_first_name"));
            AppUtils.putText(fatherMiddleNameField, map, CryptoUtils.encrypt("father_middle_name"));
            AppUtils.putText(panNumberField, map, CryptoUtils.encrypt("pan_no"));
            AppUtils.putText(aadhaarNumberField, map, CryptoUtils.encrypt("adhar_no"));
            AppUtils.putText(mobileNumberField, map, CryptoUtils.encrypt("mobile_number"));
            AppUtils.putText(emailAddressField, map, CryptoUtils.encrypt("email"));
            // An empty birth date is left out of the map entirely instead of being sent as an
            // empty value.
            if (!AppUtils.textEquals(birthDateField, "")) {
                Date date;
                try {
                    // Converts display format to server format: day 5, month 3 in "dd/MM/yyyy"
                    // text comes out as year-03-05 in "yyyy-MM-dd". The parser is lenient by
                    // default, so an impossible day such as 31 in month 2 rolls over into month 3,
                    // and text that cannot be parsed at all falls back to the current date.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(birthDateField.getText().toString().trim());
                } catch (Exception e) {
                    date = new Date();
                }
                String formattedDate = "";
                try {
                    formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                } catch (Exception e) {
                }
                map.put(CryptoUtils.encrypt("dob"), CryptoUtils.encrypt(formattedDate));
            }
            // Gender goes through GenderMapper.toCode with the trimmed spinner label, and the code
            // is sent as text.
            map.put(CryptoUtils.encrypt("gender"), CryptoUtils.encrypt(GenderMapper.toCode(this, genderSpinner.getSelectedItem().toString().trim()).toString()));

            // The code stays 0 when the label matches none of the four resources; matching is done
            // through AppUtils.matchesString against each string resource in turn, and the first
            // match wins.
            Integer designation = 0;
            String selectedDesignation = designationSpinner.getSelectedItem().toString().trim();
            if (AppUtils.matchesString(this, R.string.proprietor, selectedDesignation)) {
                designation = Designation.PROPRIETOR;
            } else if (AppUtils.matchesString(this, R.string.partner, selectedDesignation)) {
                designation = Designation.PARTNER;
            } else if (AppUtils.matchesString(this, R.string.director, selectedDesignation)) {
                designation = Designation.DIRECTOR;
            } else if (AppUtils.matchesString(this, R.string.other, selectedDesignation)) {
                designation = Designation.OTHER;
            }
            map.put(CryptoUtils.encrypt("designation"), CryptoUtils.encrypt(designation.toString()));

            AppUtils.putText(tradeNameField, map, CryptoUtils.encrypt("trade_name"));
            // Same label-to-code lookup as designation, with six choices and 0 when none match;
            // unlike designation, the result is stored through AppUtils.putEncryptedNumber.
            Integer constitution = 0;
            String selectedConstitution = constitutionSpinner.getSelectedItem().toString().trim();
            if (AppUtils.matchesString(this, R.string.proprietorship, selectedConstitution)) {
                constitution = BusinessConstitution.PROPRIETORSHIP;
            } else if (AppUtils.matchesString(this, R.string.partnership_firm, selectedConstitution)) {
                constitution = BusinessConstitution.PARTNERSHIP_FIRM;
            } else if (AppUtils.matchesString(this, R.string.limited_liability_partnership, selectedConstitution)) {
                constitution = BusinessConstitution.LIMITED_LIABILITY_PARTNERSHIP;
            } else if (AppUtils.matchesString(this, R.string.private_limited, selectedConstitution)) {
                constitution = BusinessConstitution.PRIVATE_LIMITED;
            } else if (AppUtils.matchesString(this, R.string.society_trust_club_aop, selectedConstitution)) {
                constitution = BusinessConstitution.SOCIETY_TRUST_CLUB_AOP;
            } else if (AppUtils.matchesString(this, R.string.government_department, selectedConstitution)) {
                constitution = BusinessConstitution.GOVERNMENT_DEPARTMENT;
            }
            AppUtils.putEncryptedNumber(constitution, map, CryptoUtils.encrypt("constitution_of_business"));
            // Same optional date handling as the birth date: left out when empty, otherwise
            // converted from dd/MM/yyyy to yyyy-MM-dd, with the current date used if parsing
            // throws.
            if (!AppUtils.textEquals(commencementDateField, "")) {
                Date date;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(commencementDateField.getText().toString().trim());
                } catch (Exception e) {
                    date = new Date();
                }
                String formattedDate = "";
                try {
                    formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                } catch (Exception e) {
                }
                map.put(CryptoUtils.encrypt("commencement_date"), CryptoUtils.encrypt(formattedDate));
            }
            AppUtils.putText(addressField, map, CryptoUtils.encrypt("address"));
            AppUtils.putText(buildingNoField, map, CryptoUtils.encrypt("building_no"));
            AppUtils.putText(floorNoField, map, CryptoUtils.encrypt("floor_no"));
            AppUtils.putText(pincodeField, map, CryptoUtils.encrypt("pincode"));
            // The premises field is sent under the key "lane", and the area field under "city" a
            // few lines below.
            AppUtils.putText(premisesField, map, CryptoUtils.encrypt("lane"));
            // The cast depends on setStateList having filled the spinner with StateItem objects,
            // and the null check above has already made sure something is selected.
            StateItem state = (StateItem) stateSpinner.getSelectedItem();
            map.put(CryptoUtils.encrypt("state_id"), CryptoUtils.encrypt(state.id));
            // The district check above only tested the position, so this relies on setDistrictList
            // having loaded DistrictItem objects for the chosen state.
            DistrictItem district = (DistrictItem) districtSpinner.getSelectedItem();
            map.put(CryptoUtils.encrypt("district_id"), CryptoUtils.encrypt(district.id));
            AppUtils.putText(areaField, map, CryptoUtils.encrypt("city"));
            // Five possession labels map to PremisesPossession codes, with 0 if none match;
            // R.string.other is the same resource used for the designation "other" choice.
            Integer premisesPossession = 0;
            String selectedPremisesNature = premisesNatureSpinner.getSelectedItem().toString().trim();
            if (AppUtils.matchesString(this, R.string.owned, selectedPremisesNature)) {
                premisesPossession = PremisesPossession.OWNED;
            } else if (AppUtils.matchesString(this, R.string.rented, selectedPremisesNature)) {
                premisesPossession = PremisesPossession.RENTED;
            } else if (AppUtils.matchesString(this, R.string.leased, selectedPremisesNature)) {
                premisesPossession = PremisesPossession.LEASED;
            } else if (AppUtils.matchesString(this, R.string.consent, selectedPremisesNature)) {
                premisesPossession = PremisesPossession.CONSENT;
            } else if (AppUtils.matchesString(this, R.string.other, selectedPremisesNature)) {
                premisesPossession = PremisesPossession.OTHER;
            }
            AppUtils.putEncryptedNumber(premisesPossession, map, CryptoUtils.encrypt("possession_of_premises"));
            // Address proof types map to AddressProofType codes and are sent as encrypted text via
            // toString, with 0 when no label matches.
            Integer addressProof = 0;
            String selectedAddressProof = addressProofSpinner.getSelectedItem().toString().trim();
            if (AppUtils.matchesString(this, R.string.electricity_bill, selectedAddressProof)) {
                addressProof = AddressProofType.ELECTRICITY_BILL;
            } else if (AppUtils.matchesString(this, R.string.legal_ownership_document, selectedAddressProof)) {
                addressProof = AddressProofType.LEGAL_OWNERSHIP_DOCUMENT;
            } else if (AppUtils.matchesString(this, R.string.tax_paid_receipt, selectedAddressProof)) {
                addressProof = AddressProofType.TAX_PAID_RECEIPT;
            } else if (AppUtils.matchesString(this, R.string.rent_lease_agreement, selectedAddressProof)) {
                addressProof = AddressProofType.RENT_LEASE_AGREEMENT;
            } else if (AppUtils.matchesString(this, R.string.municipal_khata_copy, selectedAddressProof)) {
                addressProof = AddressProofType.MUNICIPAL_KHATA_COPY;
            }
            map.put(CryptoUtils.encrypt("address_proof"), CryptoUtils.encrypt(addressProof.toString()));
            map.put(CryptoUtils.encrypt("business_description"), CryptoUtils.encrypt(businessDescriptionField.getText().toString().trim()));

            // File part names are used as written, while text fields go through
            // CryptoUtils.encrypt. A document is attached only when its URI view is non-empty and
            // its bytes, MIME type and extension all come back non-null. Otherwise it is skipped
            // without any message.
            HashMap<String, FilePart> files = new HashMap<>();
            // The hidden URI view is filled only by onActivityResult after a file passes the size
            // limit, so an empty view means no photo was chosen.
            if (!AppUtils.textEquals(uriPhotoFileNameView, "")) {
                Uri uri = Uri.parse(uriPhotoFileNameView.getText().toString().trim());
                if (uri != null) {
                    byte[] byteArray = CryptoUtils.getFileBytes(this, uri);
                    String mimeType;
                    mimeType = CryptoUtils.getMimeType(this, uri);
                    String extension = CryptoUtils.getFileExtension(this, uri);
                    // The part name keeps the current time in milliseconds plus the resolved
                    // extension, for example extension "jpg" gives passport_photo_ followed by the
                    // millis and ".jpg".
                    if (byteArray != null && mimeType != null && extension != null)
                        files.put("passport_photo", new FilePart(AppUtils.newBuilder("passport_photo_").append(System.currentTimeMillis()).append(".").append(extension).toString(), byteArray, mimeType));
                }
            }
            // Bank account proof follows the same read-and-attach steps as the photo, under the
            // part name bank_acc_proof.
            if (!AppUtils.textEquals(uriBankAccountFileNameView, "")) {
                Uri uri = Uri.parse(uriBankAccountFileNameView.getText().toString().trim());
                if (uri != null) {
                    byte[] byteArray = CryptoUtils.getFileBytes(this, uri);
                    String mimeType;
                    mimeType = CryptoUtils.getMimeType(this, uri);
                    String extension = CryptoUtils.getFileExtension(this, uri);
                    if (byteArray != null && mimeType != null && extension != null)
                        files.put("bank_acc_proof", new FilePart(AppUtils.newBuilder("bank_acc_proof_").append(System.currentTimeMillis()).append(".").append(extension).toString(), byteArray, mimeType));
                }
            }
            // Address proof document uses the part name address_proof_doc, while its file name
            // starts with address_proof_.
            if (!AppUtils.textEquals(uriAddressFileNameView, "")) {
                Uri uri = Uri.parse(uriAddressFileNameView.getText().toString().trim());
                if (uri != null) {
                    byte[] byteArray = CryptoUtils.getFileBytes(this, uri);
                    String mimeType;
                    mimeType = CryptoUtils.getMimeType(this, uri);
                    String extension = CryptoUtils.getFileExtension(this, uri);
                    if (byteArray != null && mimeType != null && extension != null)
                        files.put("address_proof_doc", new FilePart(AppUtils.newBuilder("address_proof_").append(System.currentTimeMillis()).append(".").append(extension).toString(), byteArray, mimeType));
                }
            }

            // This activity is passed as the listener, so the server reply arrives in
            // onResponse.
            new MultipartUploadTask(this, ApiUrls.GST_REGISTRATION, map, files, this, true).execute();
        }
    }

    /**
     * Called with the result of the StateListRequest started in onCreate. Loading the items and
     * then attaching the listener means each later selection fetches that state's districts.
     */
    @Override
    public void setStateList(ArrayList<StateItem> stateList) {
        stateSpinner.setItem(stateList);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The selected state's id drives a new DistrictListRequest, whose result replaces
                // the district spinner contents through setDistrictList; each state change issues
                // a fresh request.
                StateItem selectedState = (StateItem) stateSpinner.getItemAtPosition(position);
                new DistrictListRequest(GSTRegistration.this, selectedState.id, GSTRegistration.this, true).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Receives the note from the NoteRequest started in onCreate and renders it as HTML; API 24
     * and above use the flag-taking fromHtml overload with compact mode, and older versions use
     * the single-argument form.
     */
    @Override
    public void setNoteText(String note) {
        // The note is also the one entry of the notes dialog.
        newsList.add(note);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            noteView.setText(Html.fromHtml(note, Html.FROM_HTML_MODE_COMPACT));
        else
            noteView.setText(Html.fromHtml(note));
    }

    /**
     * Replaces the district items with the list for the most recently requested state.
     */
    @Override
    public void setDistrictList(ArrayList<DistrictItem> districtList) {
        districtSpinner.setItem(districtList);
    }

    /**
     * Handles the reply of the upload started in onSubmitClick. When isError is true nothing is
     * shown here. A missing "status" or "message" key, or text that is not JSON, throws and is
     * only printed.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status "1" means success: the server message is toasted and the activity closes.
                if (status.equals("1")) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // When the reply carries a "data" object, the message becomes the title and
                    // each value under data becomes one line of the body. For example, two entries
                    // with values "x" and "y" give "x", a newline, then "y", in the order
                    // data.keys() returns them.
                    if (jsonObject.has("data")) {
                        builder.setTitle(message);
                        JSONObject data = jsonObject.getJSONObject("data");
                        Iterator<String> keys = data.keys();
                        String msg = "";
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // A newline is added only before the second and later values, so the
                            // text never starts with a blank line.
                            msg = !msg.equals("") ? msg + "\n" : msg;
                            msg += data.getString(key);
                            builder.setMessage(msg);
                        }
                    } else {
                        builder.setMessage(message);
                    }
                    // The dialog can only be closed with the OK button.
                    builder.setCancelable(false);
                    builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    // Failures while showing the dialog are caught and printed, so the response
                    // handler itself does not throw.
                    try {
                        alertDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completes a document pick started by openFilePicker. Only RESULT_OK with request code 1 is
     * handled; any failure while reading the size, such as null data or a null cursor, is caught
     * and printed and leaves both views unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    Uri uri = data.getData();
                    long fileSize;
                    // The size is read from the OpenableColumns.SIZE column of the first row, and
                    // try-with-resources closes the cursor once the value is read.
                    try (Cursor returnCursor = getContentResolver().query(uri, null, null, null, null)) {
                        returnCursor.moveToFirst();
                        int index = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        fileSize = returnCursor.getLong(index);
                    }
                    // Limits are 100 * 1024 = 102400 bytes for the photo and 500 * 1024 = 512000
                    // bytes for the two proofs; a 150 KB photo (153600 bytes) is refused with a
                    // toast and nothing is stored. With selectedFileType at -1 no branch matches
                    // and the pick is ignored.
                    if (selectedFileType == 0) {
                        if (fileSize <= 100 * 1024) {
                            // The display view gets the URI path and the hidden view the full URI
                            // string; onSubmitClick later parses the hidden value to read the
                            // bytes.
                            photoFileNameView.setText(uri.getPath());
                            uriPhotoFileNameView.setText(uri.toString());
                        } else {
                            Toast.makeText(GSTRegistration.this, R.string.file_size_100_kb, Toast.LENGTH_LONG).show();
                        }
                    } else if (selectedFileType == 1) {
                        if (fileSize <= 500 * 1024) {
                            bankAccountFileNameView.setText(uri.getPath());
                            uriBankAccountFileNameView.setText(uri.toString());
                        } else {
                            Toast.makeText(GSTRegistration.this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                        }
                    } else if (selectedFileType == 2) {
                        if (fileSize <= 500 * 1024) {
                            addressFileNameView.setText(uri.getPath());
                            uriAddressFileNameView.setText(uri.toString());
                        } else {
                            Toast.makeText(GSTRegistration.this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The address proof pick is type 2, which allows PDF, JPG, JPEG, GIF and BMP and has a 500 KB
     * limit.
     */
    public void onAddressFileClick(View view) {
        selectedFileType = 2;
        requestFilePermission();
    }

    /**
     * The bank account proof pick is type 1, which allows PDF, JPG, PNG, GIF and JPEG and has a
     * 500 KB limit.
     */
    public void onBankAccountFileClick(View view) {
        selectedFileType = 1;
        requestFilePermission();
    }

    /**
     * Opens a date picker that starts on the date already in the field, or on today when the field
     * is empty, and writes the chosen date back in dd/MM/yyyy form.
     */
    public void onBirthDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!AppUtils.textEquals(birthDateField, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(birthDateField.getText().toString().trim());
            } catch (ParseException e) {
                // An unparsable existing value is handed to AppUtils.handleParseError, and
                // whatever Date it returns becomes the picker's start point.
                date = AppUtils.handleParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(GSTRegistration.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Date date;
                try {
                    // DatePicker months are zero-based, so month + 1 is used: index 0 with day 5
                    // becomes "5/1/" followed by the year, and the parsed date is then reformatted
                    // with the zero-padded pattern.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = AppUtils.handleParseError(e);
                }
                String selectedDate = AppUtils.formatDate("dd/MM/yyyy", date);
                birthDateField.setText(selectedDate);
            }
        }, year, month, day);
        // The picker and its dialog are passed to AppUtils.showDatePicker, which handles the
        // display.
        AppUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same picker flow as the birth date, but it reads and writes the commencement date field.
     */
    public void onCommencementDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!AppUtils.textEquals(commencementDateField, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(commencementDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = AppUtils.handleParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(GSTRegistration.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Date date;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = AppUtils.handleParseError(e);
                }
                String selectedDate = AppUtils.formatDate("dd/MM/yyyy", date);
                commencementDateField.setText(selectedDate);
            }
        }, year, month, day);
        AppUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Views must be bound before the tabs are built and before the state and note requests start,
     * because those requests' callbacks write into the spinners and the banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_s_t_registration);

        // getSupportActionBar is dereferenced directly, so the activity's theme must supply an
        // action bar.
        getSupportActionBar().setTitle(R.string.gst_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        relativeLayout = findViewById(R.id.relativeLayout);
        noteView = findViewById(R.id.tvNote);
        submitButton = findViewById(R.id.btnSubmit);
        tabHost = findViewById(R.id.tabHost);

        // Personal Details
        firstNameField = findViewById(R.id.txtFirstName);
        middleNameField = findViewById(R.id.txtMiddleName);
        lastNameField = findViewById(R.id.txtLastName);
        fatherLastNameField = findViewById(R.id.txtFatherLastName);
        fatherFirstNameField = findViewById(R.id.txtFatherFirstName);
        fatherMiddleNameField = findViewById(R.id.txtFatherMiddleName);
        panNumberField = findViewById(R.id.txtPANNumber);
        aadhaarNumberField = findViewById(R.id.txtAadhaarNumber);
        mobileNumberField = findViewById(R.id.txtMobileNumber);
        emailAddressField = findViewById(R.id.txtEmailAddress);
        birthDateField = findViewById(R.id.txtBirthDate);
        genderSpinner = findViewById(R.id.spGender);
        designationSpinner = findViewById(R.id.spDesignation);

        // Business Details
        tradeNameField = findViewById(R.id.txtTradeName);
        constitutionSpinner = findViewById(R.id.spConstitution);
        commencementDateField = findViewById(R.id.txtCommencementDate);
        addressField = findViewById(R.id.txtAddress);
        buildingNoField = findViewById(R.id.txtBuildingNo);
        floorNoField = findViewById(R.id.txtFloorNo);
        pincodeField = findViewById(R.id.txtPincode);
        premisesField = findViewById(R.id.txtPremises);
        stateSpinner = findViewById(R.id.spState);
        districtSpinner = findViewById(R.id.spDistrict);
        areaField = findViewById(R.id.txtArea);
        premisesNatureSpinner = findViewById(R.id.spPremisesNature);
        addressProofSpinner = findViewById(R.id.spAddressProof);
        businessDescriptionField = findViewById(R.id.txtBusinessShortDescription);

        // Document Upload
        photoChooseButton = findViewById(R.id.btnPhotoChooseFile);
        photoFileNameView = findViewById(R.id.tvPhotoFileName);
        bankAccountFileNameView = findViewById(R.id.tvBankAccountFileName);
        Button bankAccountChooseButton = findViewById(R.id.btnBankAccountChooseFile);
        addressFileNameView = findViewById(R.id.tvAddressFileName);
        addressChooseButton = findViewById(R.id.btnAddressChooseFile);
        uriPhotoFileNameView = findViewById(R.id.tvUriPhotoFileName);
        uriBankAccountFileNameView = findViewById(R.id.tvUriBankAccountFileName);
        uriAddressFileNameView = findViewById(R.id.tvUriAddressFileName);

        // PAN input is forced to upper case and capped at 10 characters before
        // CryptoUtils.isValidPan ever sees it.
        panNumberField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10),});

        noteView.setSelected(true);

        // TabHost.setup must run before addTab when the host comes from findViewById; the three
        // tabs are added in the order that the validation's tab indexes rely on.
        tabHost.setup();

        // Personal Details Tab
        TabHost.TabSpec spec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(spec);

        // Business Details Tab
        spec = tabHost.newTabSpec(getResources().getString(R.string.business));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getResources().getString(R.string.business));
        tabHost.addTab(spec);

        // Document Upload Tab
        spec = tabHost.newTabSpec(getResources().getString(R.string.documents));
        spec.setContent(R.id.tab3);
        spec.setIndicator(getResources().getString(R.string.documents));
        tabHost.addTab(spec);

        ViewUtils.applyClickEffect(submitButton, photoChooseButton, bankAccountChooseButton, addressChooseButton);

        // Starts the state list load; its result arrives in setStateList, and the district list
        // follows only after a state is selected.
        new StateListRequest(GSTRegistration.this, GSTRegistration.this, true).execute();

        // Each tap builds a new dialog whose list adapter wraps newsList as it stands at that
        // moment.
        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(GSTRegistration.this);
                dialog.setContentView(R.layout.news_view);
                ListView newsLV = dialog.findViewById(R.id.lvNewsList);
                newsLV.setAdapter(new NewsListAdapter(GSTRegistration.this, R.layout.list_item_news, newsList));
                dialog.show();
            }
        });

        // The note request sends the service type "Gst" as an encrypted value under a plain key;
        // the result arrives in setNoteText.
        HashMap<String, String> details = new HashMap<>();
        details.put("service_type", CryptoUtils.encrypt("Gst"));
        new NoteRequest(GSTRegistration.this, ApiUrls.SERVICE_NOTE, details, GSTRegistration.this, false).execute();
    }

    /**
     * The passport photo pick is type 0, limited to JPG and JPEG and 100 KB.
     */
    public void onPhotoFileClick(View view) {
        selectedFileType = 0;
        requestFilePermission();
    }

    /**
     * Only request code 7844, the one used in requestFilePermission, is handled. A grant opens the
     * picker for the selectedFileType already set; a denial or an empty result array shows a
     * snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7844) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker();
            } else {
                Snackbar.make(relativeLayout, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a snackbar each time the screen resumes without a connection; it does not block any
     * request or the submit button.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isConnected(GSTRegistration.this)) {
            Snackbar.make(relativeLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Up navigation is routed through onBackPressed before the superclass handling runs.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Checks the storage read permission and opens the picker at once when it is granted;
     * otherwise it requests it with code 7844, and onRequestPermissionsResult continues the flow.
     */
    public final void requestFilePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(GSTRegistration.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
            } else {
                ActivityCompat.requestPermissions(GSTRegistration.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
            }
        } else {
            openFilePicker();
        }
    }

    /**
     * Builds the allowed MIME list from selectedFileType and launches a chooser with request code
     * 1, which onActivityResult matches.
     */
    public final void openFilePicker() {
        String[] mimetypes;
        if (selectedFileType == 0) {
            mimetypes = new String[]{"image/jpg", "image/jpeg"};
        } else if (selectedFileType == 1) {
            mimetypes = new String[]{"application/pdf", "image/jpg", "image/png", "image/gif", "image/jpeg"};
        } else if (selectedFileType == 2) {
            mimetypes = new String[]{"application/pdf", "image/jpg", "image/jpeg", "image/gif", "image/bmp"};
        } else {
            // Used only when no document button set the type, which leaves it at -1; it allows PDF
            // and any image.
            mimetypes = new String[]{"application/pdf", "image/*"};
        }
        Intent intent = new Intent();
        // The base type is the wildcard, and EXTRA_MIME_TYPES narrows the choice to the list
        // above.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), 1);
    }
}
