/*
 * Collects a shop act licence application across five tabs and uploads it to the server as one
 * multipart request. On creation it lays out the tabs and fetches the state list and a service
 * note; each state pick then fetches that state's districts. Document picks go through a
 * permission check, a file chooser and a size check, and the chosen URI strings are kept in text
 * views until submit. Submit checks fields in tab order, builds a map of encrypted keys and values
 * plus optional file parts, and sends it. The server's reply either closes the screen or shows its
 * error messages.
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import app.core.api.BusinessType;
import app.core.api.StateListRequest;
import app.core.api.StateListListener;
import app.api.CryptoUtils;
import app.core.api.PremisesOwnership;
import app.core.api.GenderMapper;
import app.api.ViewUtils;
import app.core.api.StateItem;
import app.core.api.Salutation;
import app.core.api.DistrictListListener;
import app.api.FilePart;
import app.core.api.DistrictListRequest;
import app.api.ApiUrls;
import app.core.api.NoteRequest;
import app.core.api.NoteListener;
import app.core.api.DistrictItem;
import app.core.api.NewsListAdapter;
import app.core.api.MultipartUploadTask;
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
 * Receives four kinds of asynchronous callbacks: the state list, district lists, the note text and
 * the submit response. Each of them arrives back on this activity.
 */
public class ShopActLicense extends AppCompatActivity implements StateListListener, DistrictListListener, ApiResponseListener, NoteListener {

    /**
     * Used only as the anchor view for Snackbars: the permission-denied message and the
     * no-internet warning.
     */
    public RelativeLayout rootLayout;
    public TextView noteView;
    public Button submitButton;
    /**
     * Tabs are added in onCreate in this order: 0 applicant, 1 residential address, 2 office
     * address, 3 business, 4 documents. onSubmitClick switches to these indices to show the first
     * field that fails.
     */
    public TabHost tabHost;
    /**
     * rbMaharashtra and rbMumbai pick which set of personal fields is shown and sent. rbNew picks
     * between a new registration and a renewal.
     */
    public RadioButton rbMaharashtra, rbMumbai, rbNew;
    public EditText txtLastName, txtFirstName, txtMiddleName, txtMobileNumber, txtEmailAddress, txtBirthDate, txtAadhaarNumber, txtPANNumber, txtAddress, txtFlatNo, txtPremises, txtPincode;
    public Spinner spGender;
    public Spinner spEnterpriseType, spPremisesOwnership;
    public SmartMaterialSpinner spState, spDistrict, spOState, spODistrict;
    public EditText txtArea, txtOAddress, txtOFlatNo, txtOPremises, txtOPincode, txtOArea, txtEnterpriseName, txtCommencementDate, txtMenEmployees, txtWomenEmployees, txtNatureOfBusiness;
    /**
     * Each document has two text views. The one without "uri" shows the file path to the user. The
     * "uri" one holds the full URI string, which onSubmitClick parses again to read the bytes.
     */
    public TextView photoFileNameView, signatureFileNameView, aadhaarFileNameView, panFileNameView, uriPhotoFileNameView, uriSignatureFileNameView, uriAadhaarFileNameView, uriPanFileNameView, shopFileNameView, uriShopFileNameView;
    public Button photoChooseButton, signatureChooseButton, aadhaarChooseButton, panChooseButton, shopChooseButton;
    public Spinner spSalutations;
    public LinearLayout salutations_view, birth_date_view, gender_view, email_view;
    public EditText txtBusinessEmailAddress;

    /**
     * Filled by setNoteText and shown as a list in the dialog that opens when the note is tapped.
     */
    public ArrayList<String> newsList = new ArrayList<>();

    /**
     * selectedFileType records which document button was pressed: 0 photo, 1 signature, 2 Aadhaar,
     * 3 PAN, 4 shop, -1 before any. selectionMode is set to modeState or modeOffice before each
     * district list is applied, and it decides which district spinner gets the list.
     */
    public int selectedFileType = -1, selectionMode = 0, modeState = 1, modeOffice = 2;

