/*
 * Collects the customer's profile fields and three document pictures and submits them in one POST
 * through the shared Volley queue. ProfileForm handles the gallery pick. requestCodeOf maps the
 * tapped picture to 1, 2 or 3, and showPickedImage puts the decoded image back into that picture
 * and clears its flag. onSubmitClick starts an UpdateTask, which hides the submit button, shows a
 * modal progress dialog and queues a ProfileUpdateRequest whose callbacks receive the task.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.ProfileDateListener;
import app.ProfileErrorCallback;
import app.ProfileResponseCallback;
import app.ProfileUpdateRequest;
import app.api.ApiUrls;
import app.api.VolleySingleton;

/**
 * The customer's profile and KYC documents (Aadhaar, PAN, photo), sent to the server as one
 * multipart update.
 */
public class Profile extends ProfileForm {
    public View submitButton, rootView;
    public EditText firstNameField, lastNameField, dateOfBirthField, addressField, villageField, pincodeField, talukaField,
            districtField, stateField, aadhaarNumberField, panNumberField, businessNameField, gstNumberField;
    /**
     * Each flag is set to false whenever a new image is picked for the matching document.
     */
    public boolean aadhaarSaved, panSaved, photoSaved;
    public ImageView aadhaarImageView, panImageView, photoImageView;
    /** The limits the server holds the images to: pixels and KB. */
    public int aadhaarWidth = 1200, aadhaarHeight = 1200, aadhaarSize = 500;
    public int panWidth = 1200, panHeight = 1200, panSize = 500;
    public int photoWidth = 600, photoHeight = 600, photoSize = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        rootView = findViewById(R.id.rootView);
        submitButton = findViewById(R.id.btnSubmit);
        firstNameField = findViewById(R.id.txtFirstName);
        lastNameField = findViewById(R.id.txtLastName);
        dateOfBirthField = findViewById(R.id.txtDOB);
        addressField = findViewById(R.id.txtAddress);
        villageField = findViewById(R.id.txtVillage);
        pincodeField = findViewById(R.id.txtPincode);
        talukaField = findViewById(R.id.txtTaluka);
        districtField = findViewById(R.id.txtDistrict);
        stateField = findViewById(R.id.txtState);
        aadhaarNumberField = findViewById(R.id.txtAadhaarNumber);
        panNumberField = findViewById(R.id.txtPanNumber);
        businessNameField = findViewById(R.id.txtBusinessName);
        gstNumberField = findViewById(R.id.txtGstNumber);
        aadhaarImageView = findViewById(R.id.imgAadhaar);
        panImageView = findViewById(R.id.imgPan);
        photoImageView = findViewById(R.id.imgPhoto);
        // This screen takes the front of the Aadhaar card only.
        findViewById(R.id.imgAadhaarBack).setVisibility(View.GONE);
    }

    public void onDateOfBirthClick(View view) {
        // The picker opens on 1 January 1990 (months count from 0); ProfileDateListener receives
        // the chosen date.
        new DatePickerDialog(this, new ProfileDateListener(this), 1990, 0, 1).show();
    }

    @Override
    protected int requestCodeOf(View view) {
        // Any view other than the Aadhaar and PAN pictures maps to 3, the photo.
        return view == aadhaarImageView ? 1 : view == panImageView ? 2 : 3;
    }

    @Override
    protected void showPickedImage(int requestCode, Bitmap bitmap) {
        // The codes follow requestCodeOf: 1 is Aadhaar, 2 is PAN and anything else is the photo.
        if (requestCode == 1) {
            aadhaarImageView.setImageBitmap(bitmap);
            aadhaarSaved = false;
        } else if (requestCode == 2) {
            panImageView.setImageBitmap(bitmap);
            panSaved = false;
        } else {
            photoImageView.setImageBitmap(bitmap);
            photoSaved = false;
        }
    }

    public void onSubmitClick(View view) {
        new UpdateTask(this).execute();
    }

    /** The picture as JPEG bytes for the upload of the given document. */
    public byte[] encodeImage(Bitmap bitmap, String kind) {
        // Every document is encoded the same way, as JPEG at quality 90.
        return getFileDataFromBitmap(bitmap);
    }

    /** One profile update: its progress dialog and its multipart request. */
    public static class UpdateTask {
        /**
         * The request and both callbacks get the task, and through this reference they reach the
         * screen and its fields.
         */
        public final Profile profile;
        /**
         * Kept on the task, where the request's callbacks can reach it.
         */
        public Dialog dialog;

        public UpdateTask(Profile profile) {
            this.profile = profile;
        }

        public void execute() {
            // Hiding the button stops a second submit while this one is in flight.
            profile.submitButton.setVisibility(View.GONE);
            // The dialog is indeterminate and cannot be cancelled, so the user waits for the
            // reply.
            dialog = ProgressDialog.show(profile, null, "Please wait...", true, false);
            VolleySingleton.getInstance(profile.getApplicationContext()).getRequestQueue().add(new ProfileUpdateRequest(this,
                    Request.Method.POST, ApiUrls.PROFILE_UPDATE, new ProfileResponseCallback(this), new ProfileErrorCallback(this)));
        }
    }
}
