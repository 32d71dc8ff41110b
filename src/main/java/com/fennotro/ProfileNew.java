/*
 * Collects the KYC profile with four document pictures and uploads it in one POST. onCreate reads
 * two intent extras: whether the money-transfer step should follow, and which request type to
 * return. requestCodeOf and showPickedImage map codes 1 to 4 to Aadhaar front, Aadhaar back, PAN
 * and photo. onSubmitClick starts an UploadTask that queues a ProfileUploadRequest. onResult, the
 * ActionListener callback, returns the reply to the caller and closes the screen on success.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.ProfileNewDateListener;
import app.ProfileNewErrorCallback;
import app.ProfileNewResponseCallback;
import app.ProfileUploadRequest;
import app.api.ActionListener;
import app.api.ApiUrls;
import app.api.VolleySingleton;

/**
 * The KYC profile (both sides of the Aadhaar card, PAN, photo). Opened from the banking tab
 * ("is_kyc_view", "request_type"), a saved profile goes on to request the money-transfer service
 * and returns "Response" and "RequestType".
 */
public class ProfileNew extends ProfileForm implements ActionListener {
    public EditText first_name, last_name, date_of_birth, address, village, pincode, taluka, district, state,
            aadhaar_number, pan_number, business_name, gst_number;
    /**
     * Each flag is cleared when a new image is picked for its picture.
     */
    public boolean aadhar_flag, aadhar_back_flag, pan_flag, photo_flag;
    public ImageView aadhar_file, aadhar_back_file, pan_file, photo_file;
    public boolean moneyTransferRequired;
    public Integer requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        first_name = findViewById(R.id.txtFirstName);
        last_name = findViewById(R.id.txtLastName);
        date_of_birth = findViewById(R.id.txtDOB);
        address = findViewById(R.id.txtAddress);
        village = findViewById(R.id.txtVillage);
        pincode = findViewById(R.id.txtPincode);
        taluka = findViewById(R.id.txtTaluka);
        district = findViewById(R.id.txtDistrict);
        state = findViewById(R.id.txtState);
        aadhaar_number = findViewById(R.id.txtAadhaarNumber);
        pan_number = findViewById(R.id.txtPanNumber);
        business_name = findViewById(R.id.txtBusinessName);
        gst_number = findViewById(R.id.txtGstNumber);
        aadhar_file = findViewById(R.id.imgAadhaar);
        aadhar_back_file = findViewById(R.id.imgAadhaarBack);
        pan_file = findViewById(R.id.imgPan);
        photo_file = findViewById(R.id.imgPhoto);
        // Defaults to false, so a plain launch only saves the profile.
        moneyTransferRequired = getIntent().getBooleanExtra("is_kyc_view", false);
        // Defaults to 0 when the caller sends no request type; onResult echoes the value back.
        requestType = getIntent().getIntExtra("request_type", 0);
    }

    public void onDateOfBirthClick(View view) {
        // The picker opens on 1 January 1990; ProfileNewDateListener receives the chosen date.
        new DatePickerDialog(this, new ProfileNewDateListener(this), 1990, 0, 1).show();
    }

    @Override
    protected int requestCodeOf(View view) {
        // Unlike Profile, the Aadhaar back has its own code 2, which moves PAN to 3 and any other
        // view (the photo) to 4.
        return view == aadhar_file ? 1 : view == aadhar_back_file ? 2 : view == pan_file ? 3 : 4;
    }

    @Override
    protected void showPickedImage(int requestCode, Bitmap bitmap) {
        if (requestCode == 1) {
            aadhar_file.setImageBitmap(bitmap);
            aadhar_flag = false;
        } else if (requestCode == 2) {
            aadhar_back_file.setImageBitmap(bitmap);
            aadhar_back_flag = false;
        } else if (requestCode == 3) {
            pan_file.setImageBitmap(bitmap);
            pan_flag = false;
        } else {
            photo_file.setImageBitmap(bitmap);
            photo_flag = false;
        }
    }

    public void onSubmitClick(View view) {
        new UploadTask(this).execute();
    }

    /** The money-transfer service request has been answered. */
    @Override
    public void onResult(boolean success, String response) {
        // A failed request leaves the screen open and sets no result.
        if (success) {
            Intent data = new Intent();
            data.putExtra("Response", response);
            data.putExtra("RequestType", requestType);
            // The caller gets RESULT_OK with the server's reply and the request type it passed in.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** One profile upload: its progress dialog and its multipart request. */
    public static class UploadTask {
        public final ProfileNew profile;
        /**
         * Kept on the task, where the request's callbacks can reach it.
         */
        public Dialog dialog;

        public UploadTask(ProfileNew profile) {
            this.profile = profile;
        }

        public void execute() {
            // Unlike Profile.UpdateTask, this keeps the submit button visible; the modal dialog,
            // which cannot be cancelled, is what blocks further taps.
            dialog = ProgressDialog.show(profile, null, "Please wait...", true, false);
            VolleySingleton.getInstance(profile.getApplicationContext()).getRequestQueue().add(new ProfileUploadRequest(this,
                    Request.Method.POST, ApiUrls.PROFILE_UPDATE, new ProfileNewResponseCallback(this), new ProfileNewErrorCallback(this)));
        }
    }
}