    /**
     * The toolbar's up arrow is handled as a back press. The superclass result is still returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Runs the checks one at a time in tab order and stops at the first failure. For a failure it
     * selects that field's tab, shows an error and focuses the field. Only when every check passes
     * does it build the request map and the file parts and start the upload. Validation never
     * touches the documents tab, so every file is optional.
     */
    public void onSubmitClick(View view) {
        Boolean valid = false;

        // Empty-text checks go through AppUtils.textEquals against "". Some fields show their
        // error through AppUtils.showFieldError and others through EditText.setError, but both
        // stop the chain the same way.
        if(AppUtils.textEquals(txtLastName, "")) {
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_last_name, txtLastName);
            txtLastName.requestFocus();
        }
        else if(AppUtils.textEquals(txtFirstName, "")) {
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_first_name, txtFirstName);
            txtFirstName.requestFocus();
        }
        else if(AppUtils.textEquals(txtMiddleName, "")) {
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_middle_name, txtMiddleName);
            txtMiddleName.requestFocus();
        }
        else if(AppUtils.textEquals(txtMobileNumber, "")) {
            tabHost.setCurrentTab(0);
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
            txtMobileNumber.requestFocus();
        }
        else if(AppUtils.textLength(txtMobileNumber) != 10) {
            tabHost.setCurrentTab(0);
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            txtMobileNumber.requestFocus();
        }
        else if(AppUtils.textEquals(txtEmailAddress, "")) {
            tabHost.setCurrentTab(0);
            txtEmailAddress.setError(getResources().getString(R.string.please_enter_email_address));
            txtEmailAddress.requestFocus();
        }
        else if(!AppUtils.textMatches(txtEmailAddress, Patterns.EMAIL_ADDRESS)) {
            tabHost.setCurrentTab(0);
            txtEmailAddress.setError(getResources().getString(R.string.please_enter_valid_email_address));
            txtEmailAddress.requestFocus();
        }
        else if(rbMaharashtra.isChecked() && AppUtils.textEquals(txtBirthDate, "")) {
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_date_of_birth, txtBirthDate);
            txtBirthDate.requestFocus();
        }
        else if(AppUtils.textEquals(txtAadhaarNumber, "")) {
            tabHost.setCurrentTab(0);
            txtAadhaarNumber.setError(getResources().getString(R.string.please_enter_aadhaar_card_no));
            txtAadhaarNumber.requestFocus();
        }
        else if(AppUtils.textLength(txtAadhaarNumber) != 12) {
            tabHost.setCurrentTab(0);
            txtAadhaarNumber.setError(getResources().getString(R.string.please_enter_valid_aadhaar_card_no));
            txtAadhaarNumber.requestFocus();
        }
        else if(AppUtils.textEquals(txtPANNumber, "")) {
            tabHost.setCurrentTab(0);
            txtPANNumber.setError(getResources().getString(R.string.please_enter_pan_number));
            txtPANNumber.requestFocus();
        }
        else if(!CryptoUtils.isValidPan(txtPANNumber.getText().toString().trim())) {
            tabHost.setCurrentTab(0);
            txtPANNumber.setError(getResources().getString(R.string.please_enter_valid_pan_number));
            txtPANNumber.requestFocus();
        }
        else if(AppUtils.textEquals(txtAddress, "")) {
            tabHost.setCurrentTab(1);
            AppUtils.showFieldError(this, R.string.please_enter_address, txtAddress);
            txtAddress.requestFocus();
        }
        else if(AppUtils.textEquals(txtFlatNo, "")) {
            tabHost.setCurrentTab(1);
            AppUtils.showFieldError(this, R.string.please_enter_flat_door_block_no, txtFlatNo);
            txtFlatNo.requestFocus();
        }
        else if(AppUtils.textEquals(txtPremises, "")) {
            tabHost.setCurrentTab(1);
            AppUtils.showFieldError(this, R.string.please_enter_premises_building_road_street_lane_post, txtPremises);
            txtPremises.requestFocus();
        }
        else if(AppUtils.textEquals(txtPincode, "")) {
            tabHost.setCurrentTab(1);
            txtPincode.setError(getResources().getString(R.string.please_enter_pin_zip_code));
            txtPincode.requestFocus();
        }
        else if(AppUtils.textLength(txtPincode) != 6) {
            tabHost.setCurrentTab(1);
            txtPincode.setError(getResources().getString(R.string.please_enter_valid_pin_zip_code));
            txtPincode.requestFocus();
        }
        else if(spState.getSelectedItem() == null) {
            tabHost.setCurrentTab(1);
            Toast.makeText(this, R.string.please_select_state_union_territory, Toast.LENGTH_LONG).show();
        }
        else if(spDistrict.getSelectedItem() == null) {
            tabHost.setCurrentTab(1);
            Toast.makeText(this, R.string.please_select_town_district, Toast.LENGTH_LONG).show();
        }
        else if(AppUtils.textEquals(txtArea, "")) {
            tabHost.setCurrentTab(1);
            AppUtils.showFieldError(this, R.string.please_enter_area_taluka_subdivision, txtArea);
            txtArea.requestFocus();
        }
        else if(AppUtils.textEquals(txtOAddress, "")) {
            tabHost.setCurrentTab(2);
            AppUtils.showFieldError(this, R.string.please_enter_address, txtOAddress);
            txtOAddress.requestFocus();
        }
        else if(AppUtils.textEquals(txtOFlatNo, "")) {
            tabHost.setCurrentTab(2);
            AppUtils.showFieldError(this, R.string.please_enter_flat_door_block_no, txtOFlatNo);
            txtOFlatNo.requestFocus();
        }
        else if(AppUtils.textEquals(txtOPremises, "")) {
            tabHost.setCurrentTab(2);
            AppUtils.showFieldError(this, R.string.please_enter_premises_building_road_street_lane_post, txtOPremises);
            txtOPremises.requestFocus();
        }
        else if(AppUtils.textEquals(txtOPincode, "")) {
            tabHost.setCurrentTab(2);
            txtOPincode.setError(getResources().getString(R.string.please_enter_pin_zip_code));
            txtOPincode.requestFocus();
        }
        else if(AppUtils.textLength(txtOPincode) != 6) {
            tabHost.setCurrentTab(2);
            txtOPincode.setError(getResources().getString(R.string.please_enter_valid_pin_zip_code));
            txtOPincode.requestFocus();
        }
        else if(spOState.getSelectedItem() == null) {
            tabHost.setCurrentTab(2);
            Toast.makeText(this, R.string.please_select_state_union_territory, Toast.LENGTH_LONG).show();
        }
        else if(spODistrict.getSelectedItem() == null) {
            tabHost.setCurrentTab(2);
            Toast.makeText(this, R.string.please_select_town_district, Toast.LENGTH_LONG).show();
        }
        else if(AppUtils.textEquals(txtOArea, "")) {
            tabHost.setCurrentTab(2);
            AppUtils.showFieldError(this, R.string.please_enter_area_taluka_subdivision, txtOArea);
            txtOArea.requestFocus();
        }
        else if(AppUtils.textEquals(txtEnterpriseName, "")) {
            tabHost.setCurrentTab(3);
            AppUtils.showFieldError(this, R.string.please_enter_name_of_enterprise_business, txtEnterpriseName);
            txtEnterpriseName.requestFocus();
        }
        else if(rbMumbai.isChecked() && AppUtils.textEquals(txtBusinessEmailAddress, "")) {
            tabHost.setCurrentTab(3);
            txtBusinessEmailAddress.setError(getResources().getString(R.string.please_enter_email_address));
            txtBusinessEmailAddress.requestFocus();
        }
        else if(rbMumbai.isChecked() && !AppUtils.textMatches(txtBusinessEmailAddress, Patterns.EMAIL_ADDRESS)) {
            tabHost.setCurrentTab(3);
            txtBusinessEmailAddress.setError(getResources().getString(R.string.please_enter_valid_email_address));
            txtBusinessEmailAddress.requestFocus();
        }
        else if(AppUtils.textEquals(txtCommencementDate, "")) {
            tabHost.setCurrentTab(3);
            AppUtils.showFieldError(this, R.string.please_enter_date_of_commencement_of_business, txtCommencementDate);
            txtCommencementDate.requestFocus();
        }
        else if(AppUtils.textEquals(txtMenEmployees, "")) {
            tabHost.setCurrentTab(3);
            AppUtils.showFieldError(this, R.string.please_enter_number_of_men_employees, txtMenEmployees);
            txtMenEmployees.requestFocus();
        }
        else if(AppUtils.textEquals(txtWomenEmployees, "")) {
            tabHost.setCurrentTab(3);
            AppUtils.showFieldError(this, R.string.please_enter_number_of_women_employees, txtWomenEmployees);
            txtWomenEmployees.requestFocus();
        }
        else if(AppUtils.textEquals(txtNatureOfBusiness, "")) {
            tabHost.setCurrentTab(3);
            AppUtils.showFieldError(this, R.string.please_enter_nature_of_business, txtNatureOfBusiness);
            txtNatureOfBusiness.requestFocus();
        }
        else {
            valid = true;
        }

        if(valid) {
            HashMap<String, String> parameters = new HashMap<>();

            // Sent as 1 when Maharashtra is checked and as 2 otherwise. It is stored through
            // AppUtils.putEncryptedNumber under the encrypted "communication_address" key.
            int addStatus = 0;
            if(rbMaharashtra.isChecked()) {
                addStatus = 1;
            }
            else {
                addStatus = 2;
            }
            AppUtils.putEncryptedNumber(addStatus, parameters, CryptoUtils.encrypt("communication_address"));

            // Sent as 1 for a new registration and as 2 when rbNew is not checked, which covers
            // the renewal option.
            int regType = 0;
            if(rbNew.isChecked()) {
                regType = 1;
            }
            else {
                regType = 2;
            }
            AppUtils.putEncryptedNumber(regType, parameters, CryptoUtils.encrypt("reg_type"));

            // The Mumbai option sends a salutation and a business email. Any other choice sends a
            // birth date and a gender instead. Exactly one of these two pairs goes into the map.
            if(rbMumbai.isChecked()) {
                // Starts at 0 and stays 0 if the spinner text matches none of the five salutation
                // strings. In that case 0 is encrypted and sent.
                Integer s = 0;
                // The match compares the spinner's display text with the localized string
                // resources. Renaming a resource string without changing the spinner entries would
                // fall through to 0.
                String selectedSalutation = spSalutations.getSelectedItem().toString();
                if (selectedSalutation.equals(getResources().getString(R.string.mr))) {
                    s = Salutation.MR;
                } else if (selectedSalutation.equals(getResources().getString(R.string.mrs))) {
                    s = Salutation.MRS;
                } else if (selectedSalutation.equals(getResources().getString(R.string.miss))) {
                    s = Salutation.MISS;
                } else if (selectedSalutation.equals(getResources().getString(R.string.dr))) {
                    s = Salutation.DR;
                } else if (selectedSalutation.equals(getResources().getString(R.string.adv))) {
                    s = Salutation.ADV;
                }
                String salutationKey = CryptoUtils.encrypt("salutation");
                String salutationValue = CryptoUtils.encrypt(s.toString());
                parameters.put(salutationKey, salutationValue);

                String businessEmailKey = CryptoUtils.encrypt("business_email");
                AppUtils.putText(txtBusinessEmailAddress, parameters, businessEmailKey);
            }
            else {
                // Starts as the current moment, so a birth date that fails to parse is sent as
                // today's date rather than stopping the submit.
                Date dob = new Date();
                try {
                    dob = new SimpleDateFormat("dd/MM/yyyy").parse(txtBirthDate.getText().toString().trim());
                } catch (Exception e) {
                }

                String date_of_birth = "";
                try {
                    // Converts the displayed day-first form to the form sent to the server. For
                    // example "05/03/2021" is parsed and then formatted as "2021-03-05".
                    date_of_birth = new SimpleDateFormat("yyyy-MM-dd").format(dob);
                } catch (Exception e) {
                }
                String dateOfBirthKey = CryptoUtils.encrypt("date_of_birth");
                String dateOfBirthValue = CryptoUtils.encrypt(date_of_birth);
                parameters.put(dateOfBirthKey, dateOfBirthValue);

                // GenderMapper turns the spinner's trimmed display text into a code. Its toString
                // result is encrypted as the value for the encrypted "gender" key.
                String gender = GenderMapper.toCode(this, spGender.getSelectedItem().toString().trim()).toString();
                String genderKey = CryptoUtils.encrypt("gender");
                String genderValue = CryptoUtils.encrypt(gender);
                parameters.put(genderKey, genderValue);
            }

            // The fields below form a chain. Each call receives the key for its own field plus the
            // plain name of the next field, and its return value is used as the next field's key.
            // For example, txtFirstName is stored under the key returned by the txtLastName call,
            // which was given "first_name". Changing the order or the next-name arguments changes
            // which value lands under which key.
            String lastNameKey = CryptoUtils.encrypt("last_name");
            String _last_name = AppUtils.putTextAndEncryptNextKey(txtLastName, parameters, lastNameKey, "first_name");
            String _first_name = AppUtils.putTextAndEncryptNextKey(txtFirstName, parameters, _last_name, "middle_name");
            String _middle_name = AppUtils.putTextAndEncryptNextKey(txtMiddleName, parameters, _first_name, "mobile");
            String _mobile = AppUtils.putTextAndEncryptNextKey(txtMobileNumber, parameters, _middle_name, "email");
            String _email = AppUtils.putTextAndEncryptNextKey(txtEmailAddress, parameters, _mobile, "adharcardno");
            String _adharcardno = AppUtils.putTextAndEncryptNextKey(txtAadhaarNumber, parameters, _email, "pancardno");
            String _pancardno = AppUtils.putTextAndEncryptNextKey(txtPANNumber, parameters, _adharcardno, "address");
            String _address = AppUtils.putTextAndEncryptNextKey(txtAddress, parameters, _pancardno, "flat_no");
            String _flat_no = AppUtils.putTextAndEncryptNextKey(txtFlatNo, parameters, _address, "premises");
            String _premises = AppUtils.putTextAndEncryptNextKey(txtPremises, parameters, _flat_no, "pincode");
            // putText ends the chain. The PIN code goes under the key returned for "pincode", and
            // no next key is produced.
            AppUtils.putText(txtPincode, parameters, _premises);
            // The cast relies on spState having been filled with StateItem objects by
            // setStateList. Validation has already made sure the selection is not null.
            StateItem state = (StateItem) spState.getSelectedItem();
            String _state = CryptoUtils.encrypt("state_id");
            String stateId = CryptoUtils.encrypt(state.id);
            parameters.put(_state, stateId);
            DistrictItem district = (DistrictItem) spDistrict.getSelectedItem();
            String _district = CryptoUtils.encrypt("district_id");
            // The district id goes under "district_id". The key returned for "taluka" then
            // receives txtArea's text on the next line, and the chain continues into the office
            // address fields.
            String _taluka = AppUtils.putValueAndEncryptNextKey(district.id, parameters, _district, "taluka");
            // The "area / taluka / subdivision" field fills the taluka key. It returns the key
            // that the office address text, txtOAddress, is stored under.
            String _ofc_address = AppUtils.putTextAndEncryptNextKey(txtArea, parameters, _taluka, "ofc_address");
            String _ofc_flat_no = AppUtils.putTextAndEncryptNextKey(txtOAddress, parameters, _ofc_address, "ofc_flat_no");
            String _ofc_premises = AppUtils.putTextAndEncryptNextKey(txtOFlatNo, parameters, _ofc_flat_no, "ofc_premises");
            String _ofc_pincode = AppUtils.putTextAndEncryptNextKey(txtOPremises, parameters, _ofc_premises, "ofc_pincode");
            AppUtils.putText(txtOPincode, parameters, _ofc_pincode);
            // Office state and district follow the same pattern as the residential pair, read from
            // the "O" spinners.
            StateItem ofc_state = (StateItem) spOState.getSelectedItem();
            String _ofc_state = CryptoUtils.encrypt("ofc_state_id");
            String ofcStateId = CryptoUtils.encrypt(ofc_state.id);
            parameters.put(_ofc_state, ofcStateId);
            DistrictItem ofc_district = (DistrictItem) spODistrict.getSelectedItem();
            String _ofc_district = CryptoUtils.encrypt("ofc_district_id");
            String _ofc_taluka = AppUtils.putValueAndEncryptNextKey(ofc_district.id, parameters, _ofc_district, "ofc_taluka");
            // txtOArea fills the "ofc_taluka" key. The key returned for "nameofbusiness" then
            // takes the enterprise name, which ends this chain.
            String _nameofbusiness = AppUtils.putTextAndEncryptNextKey(txtOArea, parameters, _ofc_taluka, "nameofbusiness");
            AppUtils.putText(txtEnterpriseName, parameters, _nameofbusiness);

            // The spinner's display text is matched against seven localized names to pick a
            // BusinessType code. Anything unmatched leaves et at 0, and 0 is sent.
            String selectedEnterpriseType = spEnterpriseType.getSelectedItem().toString();
            Integer et = 0;
            if(selectedEnterpriseType.equals(getResources().getString(R.string.proprietorship))) {
                et = BusinessType.PROPRIETORSHIP;
            }
            else if(selectedEnterpriseType.equals(getResources().getString(R.string.partnership))) {
                et = BusinessType.PARTNERSHIP;
            }
            else if(selectedEnterpriseType.equals(getResources().getString(R.string.private_limited_company))) {
                et = BusinessType.PRIVATE_LIMITED_COMPANY;
            }
            else if(selectedEnterpriseType.equals(getResources().getString(R.string.public_limited_company))) {
                et = BusinessType.PUBLIC_LIMITED_COMPANY;
            }
            else if(selectedEnterpriseType.equals(getResources().getString(R.string.limited_liability_partnership))) {
                et = BusinessType.LIMITED_LIABILITY_PARTNERSHIP;
            }
            else if(selectedEnterpriseType.equals(getResources().getString(R.string.trust))) {
                et = BusinessType.TRUST;
            }
            else if(selectedEnterpriseType.equals(getResources().getString(R.string.cooperative_society))) {
                et = BusinessType.COOPERATIVE_SOCIETY;
            }
            String _typeofbusiness = CryptoUtils.encrypt("typeofbusiness");
            AppUtils.putEncryptedNumber(et, parameters, _typeofbusiness);

            // Premises ownership is matched in the same way: rented or self-owned, else 0.
            String selectedBusiness = spPremisesOwnership.getSelectedItem().toString();
            Integer pwob = 0;
            if(selectedBusiness.equals(getResources().getString(R.string.rented))) {
                pwob = PremisesOwnership.RENTED;
            }
            else if(selectedBusiness.equals(getResources().getString(R.string.self_owned))) {
                pwob = PremisesOwnership.SELF_OWNED;
            }
            String _ownershipofbusiness = CryptoUtils.encrypt("ownershipofbusiness");
            AppUtils.putEncryptedNumber(pwob, parameters, _ownershipofbusiness);

            // Converted exactly like the birth date. A value that fails to parse falls back to the
            // current date, and "12/11/2019" becomes "2019-11-12".
            Date doc = new Date();
            try {
                doc = new SimpleDateFormat("dd/MM/yyyy").parse(txtCommencementDate.getText().toString().trim());
            } catch (Exception e) {
            }

            String date_of_commencement = "";
            try {
                date_of_commencement = new SimpleDateFormat("yyyy-MM-dd").format(doc);
            } catch (Exception e) {
            }
            String _date_of_commencement = CryptoUtils.encrypt("date_of_commencement");
            // Starts a second chain. The formatted commencement date goes under its key, then the
            // men and women employee counts follow, and each call returns the next key.
            String _date_of_commencement_result = AppUtils.putValueAndEncryptNextKey(date_of_commencement, parameters, _date_of_commencement, "no_of_men_emp");
            String _no_of_men_emp = AppUtils.putTextAndEncryptNextKey(txtMenEmployees, parameters, _date_of_commencement_result, "no_of_women_emp");
            String _no_of_women_emp = AppUtils.putTextAndEncryptNextKey(txtWomenEmployees, parameters, _no_of_men_emp, "nature_of_business");
            // The last link is done by hand. The key returned for "nature_of_business" receives
            // the encrypted, trimmed nature-of-business text.
            String _nature_of_business = CryptoUtils.encrypt(txtNatureOfBusiness.getText().toString().trim());
            parameters.put(_no_of_women_emp, _nature_of_business);

            // Form field names map to file parts. Unlike the text parameters, these keys and the
            // file bytes are not passed through CryptoUtils.encrypt here.
            HashMap<String, FilePart> uploadFiles = new HashMap<>();

            // A document is attached only if a URI string was stored for it in onActivityResult.
            // An empty view means none was picked, or the chosen file was over the size limit.
            if(!AppUtils.textEquals(uriPhotoFileNameView, "")) {
                Uri uriPhotoFile = Uri.parse(uriPhotoFileNameView.getText().toString().trim());
                if (uriPhotoFile != null) {
                    byte[] photoBytes = CryptoUtils.getFileBytes(this, uriPhotoFile);
                    String mimeTypePhoto = CryptoUtils.getMimeType(this, uriPhotoFile);
                    String photoFileExtension = CryptoUtils.getFileExtension(this, uriPhotoFile);
                    // All three lookups must succeed. If the bytes, MIME type or extension comes
                    // back null, the file is left out silently and the rest of the request still
                    // goes.
                    if (photoBytes != null && mimeTypePhoto != null && photoFileExtension != null) {
                        // The uploaded name is a fixed prefix plus the current time in
                        // milliseconds plus the looked-up extension, for example
                        // "passport_photo_<millis>.jpg".
                        uploadFiles.put("passportsizephoto_image", new FilePart("passport_photo_" + System.currentTimeMillis() + "." + photoFileExtension, photoBytes, mimeTypePhoto));
                    }
                }
            }

            // Signature, Aadhaar, PAN and shop photo follow the same pattern, each under its own
            // form field name and file name prefix.
            if(!AppUtils.textEquals(uriSignatureFileNameView, "")) {
                Uri uriSignatureFile = Uri.parse(uriSignatureFileNameView.getText().toString().trim());
                if (uriSignatureFile != null) {
                    byte[] signatureBytes = CryptoUtils.getFileBytes(this, uriSignatureFile);
                    String mimeTypeSignature = CryptoUtils.getMimeType(this, uriSignatureFile);
                    String signatureFileExtension = CryptoUtils.getFileExtension(this, uriSignatureFile);
                    if (signatureBytes != null && mimeTypeSignature != null && signatureFileExtension != null) {
                        uploadFiles.put("signature_image", new FilePart("signature_" + System.currentTimeMillis() + "." + signatureFileExtension, signatureBytes, mimeTypeSignature));
                    }
                }
            }

            if(!AppUtils.textEquals(uriAadhaarFileNameView, "")) {
                Uri uriAadhaarFile = Uri.parse(uriAadhaarFileNameView.getText().toString().trim());
                if (uriAadhaarFile != null) {
                    byte[] aadhaarBytes = CryptoUtils.getFileBytes(this, uriAadhaarFile);
                    String mimeTypeAadhaar = CryptoUtils.getMimeType(this, uriAadhaarFile);
                    String aadhaarFileExtension = CryptoUtils.getFileExtension(this, uriAadhaarFile);
                    if (aadhaarBytes != null && mimeTypeAadhaar != null && aadhaarFileExtension != null) {
                        uploadFiles.put("aadhar_image", new FilePart("aadhaar_card_" + System.currentTimeMillis() + "." + aadhaarFileExtension, aadhaarBytes, mimeTypeAadhaar));
                    }
                }
            }

            if(!AppUtils.textEquals(uriPanFileNameView, "")) {
                Uri uriPanFile = Uri.parse(uriPanFileNameView.getText().toString().trim());
                if (uriPanFile != null) {
                    byte[] panBytes = CryptoUtils.getFileBytes(this, uriPanFile);
                    String mimeTypePan = CryptoUtils.getMimeType(this, uriPanFile);
                    String panFileExtension = CryptoUtils.getFileExtension(this, uriPanFile);
                    if (panBytes != null && mimeTypePan != null && panFileExtension != null) {
                        uploadFiles.put("pancard_image", new FilePart("pan_card_" + System.currentTimeMillis() + "." + panFileExtension, panBytes, mimeTypePan));
                    }
                }
            }

            if(!AppUtils.textEquals(uriShopFileNameView, "")) {
                Uri uriShopFile = Uri.parse(uriShopFileNameView.getText().toString().trim());
                if (uriShopFile != null) {
                    byte[] shopBytes = CryptoUtils.getFileBytes(this, uriShopFile);
                    String mimeTypeShop = CryptoUtils.getMimeType(this, uriShopFile);
                    String shopFileExtension = CryptoUtils.getFileExtension(this, uriShopFile);
                    if (shopBytes != null && mimeTypeShop != null && shopFileExtension != null) {
                        uploadFiles.put("shopphoto_image", new FilePart("shop_photo_" + System.currentTimeMillis() + "." + shopFileExtension, shopBytes, mimeTypeShop));
                    }
                }
            }

            // Text fields and files go out in one request. The result comes back through
            // onResponse.
            MultipartUploadTask placeRequestUpload = new MultipartUploadTask(this, ApiUrls.SHOP_ACT_LICENSE, parameters, uploadFiles, this, true);
            // Both maps are handed to MultipartUploadTask. This activity is passed as its
            // listener, so the server reply reaches onResponse.
            placeRequestUpload.execute();
        }
    }

    /**
     * Called once the state list has loaded. The same list fills both the residential and the
     * office state spinners. Only then are selection listeners attached, so each pick starts a
     * district lookup for that state.
     */
    @Override
    public void setStateList(ArrayList<StateItem> states) {
        spState.setItem(states);
        spOState.setItem(states);
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The StateItem's id is sent in the district request. Each selection starts a new
                // request, and each reply replaces that spinner's district list.
                StateItem state = (StateItem) spState.getItemAtPosition(position);
                // The mode is set when this request's reply arrives, so setDistrictList routes
                // the list to spDistrict rather than spODistrict whatever was picked since.
                DistrictListRequest getDistrictList = new DistrictListRequest(ShopActLicense.this, state.id, new DistrictListListener() {
                    @Override
                    public void setDistrictList(ArrayList<DistrictItem> districts) {
                        selectionMode = modeState;
                        ShopActLicense.this.setDistrictList(districts);
                    }
                }, true);
                // Execute starts the district request. The reply comes back through the inner
                // listener above, not through the activity's own setDistrictList.
                getDistrictList.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        spOState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The office spinner does the same lookup with its own selection. Its reply sets
                // modeOffice before handing the list on.
                StateItem state = (StateItem) spOState.getItemAtPosition(position);
                // Set when the reply arrives, so setDistrictList routes the list to spODistrict.
                DistrictListRequest getDistrictList = new DistrictListRequest(ShopActLicense.this, state.id, new DistrictListListener() {
                    @Override
                    public void setDistrictList(ArrayList<DistrictItem> districts) {
                        selectionMode = modeOffice;
                        ShopActLicense.this.setDistrictList(districts);
                    }
                }, true);
                getDistrictList.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    /**
     * Called with the service note fetched in onCreate. It may contain HTML, which is rendered
     * into the note view.
     */
    @Override
    public void setNoteText(String news) {
        // The note is also the one entry of the notes dialog.
        newsList.add(news);
        // From API 24 (N), Html.fromHtml takes a mode flag. Older versions use the one-argument
        // form, which that level deprecates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            noteView.setText(Html.fromHtml(news, Html.FROM_HTML_MODE_COMPACT));
        } else {
            noteView.setText(Html.fromHtml(news));
        }
    }

    @Override
    public void setDistrictList(ArrayList<DistrictItem> districts) {
        // selectionMode, set by the reply's own state spinner, decides which district spinner
        // receives the list.
        if(selectionMode == modeState) {
            spDistrict.setItem(districts);
        }
        else {
            spODistrict.setItem(districts);
        }
    }

    /**
     * Handles the submit reply. A network error is ignored entirely here, so the form stays as it
     * was with no message.
     */
    @Override
    public void onResponse(String result, boolean isNetworkError) {
        if (!isNetworkError) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // A status of "1" means success. The server's message is shown as a toast and the
                // activity finishes, returning to the previous screen.
                if (status.equals("1")) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // On failure, a "data" object holds per-field errors. The server message
                    // becomes the dialog title and the field errors the dialog body. Without
                    // "data", the message alone is the body.
                    if(jsonObject.has("data")) {
                        builder.setTitle(message);
                        StringBuilder errorMsg = new StringBuilder();
                        JSONObject data = jsonObject.getJSONObject("data");
                        Iterator<String> keys = data.keys();
                        // Joins every value in "data" with newlines. For
                        // {"mobile":"Invalid","email":"Taken"} the body becomes "Invalid" then
                        // "Taken" on the next line, in the iteration order of the keys. The
                        // message is reset on every pass, so the final call holds the full text.
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (!errorMsg.toString().equals("")) {
                                errorMsg.append("\n");
                            }
                            errorMsg.append(data.getString(key));
                            builder.setMessage(errorMsg.toString());
                        }
                    } else {
                        builder.setMessage(message);
                    }
                    // Not cancelable, so only the OK button closes the dialog.
                    builder.setCancelable(false);
                    builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    // show() can throw, for example if the activity window has gone. Such an error
                    // is only printed.
                    try {
                        alert.show();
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
     * Each document button stores its type code before asking for permission. launchFilePicker and
     * onActivityResult read the code later to pick the MIME filter and the size limit.
     */
    public void onPhotoFileClick(View view) {
        selectedFileType = 0;
        requestFilePermission();
    }

    public void onSignatureFileClick(View view) {
        selectedFileType = 1;
        requestFilePermission();
    }

    public void onAadhaarFileClick(View view) {
        selectedFileType = 2;
        requestFilePermission();
    }

    public void onPANFileClick(View view) {
        selectedFileType = 3;
        requestFilePermission();
    }

    public void onShopFileClick(View view) {
        selectedFileType = 4;
        requestFilePermission();
    }

    /**
     * Receives the file chooser result started by launchFilePicker. It reads the file's size from
     * the content resolver and compares it with the limit for the pending document type. If the
     * file fits, it stores the path for display and the URI string for upload. If not, it shows a
     * toast and leaves the earlier choice in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one passed to startActivityForResult in launchFilePicker.
            if (requestCode == 1) {
                try {
                    Uri selectedFile = data.getData();
                    long fileSize;
                    // Queries the URI's metadata and reads the OpenableColumns.SIZE column from
                    // the first row, in bytes. The try-with-resources block closes the cursor. Any
                    // failure here, such as a null cursor or a missing size column, falls to the
                    // outer catch and nothing is stored.
                    try (Cursor c = getContentResolver().query(selectedFile, null, null, null, null)) {
                        c.moveToFirst();
                        fileSize = c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
                    }
                    if(selectedFileType == 0) {
                        // Photo limit is 100 × 1024 = 102400 bytes. A file of exactly that size is
                        // accepted.
                        if(fileSize <= (100 * 1024)) {
                            photoFileNameView.setText(selectedFile.getPath());
                            uriPhotoFileNameView.setText(selectedFile.toString());
                        }
                        else {
                            Toast.makeText(this, R.string.file_size_100_kb, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if(selectedFileType == 1) {
                        // Signature limit is 50 × 1024 = 51200 bytes.
                        if(fileSize <= (50 * 1024)) {
                            signatureFileNameView.setText(selectedFile.getPath());
                            uriSignatureFileNameView.setText(selectedFile.toString());
                        }
                        else {
                            Toast.makeText(this, R.string.file_size_50_kb, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if(selectedFileType == 2) {
                        // Aadhaar, PAN and shop photo each allow up to 500 × 1024 = 512000 bytes.
                        if(fileSize <= (500 * 1024)) {
                            aadhaarFileNameView.setText(selectedFile.getPath());
                            uriAadhaarFileNameView.setText(selectedFile.toString());
                        }
                        else {
                            Toast.makeText(this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if(selectedFileType == 3) {
                        if(fileSize <= (500 * 1024)) {
                            panFileNameView.setText(selectedFile.getPath());
                            uriPanFileNameView.setText(selectedFile.toString());
                        }
                        else {
                            Toast.makeText(this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if(selectedFileType == 4) {
                        if(fileSize <= (500 * 1024)) {
                            shopFileNameView.setText(selectedFile.getPath());
                            uriShopFileNameView.setText(selectedFile.toString());
                        }
                        else {
                            Toast.makeText(this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a date picker for the birth date. If the field already holds a date, the picker starts
     * there; otherwise it starts at today. The picked date is written back in dd/MM/yyyy form.
     */
    public void onBirthDateClick(View view) {
        Calendar mCalendar = Calendar.getInstance();
        // Parsing the existing text into the calendar lets a second tap reopen the picker at the
        // date chosen before. AppUtils.handleParseError supplies the Date used if the text doesn't
        // parse.
        if(!AppUtils.textEquals(txtBirthDate, "")) {
            Date selectedBirthDate;
            try {
                selectedBirthDate = new SimpleDateFormat("dd/MM/yyyy").parse(txtBirthDate.getText().toString().trim());
            } catch (ParseException e) {
                selectedBirthDate = AppUtils.handleParseError(e);
            }
            mCalendar.setTime(selectedBirthDate);
        }

        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so it is
        // passed through unchanged.
        int year = mCalendar.get(Calendar.YEAR);
        final int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Date selectedBirthDate;
                try {
                    // DatePicker months are zero-based, hence month + 1. Picking 5 March 2021 gives
                    // "5/3/2021", which is parsed and reformatted as "05/03/2021".
                    selectedBirthDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    selectedBirthDate = AppUtils.handleParseError(e);
                }
                String date_format = AppUtils.formatDate("dd/MM/yyyy", selectedBirthDate);
                txtBirthDate.setText(date_format);
            }
        }, year, month, day);
        // AppUtils.showDatePicker is given both the dialog and its DatePicker, and it takes care
        // of showing the dialog.
        AppUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    /**
     * Same flow as onBirthDateClick, for the business commencement date field.
     */
    public void onCommencementDateClick(View view) {
        Calendar mCalendar = Calendar.getInstance();
        if(!AppUtils.textEquals(txtCommencementDate, "")) {
            Date selectedDOC;
            try {
                selectedDOC = new SimpleDateFormat("dd/MM/yyyy").parse(txtCommencementDate.getText().toString().trim());
            } catch (ParseException e) {
                selectedDOC = AppUtils.handleParseError(e);
            }
            mCalendar.setTime(selectedDOC);
        }

        int year = mCalendar.get(Calendar.YEAR);
        final int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Date selectedDOC;
                try {
                    // The zero-based month is incremented before parsing, so a pick of 1 January
                    // 2020 (month 0) gives "1/1/2020", stored as "01/01/2020".
                    selectedDOC = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    selectedDOC = AppUtils.handleParseError(e);
                }
                String date_format = AppUtils.formatDate("dd/MM/yyyy", selectedDOC);
                txtCommencementDate.setText(date_format);
            }
        }, year, month, day);
        AppUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    /**
     * Binds all views, sets default visibility for the Maharashtra option, builds the five tabs
     * and starts two requests. The state list drives the spinners and the note drives the note
     * view. onSubmitClick relies on the tab order set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, and findViewById is called after
        // setContentView so the lookups can find them.
        setContentView(R.layout.activity_shop_act_license);

        // Set Activity Title
        getSupportActionBar().setTitle(R.string.shop_act_license);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rootLayout = findViewById(R.id.relativeLayout);

        noteView = findViewById(R.id.tvNote);
        submitButton = findViewById(R.id.btnSubmit);

        tabHost = findViewById(R.id.tabHost);

        rbMaharashtra = findViewById(R.id.rbMaharashtra);
        rbMumbai = findViewById(R.id.rbMumbai);

        rbNew = findViewById(R.id.rbNew);
        RadioButton rbRenewal = findViewById(R.id.rbRenewal);

        txtLastName = findViewById(R.id.txtLastName);
        txtFirstName = findViewById(R.id.txtFirstName);
        txtMiddleName = findViewById(R.id.txtMiddleName);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtEmailAddress = findViewById(R.id.txtEmailAddress);
        txtBirthDate = findViewById(R.id.txtBirthDate);
        txtAadhaarNumber = findViewById(R.id.txtAadhaarNumber);
        txtPANNumber = findViewById(R.id.txtPANNumber);
        spGender = findViewById(R.id.spGender);
        txtAddress = findViewById(R.id.txtAddress);
        txtFlatNo = findViewById(R.id.txtFlatNo);
        txtPremises = findViewById(R.id.txtPremises);
        txtPincode = findViewById(R.id.txtPincode);
        spState = findViewById(R.id.spState);
        spDistrict = findViewById(R.id.spDistrict);
        txtArea = findViewById(R.id.txtArea);
        txtOAddress = findViewById(R.id.txtOAddress);
        txtOFlatNo = findViewById(R.id.txtOFlatNo);
        txtOPremises = findViewById(R.id.txtOPremises);
        txtOPincode = findViewById(R.id.txtOPincode);
        spOState = findViewById(R.id.spOState);
        spODistrict = findViewById(R.id.spODistrict);
        txtOArea = findViewById(R.id.txtOArea);
        txtEnterpriseName = findViewById(R.id.txtEnterpriseName);
        spEnterpriseType = findViewById(R.id.spEnterpriseType);
        spPremisesOwnership = findViewById(R.id.spPremisesOwnership);
        txtCommencementDate = findViewById(R.id.txtCommencementDate);
        txtMenEmployees = findViewById(R.id.txtMenEmployees);
        txtWomenEmployees = findViewById(R.id.txtWomenEmployees);
        txtNatureOfBusiness = findViewById(R.id.txtNatureOfBusiness);
        photoFileNameView = findViewById(R.id.tvPhotoFileName);
        photoChooseButton = findViewById(R.id.btnPhotoChooseFile);
        signatureFileNameView = findViewById(R.id.tvSignatureFileName);
        signatureChooseButton = findViewById(R.id.btnSignatureChooseFile);
        aadhaarFileNameView = findViewById(R.id.tvAadhaarFileName);
        aadhaarChooseButton = findViewById(R.id.btnAadhaarChooseFile);
        panFileNameView = findViewById(R.id.tvPANFileName);
        panChooseButton = findViewById(R.id.btnPANChooseFile);

        uriPhotoFileNameView = findViewById(R.id.tvUriPhotoFileName);
        uriSignatureFileNameView = findViewById(R.id.tvUriSignatureFileName);
        uriAadhaarFileNameView = findViewById(R.id.tvUriAadhaarFileName);
        uriPanFileNameView = findViewById(R.id.tvUriPANFileName);

        spSalutations = findViewById(R.id.spSalutations);
        salutations_view = findViewById(R.id.salutations_view);
        birth_date_view = findViewById(R.id.birth_date_view);
        gender_view = findViewById(R.id.gender_view);
        email_view = findViewById(R.id.email_view);
        txtBusinessEmailAddress = findViewById(R.id.txtBusinessEmailAddress);

        shopFileNameView = findViewById(R.id.tvShopFileName);
        uriShopFileNameView = findViewById(R.id.tvUriShopFileName);
        shopChooseButton = findViewById(R.id.btnShopChooseFile);

        // Name fields are forced to upper case as the user types.
        txtLastName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtFirstName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtMiddleName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // PAN input is upper-cased and capped at 10 characters. isValidPan then checks the format
        // on submit.
        txtPANNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});

        // The starting visibility matches the Maharashtra layout: salutation and business email
        // hidden, birth date and gender left as the layout sets them.
        salutations_view.setVisibility(View.GONE);
        email_view.setVisibility(View.GONE);

        // Only rbMaharashtra has a listener. When it is unchecked (when the Mumbai option is
        // chosen in the same group), the Mumbai fields show and the birth date and gender rows
        // hide. Submit validation follows the same split.
        rbMaharashtra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    salutations_view.setVisibility(View.GONE);
                    birth_date_view.setVisibility(View.VISIBLE);
                    gender_view.setVisibility(View.VISIBLE);
                    email_view.setVisibility(View.GONE);
                }
                else {
                    salutations_view.setVisibility(View.VISIBLE);
                    birth_date_view.setVisibility(View.GONE);
                    gender_view.setVisibility(View.GONE);
                    email_view.setVisibility(View.VISIBLE);
                }
            }
        });

        // Set Note Selected
        noteView.setSelected(true);

        // Set Tab Layout
        tabHost.setup();
        // The tab tag and the indicator label are the same localized string. This first tab added
        // gets index 0.
        TabHost.TabSpec spec1 = tabHost.newTabSpec(getResources().getString(R.string.applicants_details));
        spec1.setContent(R.id.tab1);
        spec1.setIndicator(getResources().getString(R.string.applicants_details));
        tabHost.addTab(spec1);

        //Tab 2
        TabHost.TabSpec spec2 = tabHost.newTabSpec(getResources().getString(R.string.residential_address));
        spec2.setContent(R.id.tab2);
        spec2.setIndicator(getResources().getString(R.string.residential_address));
        tabHost.addTab(spec2);

        //Tab 3
        TabHost.TabSpec spec3 = tabHost.newTabSpec(getResources().getString(R.string.office_address));
        spec3.setContent(R.id.tab3);
        spec3.setIndicator(getResources().getString(R.string.office_address));
        tabHost.addTab(spec3);

        //Tab 4
        TabHost.TabSpec spec4 = tabHost.newTabSpec(getResources().getString(R.string.business_details));
        spec4.setContent(R.id.tab4);
        spec4.setIndicator(getResources().getString(R.string.business_details));
        tabHost.addTab(spec4);

        //Tab 5
        TabHost.TabSpec spec5 = tabHost.newTabSpec(getResources().getString(R.string.documents));
        // The documents tab is index 4. onSubmitClick never switches to it because no document is
        // required.
        spec5.setContent(R.id.tab5);
        spec5.setIndicator(getResources().getString(R.string.documents));
        tabHost.addTab(spec5);

        // One call applies the click effect to the submit button and all five file-choose buttons.
        ViewUtils.applyClickEffect(submitButton, photoChooseButton, signatureChooseButton, aadhaarChooseButton, panChooseButton, shopChooseButton);

        // The state list fills both state spinners through setStateList, which also wires the
        // district lookups.
        StateListRequest getStateList = new StateListRequest(this, this, true);
        getStateList.execute();

        // Tapping the note opens a dialog that lists every note received so far in newsList, using
        // NewsListAdapter.
        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Display News List
                final Dialog dialog = new Dialog(ShopActLicense.this);
                dialog.setContentView(R.layout.news_view);

                ListView listView = dialog.findViewById(R.id.lvNewsList);
                NewsListAdapter arrayAdapter = new NewsListAdapter(ShopActLicense.this, R.layout.list_item_news, newsList);
                listView.setAdapter(arrayAdapter);

                dialog.show();
            }
        });

        // Asks for the note for this service. The service type value is encrypted like the submit
        // parameters, and the reply arrives in setNoteText.
        HashMap<String, String> getScreenItems = new HashMap<>();
        getScreenItems.put("service_type", CryptoUtils.encrypt("Shop Act"));
        NoteRequest getOfflineServicesItems = new NoteRequest(this, ApiUrls.SERVICE_NOTE, getScreenItems, this, false);
        getOfflineServicesItems.execute();
    }

    /**
     * Opens the file chooser straight away if storage read permission is already granted.
     * Otherwise it asks for the permission, and onRequestPermissionsResult opens the chooser once
     * it is granted.
     */
    public final void requestFilePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            boolean show_permission_dialogue = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (show_permission_dialogue) {
                // Both branches make the same request with code 7844. No rationale UI is shown
                // when shouldShowRequestPermissionRationale is true.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
            }
        } else {
            launchFilePicker();
        }
    }

    /**
     * Handles only the request code 7844 sent by requestFilePermission. It checks the first grant
     * result, since only one permission was requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7844) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchFilePicker();
            } else {
                Snackbar.make(rootLayout, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a GET_CONTENT chooser whose MIME list depends on selectedFileType. The photo,
     * signature and shop photo accept only JPEG. Aadhaar and PAN also accept PDF, PNG and GIF. Any
     * other value, such as the initial -1, gets PDF and any image.
     */
    public final void launchFilePicker() {
        String[] mimetypes;
        if(selectedFileType == 0 || selectedFileType == 1) {
            mimetypes = new String[]{"image/jpg", "image/jpeg"};
        }
        else if(selectedFileType == 2 || selectedFileType == 3) {
            mimetypes = new String[]{"application/pdf", "image/jpg", "image/png", "image/gif", "image/jpeg"};
        }
        else if(selectedFileType == 4) {
            mimetypes = new String[]{"image/jpg", "image/jpeg"};
        }
        else {
            mimetypes = new String[]{"application/pdf", "image/*"};
        }
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is what onActivityResult checks for. The result also relies on
        // selectedFileType being unchanged when the chooser returns.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), 1);
    }

    /**
     * Checks connectivity each time the screen comes to the front. With no connection it only
     * shows a Snackbar warning, and the form stays usable.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Check Internet Connection
        if(!NetworkUtils.isConnected(this)) {
            // Display Alert Message
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }
}
