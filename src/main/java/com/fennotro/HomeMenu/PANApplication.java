/*
 * Collects a PAN application in a three-tab form (personal, address, documents) and submits it,
 * either as a new application or as an update to one passed in through the launching intent.
 * Startup requests the operator list. `onResponse` builds one radio button per operator and, in
 * edit mode, prefills every field and downloads the four saved images. The shared `lookupMode`
 * field tells `onResponse` whether a reply is the operator list or a pincode lookup. Images come
 * from the camera or the gallery, routed through runtime permission requests and
 * `onActivityResult`, where `pendingImageType` decides which slot a picked image fills.
 * `onSubmitClick` validates fields in a fixed order and, only if all pass, starts `PanSubmitTask`
 * to queue a Volley POST.
 */
package com.fennotro.HomeMenu;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.AppUtils;
import app.network.NetworkUtils;

import app.AppConfig;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.Operator;
import app.core.api.PanApplicationData;
import app.api.ResponseCode;
import app.api.ViewUtils;
import app.api.VolleySingleton;
import app.listeners.PANApplicationDateSetListener;
import app.listeners.PANApplicationErrorListener;
import app.listeners.PANApplicationPincodeWatcher;
import app.listeners.PANApplicationRequest;
import app.listeners.PANApplicationResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own `ApiResponseListener`, so `ApiRequestTask` replies for both the operator list
 * and pincode lookups arrive in `onResponse` here.
 */
public class PANApplication extends AppCompatActivity implements ApiResponseListener {

    public RelativeLayout rootLayout;
    /**
     * The upload buttons are also clicked from code by the "change image" dialogs, so each must
     * keep the same handler the user reaches by tapping it.
     */
    public Button submitButton, uploadAadhaarFrontButton, uploadAadhaarBackButton, uploadPhotoButton, uploadSignatureButton;
    public RadioGroup operatorGroup;
    public TabHost tabHost;
    /**
     * These fields are filled once in `onCreate`, and `onResponse` and `onSubmitClick` use them
     * later, so neither may run before `onCreate` has set them.
     */
    public EditText firstName, middleName, lastName, birthDate, fatherFirstName, fatherMiddleName, fatherLastName, plotNo, postOffice, policeStation, pincode, district, emailId, contactNumber, aadhaarNumber, panNumber, state;
    public ImageView aadhaarFrontImage, aadhaarBackImage, photoImage, signatureImage;
    /**
     * Holds the id of the selected operator, set from the radio selection or the edit data.
     * `onSubmitClick` reads this text rather than the radio group to decide which checks apply.
     */
    public TextView operatorIdText;
    /**
     * `panLayout` is hidden whenever the operator id is "129"; `serviceLayout` is hidden in edit
     * mode so the operator cannot be changed there.
     */
    public LinearLayout panLayout, serviceLayout;

    /**
     * Shared state that tells `onResponse` how to parse the next reply. `onCreate` sets it to
     * `OPERATORS_MODE` before the first request; pincode replies are handled only while it equals
     * `PINCODE_MODE`.
     */
    public Integer lookupMode = 0;
    /**
     * Compared through `compareTo` with `lookupMode`; the value 0 matches neither mode, so
     * `onResponse` would ignore a reply that arrived before any mode was set.
     */
    public final Integer OPERATORS_MODE = 1, PINCODE_MODE = 2;

    /**
     * Rebuilt from scratch on each operator reply. The radio listener looks operators up here by
     * display name to recover their ids.
     */
    public ArrayList<Operator> operators = new ArrayList<>();

    /**
     * Absolute path of the camera output file, written by `createImageFile` before the camera
     * starts and read back when request code 101 returns.
     */
    public String photoPath;

    // Track which image is pending (AADHAAR_FRONT, AADHAAR_BACK, PHOTO, SIGNATURE)
    public String pendingImageType = "";

    // Compression Constants (Max KB, Max Width, Max Height)
    public int aadhaarMaxKb = 200, aadhaarMaxWidth = 400, aadhaarMaxHeight = 200;
    /**
     * Width and height are exact targets, not bounds: `scaleBitmap` stretches to both, so a
     * 300×150 photo becomes 200×200.
     */
    public int photoMaxKb = 100, photoMaxWidth = 200, photoMaxHeight = 200;
    public int signatureMaxKb = 200, signatureMaxWidth = 400, signatureMaxHeight = 220;

    /**
     * Turned on only when the intent carries both "isEdit" and "PANApplication" extras. It then
     * picks the update URL in `PanSubmitTask`.
     */
    public Boolean isEdit = false;
    /**
     * Set only together with `isEdit`; it supplies prefill values and the relative image paths
     * appended to `AppConfig.IMAGE_BASE_URL`.
     */
    public PanApplicationData editData;

    /**
     * Returns JPEG bytes for an image scaled to the limits of its type. The keys are "AADHAAR",
     * "PHOTO" and "SIGNATURE", and any other key falls back to 100 KB at 200×150. The size check
     * uses integer KB, so up to 1023 bytes over the limit still passes: 204,799 bytes is 200 KB by
     * this count.
     */
    public byte[] compressBitmap(Bitmap bitmap, String imageType) {
        int maxKb, maxWidth, maxHeight;

        // Determine constraints based on image type
        if (imageType.equals("AADHAAR")) {
            maxKb = aadhaarMaxKb;
            maxWidth = aadhaarMaxWidth;
            maxHeight = aadhaarMaxHeight;
        } else if (imageType.equals("PHOTO")) {
            maxKb = photoMaxKb;
            maxWidth = photoMaxWidth;
            maxHeight = photoMaxHeight;
        } else if (imageType.equals("SIGNATURE")) {
            maxKb = signatureMaxKb;
            maxWidth = signatureMaxWidth;
            maxHeight = signatureMaxHeight;
        } else {
            // Default fallback
            maxKb = 100;
            maxWidth = 200;
            maxHeight = 150;
        }

        // First resize the bitmap to the specified dimensions
        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
            // Scaling happens when either side is too big, and then both sides are set to the
            // limits. A 500×100 Aadhaar image becomes 400×200, so its shape changes.
            bitmap = scaleBitmap(bitmap, maxWidth, maxHeight);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 per pass. An image that fits only at quality 70 is
        // encoded four times: at 100, 90, 80 and 70.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        // Reduce quality iteratively until size <= limit
        while (outputStream.toByteArray().length / 1024 > maxKb) {
            // The stream must be emptied before re-encoding; otherwise the new JPEG would be
            // appended to the old one and the size would only grow.
            outputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        return outputStream.toByteArray();
    }

    // Scales Bitmap
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // The final `true` turns on bilinear filtering. The result always has exactly
        // `newWidth`×`newHeight` pixels whatever the source aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    @Override
    public void onResponse(String response, boolean isNetworkError) {
        // On a network error the reply is ignored entirely: no radio buttons are built, no edit
        // data is loaded, and the pincode watcher is never attached.
        if (!isNetworkError) {
            if (lookupMode.compareTo(OPERATORS_MODE) == 0) {
                // Replaced rather than cleared, so a second operator reply starts a fresh list.
                // Radio buttons already in `operatorGroup` are not removed, though.
                operators = new ArrayList<>();
                try {
                    // The reply must be a JSON array of objects, each with "operator_id" and
                    // "operator_name". A parse failure partway through keeps the operators and
                    // buttons already added.
                    JSONArray operatorArray = new JSONArray(response);
                    for (int i = 0; i < operatorArray.length(); i++) {
                        JSONObject operatorObject = operatorArray.getJSONObject(i);
                        String operator_id = operatorObject.getString("operator_id");
                        String operator_name = operatorObject.getString("operator_name");
                        Operator operator = new Operator(operator_id, operator_name);
                        RadioButton rb = new RadioButton(this);
                        // Each button gets a generated id because the group reports selections by
                        // view id and `onCheckedChanged` looks the button up by it.
                        rb.setId(View.generateViewId());
                        rb.setText(operator_name);
                        // The first operator is preselected and its id copied to `operatorIdText`.
                        // This button is checked before the group listener is attached below, so
                        // this step does not clear `panNumber`.
                        if (i == 0) {
                            rb.setChecked(true);
                            operatorIdText.setText(operator_id);
                            // Operator "129" hides the PAN number section. `onSubmitClick`
                            // likewise skips both PAN-number checks for this id, so these two
                            // places must agree.
                            if (operator_id.equals("129")) {
                                panLayout.setVisibility(View.GONE);
                            } else {
                                panLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.MATCH_PARENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT
                        );
                        // With `MATCH_PARENT` width, the weight of 1 shares the group's space
                        // equally among the operator buttons.
                        params.weight = 1.0f;
                        operatorGroup.addView(rb, params);
                        operators.add(operator);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Attached after all buttons exist and the first is checked, so it reacts only to
                // later changes, whether by the user or by the edit-mode loop below.
                operatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any operator change wipes the PAN number, since the field may be hidden
                        // or hold a value typed for another operator.
                        panNumber.setText("");
                        RadioButton radioButton = group.findViewById(checkedId);
                        for(int i = 0; i < operators.size(); i++) {
                            Operator operator = operators.get(i);
                            // Operators are matched by trimmed display text, not by view id. If
                            // two operators share a name, the first one in the list wins.
                            if(operator.operatorName.equals(radioButton.getText().toString().trim())) {
                                operatorIdText.setText(operator.operatorId);
                                if(operator.operatorId.equals("129")) {
                                    panLayout.setVisibility(View.GONE);
                                } else {
                                    panLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        }
                    }
                });
                Intent intent = getIntent();
                // Edit mode needs both extras. `getSerializableExtra` must yield a
                // `PanApplicationData`, whose fields are then used without null checks.
                if(intent.hasExtra("isEdit") && intent.hasExtra("PANApplication")) {
                    isEdit = intent.getBooleanExtra("isEdit", false);
                    editData = (PanApplicationData) intent.getSerializableExtra("PANApplication");

                    serviceLayout.setVisibility(View.GONE);
                    if (editData.operatorId.equals("129")) {
                        panLayout.setVisibility(View.GONE);
                    } else {
                        panLayout.setVisibility(View.VISIBLE);
                    }
                    // Set directly from the edit data, so the id is right even if no radio
                    // button's text matches `editData.operatorName`.
                    operatorIdText.setText(editData.operatorId);

                    for(int i = 0; i < operatorGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) operatorGroup.getChildAt(i);
                        if(editData.operatorName.equals(radioButton.getText().toString().trim())) {
                            // Checking a button here fires the group listener, which clears
                            // `panNumber` and sets the operator id again. The PAN number is
                            // therefore restored only after this loop.
                            radioButton.setChecked(true);
                            break;
                        }
                    }

                    panNumber.setText(editData.panNumber);
                    firstName.setText(editData.firstName);
                    middleName.setText(editData.middleName);
                    lastName.setText(editData.lastName);
                    birthDate.setText(editData.birthDate);
                    emailId.setText(editData.emailId);
                    contactNumber.setText(editData.contactNumber);
                    aadhaarNumber.setText(editData.aadhaarNumber);
                    fatherFirstName.setText(editData.fatherFirstName);
                    fatherMiddleName.setText(editData.fatherMiddleName);
                    fatherLastName.setText(editData.fatherLastName);
                    plotNo.setText(editData.plotNo);
                    postOffice.setText(editData.postOffice);
                    policeStation.setText(editData.policeStation);
                    // Filled before the pincode watcher is attached at the end of this branch, so
                    // prefilling does not start a pincode lookup.
                    pincode.setText(editData.pincode);
                    district.setText(editData.district);
                    state.setText(editData.state);

                    // An empty path means no saved image. A non-empty one starts a download task
                    // that fills the matching `ImageView` when it finishes.
                    if(!editData.aadhaarFront.equals("")) { // Aadhaar Front
                        AadhaarFrontDownloadTask aadhaarFrontDownloadTask = new AadhaarFrontDownloadTask();
                        aadhaarFrontDownloadTask.execute(AppConfig.IMAGE_BASE_URL + editData.aadhaarFront);
                    }

                    if(!editData.aadhaarBack.equals("")) { // Aadhaar Back
                        AadhaarBackDownloadTask aadhaarBackDownloadTask = new AadhaarBackDownloadTask();
                        aadhaarBackDownloadTask.execute(AppConfig.IMAGE_BASE_URL + editData.aadhaarBack);
                    }

                    if(!editData.photo.equals("")) { // Photo
                        PhotoDownloadTask photoDownloadTask = new PhotoDownloadTask();
                        photoDownloadTask.execute(AppConfig.IMAGE_BASE_URL + editData.photo);
                    }

                    if(!editData.signature.equals("")) { // Signature
                        SignatureDownloadTask signatureDownloadTask = new SignatureDownloadTask();
                        signatureDownloadTask.execute(AppConfig.IMAGE_BASE_URL + editData.signature);
                    }
                }
                // The watcher is registered only here, once the operator reply has been handled,
                // so pincode lookups cannot start before the operator list arrives.
                pincode.addTextChangedListener(new PANApplicationPincodeWatcher(this));
            } else if (lookupMode.compareTo(PINCODE_MODE) == 0) {
                // A reply equal to `ResponseCode.INVALID_PINCODE` is plain text, not JSON. It
                // shows a message and leaves `district` and `state` untouched.
                if (response.equals(ResponseCode.INVALID_PINCODE.toString())) {
                    Snackbar.make(rootLayout, R.string.invalid_pincode, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        // Otherwise the reply must be a JSON object with "district" and "state"
                        // strings. If either key is missing, both fields keep their old values for
                        // "district" being set first is still possible, and the exception is only
                        // printed.
                        JSONObject jsonObject = new JSONObject(response);
                        district.setText(jsonObject.getString("district"));
                        state.setText(jsonObject.getString("state"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows a two-choice menu for the Aadhaar back image. Removing sets the drawable to null,
     * which makes the Aadhaar-back check in `onSubmitClick` fail until a new image is chosen.
     */
    public void onAadhaarBackImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = customLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = customLayout.findViewById(R.id.tvChangeImage);

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.show();

        tvRemoveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                aadhaarBackImage.setImageDrawable(null);
            }
        });

        tvChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // `performClick` runs whatever click handler the upload button has, so replacing
                // an image follows the same path as a first upload.
                uploadAadhaarBackButton.performClick();
            }
        });
        // Applied after the listeners are set, to both menu entries.
        ViewUtils.applyClickEffect(tvRemoveImage, tvChangeImage);
    }

    /**
     * Same remove/change menu as the back image, acting on `aadhaarFrontImage` and
     * `uploadAadhaarFrontButton`.
     */
    public void onAadhaarFrontImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = customLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = customLayout.findViewById(R.id.tvChangeImage);

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.show();

        tvRemoveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                aadhaarFrontImage.setImageDrawable(null);
            }
        });

        tvChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                uploadAadhaarFrontButton.performClick();
            }
        });
        ViewUtils.applyClickEffect(tvRemoveImage, tvChangeImage);
    }

    /**
     * Same remove/change menu, acting on `photoImage` and `uploadPhotoButton`.
     */
    public void onPhotoImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = customLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = customLayout.findViewById(R.id.tvChangeImage);

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.show();

        tvRemoveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                photoImage.setImageDrawable(null);
            }
        });

        tvChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                uploadPhotoButton.performClick();
            }
        });
        ViewUtils.applyClickEffect(tvRemoveImage, tvChangeImage);
    }

    // Helper method to show Take Photo / Choose from Gallery menu
    public final void showImageSourceMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.photo_menu, null);

        TextView tvTakePhoto = customLayout.findViewById(R.id.tvTakePhoto);
        TextView tvSelectImage = customLayout.findViewById(R.id.tvSelectImage);

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.show();

        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Without camera permission it only asks for it, under code 6874.
                // `onRequestPermissionsResult` then continues to the camera if permission is
                // granted. Both rationale branches make the same request.
                if (ContextCompat.checkSelfPermission(PANApplication.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(PANApplication.this, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(PANApplication.this, new String[]{
                                Manifest.permission.CAMERA
                        }, 6874);
                    } else {
                        ActivityCompat.requestPermissions(PANApplication.this, new String[]{
                                Manifest.permission.CAMERA
                        }, 6874);
                    }
                } else {
                    dispatchTakePictureIntent();
                }
            }
        });

        tvSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Gallery access works the same way with code 7844. Once allowed, the picker
                // starts under request code 100, which `onActivityResult` treats as a gallery
                // result.
                if (ContextCompat.checkSelfPermission(PANApplication.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(PANApplication.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(PANApplication.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 7844);
                    } else {
                        ActivityCompat.requestPermissions(PANApplication.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 7844);
                    }
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 100);
                }
            }
        });
        ViewUtils.applyClickEffect(tvTakePhoto, tvSelectImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6874:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent();
                } else {
                    Snackbar.make(rootLayout, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
                }
                break;

            case 7844:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the gallery launch from `showImageSourceMenu`. Both places must use
                    // request code 100 to match `onActivityResult`.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 100);
                } else {
                    Snackbar.make(rootLayout, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Same remove/change menu, acting on `signatureImage` and `uploadSignatureButton`.
     */
    public void onSignatureImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = customLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = customLayout.findViewById(R.id.tvChangeImage);

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.show();

        tvRemoveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                signatureImage.setImageDrawable(null);
            }
        });

        tvChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                uploadSignatureButton.performClick();
            }
        });
        ViewUtils.applyClickEffect(tvRemoveImage, tvChangeImage);
    }

    /**
     * Validation stops at the first failing check, and the checks run in on-screen order. Each
     * failure switches to the tab holding the field (0 personal, 1 address, 2 documents, in the
     * order `onCreate` adds them) and usually focuses it.
     */
    public void onSubmitClick(View view) {
        int age = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            // If the date cannot be parsed, `age` stays 0. An empty date is caught first by its
            // own check, but a non-empty unparsable one leads to the under-18 message.
            age = calculateAge(sdf.parse(birthDate.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Boolean flag = false;
        if(AppUtils.textEquals(operatorIdText, "")) {
            flag = false;
            Toast.makeText(this, R.string.please_select_service, Toast.LENGTH_LONG).show();
            tabHost.setCurrentTab(0);
        } else if(!AppUtils.textEquals(operatorIdText, "129") && AppUtils.textEquals(panNumber, "")) {
            flag = false;
            panNumber.setError(getResources().getString(R.string.please_enter_pan_number));
            tabHost.setCurrentTab(0);
            panNumber.requestFocus();
        } else if(!AppUtils.textEquals(operatorIdText, "129") && !panNumber.getText().toString().trim().matches("[A-Z]{5}[0-9]{4}[A-Z]{1}")) {
            flag = false;
            panNumber.setError(getResources().getString(R.string.please_enter_valid_pan_number));
            tabHost.setCurrentTab(0);
            panNumber.requestFocus();
        } else if(AppUtils.textEquals(firstName, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_applicants_first_name, firstName);
            tabHost.setCurrentTab(0);
            firstName.requestFocus();
        } else if(AppUtils.textEquals(middleName, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_applicants_middle_name, middleName);
            tabHost.setCurrentTab(0);
            middleName.requestFocus();
        } else if(AppUtils.textEquals(lastName, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_applicants_last_name, lastName);
            tabHost.setCurrentTab(0);
            lastName.requestFocus();
        } else if(AppUtils.textEquals(birthDate, "")) {
            flag = false;
            Toast.makeText(this, getResources().getString(R.string.please_enter_birth_date), Toast.LENGTH_LONG).show();
            tabHost.setCurrentTab(0);
            birthDate.requestFocus();
        } else if(age < 18) {
            flag = false;
            Toast.makeText(this, getResources().getString(R.string.birth_date_validation), Toast.LENGTH_LONG).show();
            tabHost.setCurrentTab(0);
            birthDate.requestFocus();
        } else if(AppUtils.textEquals(emailId, "")) {
            flag = false;
            emailId.setError(getResources().getString(R.string.please_enter_email_id));
            tabHost.setCurrentTab(0);
            emailId.requestFocus();
        } else if(!AppUtils.textMatches(emailId, Patterns.EMAIL_ADDRESS)) {
            flag = false;
            emailId.setError(getResources().getString(R.string.please_enter_valid_email_id));
            tabHost.setCurrentTab(0);
            emailId.requestFocus();
        } else if(AppUtils.textEquals(contactNumber, "")) {
            flag = false;
            contactNumber.setError(getResources().getString(R.string.please_enter_contact_number));
            tabHost.setCurrentTab(0);
            contactNumber.requestFocus();
        } else if(AppUtils.textLength(contactNumber) != 10) {
            flag = false;
            contactNumber.setError(getResources().getString(R.string.please_enter_valid_contact_number));
            tabHost.setCurrentTab(0);
            contactNumber.requestFocus();
        } else if(AppUtils.textEquals(aadhaarNumber, "")) {
            flag = false;
            aadhaarNumber.setError(getResources().getString(R.string.please_enter_aadhar_number));
            tabHost.setCurrentTab(0);
            aadhaarNumber.requestFocus();
        } else if(AppUtils.textLength(aadhaarNumber) != 12) {
            flag = false;
            aadhaarNumber.setError(getResources().getString(R.string.please_enter_valid_aadhar_number));
            tabHost.setCurrentTab(0);
            aadhaarNumber.requestFocus();
        } else if(AppUtils.textEquals(fatherFirstName, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_applicants_fathers_first_name, fatherFirstName);
            tabHost.setCurrentTab(0);
            fatherFirstName.requestFocus();
        } else if(AppUtils.textEquals(fatherMiddleName, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_applicants_fathers_middle_name, fatherMiddleName);
            tabHost.setCurrentTab(0);
            fatherMiddleName.requestFocus();
        } else if(AppUtils.textEquals(fatherLastName, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_applicants_fathers_last_name, fatherLastName);
            tabHost.setCurrentTab(0);
            fatherLastName.requestFocus();
        } else if(AppUtils.textEquals(plotNo, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_plot_no, plotNo);
            tabHost.setCurrentTab(1);
            plotNo.requestFocus();
        } else if(AppUtils.textEquals(postOffice, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_post_office, postOffice);
            tabHost.setCurrentTab(1);
            postOffice.requestFocus();
        } else if(AppUtils.textEquals(policeStation, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_police_station, policeStation);
            tabHost.setCurrentTab(1);
            policeStation.requestFocus();
        } else if(AppUtils.textEquals(pincode, "")) {
            flag = false;
            pincode.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
            pincode.requestFocus();
        } else if (AppUtils.textLength(pincode) != 6) {
            flag = false;
            pincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
            tabHost.setCurrentTab(1);
            pincode.requestFocus();
        } else if(AppUtils.textEquals(district, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_district, district);
            tabHost.setCurrentTab(1);
            district.requestFocus();
        } else if(AppUtils.textEquals(state, "")) {
            flag = false;
            AppUtils.showFieldError(this, R.string.please_enter_state, state);
            tabHost.setCurrentTab(1);
            state.requestFocus();
        } else if (aadhaarFrontImage.getDrawable() == null) {
            flag = false;
            Toast.makeText(this, R.string.please_upload_front_side_of_aadhaar_card, Toast.LENGTH_LONG).show();
            tabHost.setCurrentTab(2);
        } else if (aadhaarBackImage.getDrawable() == null) {
            flag = false;
            Toast.makeText(this, R.string.please_upload_back_side_of_aadhaar_card, Toast.LENGTH_LONG).show();
            tabHost.setCurrentTab(2);
        } else if (photoImage.getDrawable() == null) {
            flag = false;
            Toast.makeText(this, R.string.please_upload_photo, Toast.LENGTH_LONG).show();
            tabHost.setCurrentTab(2);
        } else if (signatureImage.getDrawable() == null) {
            flag = false;
            Toast.makeText(this, R.string.please_upload_signature, Toast.LENGTH_LONG).show();
            tabHost.setCurrentTab(2);
        } else {
            flag = true;
        }

        // Only when every check passes is the submit task started. Each branch above sets `flag`
        // to false, so any failure means no request is sent.
        if(flag) {
            PanSubmitTask panSubmitTask = new PanSubmitTask();
            panSubmitTask.execute();
        }
    }

    /**
     * Shows a blocking progress dialog, then queues the submit request. It passes itself to the
     * request and both listeners, which can reach `progressDialog` and `application` through it;
     * this class never dismisses the dialog itself.
     */
    public class PanSubmitTask extends AsyncTask<Void, Void, Void> {

        public PANApplication application = PANApplication.this;
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // ✅ Show ProgressDialog
            if (progressDialog == null) {
                // Created once per task instance. `setCancelable(false)` stops the back button
                // from closing it while the request is pending.
                progressDialog = new Dialog(PANApplication.this);
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // `isEdit` picks the update endpoint for an application loaded from the intent and the
            // add endpoint otherwise.
            String url = isEdit ? ApiUrls.UPDATE_PAN_APPLICATION : ApiUrls.ADD_PAN_APPLICATION;
            PANApplicationRequest request = new PANApplicationRequest(PanSubmitTask.this, Request.Method.POST, url, new PANApplicationResponseListener(PanSubmitTask.this, url), new PANApplicationErrorListener(PanSubmitTask.this, url));
            RequestQueue queue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
            // Sets a 60-second timeout, 0 retries and a backoff multiplier of 1.0, so a POST that
            // times out is not sent again automatically.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            // Only queues the request; Volley runs it on its own threads. `doInBackground`
            // therefore returns almost at once, and the result comes later through the listeners.
            queue.add(request);
            return null;
        }
    }

    /**
     * Returns whole years completed between the birth date and now, using device-default
     * `Calendar` instances. Example: born in month 5 and today in month 3, the month difference is
     * -2, so the age is one less than the year difference. In the same month with today's day 10
     * and birth day 20, it is also one less. On the same month and day, it equals the year
     * difference.
     */
    public static int calculateAge(Date dateOfBirth) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(dateOfBirth.getTime());

        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Check if the birthday has occurred this year
        int monthToday = today.get(Calendar.MONTH) + 1; // +1 because Calendar.MONTH is zero-indexed
        int monthDob = dob.get(Calendar.MONTH) + 1;
        int dayToday = today.get(Calendar.DAY_OF_MONTH);
        int dayDob = dob.get(Calendar.DAY_OF_MONTH);

        // Despite its name, `years` holds a month difference. Only `age` is returned; `years` and
        // `days` do not change the result except through the branch at the end.
        int years = monthToday - monthDob;

        if (years < 0) {
            age--; // Birthday hasn't occurred this year
            years = 12 - monthDob + monthToday;
            if (dayToday < dayDob) {
                years--;
            }
        } else if (years == 0 && dayToday < dayDob) {
            age--; // Birthday hasn't occurred this year
            years = 11;
        }

        int days = 0;
        if (dayToday > dayDob) {
            days = dayToday - dayDob;
        } else if (dayToday < dayDob) {
            // Moves `today` back one month to find that month's length. `today` is not read for
            // the age after this, so the shift does not affect the returned value.
            today.add(Calendar.MONTH, -1);
            int today_month = today.getActualMaximum(Calendar.DAY_OF_MONTH);
            int dimDob = dob.get(Calendar.DAY_OF_MONTH);

            days = today_month - dimDob + dayToday;
        } else if (years == 12) {
            age++;
            years = 0;
        }

        return age;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or a missing intent falls to the final `else` and returns early,
        // leaving `pendingImageType` as it was.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            Uri imageUri = intent.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                if (pendingImageType.equals("AADHAAR_FRONT")) {
                    // The Aadhaar slots use the keys "AADHAAR_FRONT" and "AADHAAR_BACK" here,
                    // while `compressBitmap` expects "AADHAAR" for the same limits.
                    if (bitmap.getWidth() > aadhaarMaxWidth || bitmap.getHeight() > aadhaarMaxHeight) {
                        bitmap = scaleBitmap(bitmap, aadhaarMaxWidth, aadhaarMaxHeight);
                    }
                    aadhaarFrontImage.setImageBitmap(bitmap);
                } else if (pendingImageType.equals("AADHAAR_BACK")) {
                    if (bitmap.getWidth() > aadhaarMaxWidth || bitmap.getHeight() > aadhaarMaxHeight) {
                        bitmap = scaleBitmap(bitmap, aadhaarMaxWidth, aadhaarMaxHeight);
                    }
                    aadhaarBackImage.setImageBitmap(bitmap);
                } else if (pendingImageType.equals("PHOTO")) {
                    if (bitmap.getWidth() > photoMaxWidth || bitmap.getHeight() > photoMaxHeight) {
                        bitmap = scaleBitmap(bitmap, photoMaxWidth, photoMaxHeight);
                    }
                    photoImage.setImageBitmap(bitmap);
                } else if (pendingImageType.equals("SIGNATURE")) {
                    if (bitmap.getWidth() > signatureMaxWidth || bitmap.getHeight() > signatureMaxHeight) {
                        bitmap = scaleBitmap(bitmap, signatureMaxWidth, signatureMaxHeight);
                    }
                    signatureImage.setImageBitmap(bitmap);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            try {
                // Depends on `createImageFile` having stored the path of the file given to the
                // camera; this branch reads whatever `photoPath` holds now.
                File f = new File(photoPath);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(f));

                if (bitmap != null) {
                    if (pendingImageType.equals("AADHAAR_FRONT")) {
                        if (bitmap.getWidth() > aadhaarMaxWidth || bitmap.getHeight() > aadhaarMaxHeight) {
                            bitmap = scaleBitmap(bitmap, aadhaarMaxWidth, aadhaarMaxHeight);
                        }
                        aadhaarFrontImage.setImageBitmap(bitmap);
                    } else if (pendingImageType.equals("AADHAAR_BACK")) {
                        if (bitmap.getWidth() > aadhaarMaxWidth || bitmap.getHeight() > aadhaarMaxHeight) {
                            bitmap = scaleBitmap(bitmap, aadhaarMaxWidth, aadhaarMaxHeight);
                        }
                        aadhaarBackImage.setImageBitmap(bitmap);
                    } else if (pendingImageType.equals("PHOTO")) {
                        if (bitmap.getWidth() > photoMaxWidth || bitmap.getHeight() > photoMaxHeight) {
                            bitmap = scaleBitmap(bitmap, photoMaxWidth, photoMaxHeight);
                        }
                        photoImage.setImageBitmap(bitmap);
                    } else if (pendingImageType.equals("SIGNATURE")) {
                        if (bitmap.getWidth() > signatureMaxWidth || bitmap.getHeight() > signatureMaxHeight) {
                            bitmap = scaleBitmap(bitmap, signatureMaxWidth, signatureMaxHeight);
                        }
                        signatureImage.setImageBitmap(bitmap);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return;
        }
        // Cleared only after a handled gallery or camera result, so each pick fills one slot and a
        // later result without a new upload click fills none.
        pendingImageType = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_a_n_application);

        getSupportActionBar().setTitle(R.string.pan_application);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rootLayout = findViewById(R.id.relativeLayout);
        submitButton = findViewById(R.id.btnSubmit);
        operatorGroup = findViewById(R.id.rgOperator);
        tabHost = findViewById(R.id.tabHost);
        firstName = findViewById(R.id.txtFirstName);
        middleName = findViewById(R.id.txtMiddleName);
        lastName = findViewById(R.id.txtLastName);
        birthDate = findViewById(R.id.txtBirthDate);
        fatherFirstName = findViewById(R.id.txtFatherFirstName);
        fatherMiddleName = findViewById(R.id.txtFatherMiddleName);
        fatherLastName = findViewById(R.id.txtFatherLastName);
        plotNo = findViewById(R.id.txtPlotNo);
        postOffice = findViewById(R.id.txtPostOffice);
        policeStation = findViewById(R.id.txtPoliceStation);
        pincode = findViewById(R.id.txtPincode);
        district = findViewById(R.id.txtDistrict);
        emailId = findViewById(R.id.txtEmailID);
        contactNumber = findViewById(R.id.txtContactNumber);
        aadhaarNumber = findViewById(R.id.txtAadhaarNumber);
        panNumber = findViewById(R.id.txtPANNumber);
        state = findViewById(R.id.txtState);
        uploadAadhaarFrontButton = findViewById(R.id.btnUploadAadhaarFront);
        aadhaarFrontImage = findViewById(R.id.ivAadhaarFront);
        uploadAadhaarBackButton = findViewById(R.id.btnUploadAadhaarBack);
        aadhaarBackImage = findViewById(R.id.ivAadhaarBack);
        uploadPhotoButton = findViewById(R.id.btnUploadPhoto);
        photoImage = findViewById(R.id.ivPhoto);
        uploadSignatureButton = findViewById(R.id.btnUploadSignature);
        signatureImage = findViewById(R.id.ivSignature);
        operatorIdText = findViewById(R.id.tvOperatorID);
        panLayout = findViewById(R.id.pan_layout);
        serviceLayout = findViewById(R.id.service_layout);

        // `AllCaps` upper-cases typed letters and `LengthFilter(10)` caps the length at the size
        // the PAN pattern in `onSubmitClick` requires.
        panNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});

        // `setup()` must run before `addTab`. The order of the three `addTab` calls fixes the tab
        // indices 0, 1 and 2 that validation switches to.
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(getResources().getString(R.string.address));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(getResources().getString(R.string.documents));
        spec.setContent(R.id.tab3);
        spec.setIndicator(getResources().getString(R.string.documents));
        tabHost.addTab(spec);

        birthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // An existing date is parsed so the picker opens on it. When parsing fails, the
                // date comes from `AppUtils.handleParseError`; an empty field opens on today.
                if(!AppUtils.textEquals(birthDate, "")) {
                    Date date;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        date = simpleDateFormat.parse(birthDate.getText().toString().trim());
                    } catch (ParseException e) {
                        date = AppUtils.handleParseError(e);
                    }
                    c.setTime(date);
                }
                // `Calendar.MONTH` is zero-based, and `DatePickerDialog` also takes a zero-based
                // month, so the value is passed on unchanged.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(PANApplication.this,
                        new PANApplicationDateSetListener(PANApplication.this), mYear, mMonth, mDay);
                AppUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
            }
        });

        // Must be set before the request is started, so the reply is read as the operator list.
        lookupMode = OPERATORS_MODE;
        HashMap<String, String> data = new HashMap<>();
        // Sends an empty parameter map. Because this activity is passed as the listener, the reply
        // goes to `onResponse`.
        ApiRequestTask apiRequestTask = new ApiRequestTask(PANApplication.this, ApiUrls.PAN_OPERATORS, data, PANApplication.this, true);
        apiRequestTask.execute();

        ViewUtils.applyClickEffect(submitButton, uploadAadhaarFrontButton, aadhaarFrontImage, uploadAadhaarBackButton, aadhaarBackImage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns; the form stays usable, and a request sent while offline reaches `onResponse`
        // with `isNetworkError` true.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar Up arrow like the back button, so it closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each upload handler records its slot in `pendingImageType` before opening the source menu;
     * `onActivityResult` uses that value to choose which `ImageView` receives the image.
     */
    public void onUploadAadhaarBackClick(View view) {
        pendingImageType = "AADHAAR_BACK";
        showImageSourceMenu();
    }

    public void onUploadAadhaarFrontClick(View view) {
        pendingImageType = "AADHAAR_FRONT";
        showImageSourceMenu();
    }

    public void onUploadPhotoClick(View view) {
        pendingImageType = "PHOTO";
        showImageSourceMenu();
    }

    public void onUploadSignatureClick(View view) {
        pendingImageType = "SIGNATURE";
        showImageSourceMenu();
    }

    /**
     * Creates an empty JPEG in the app's external Pictures directory and records its path in
     * `photoPath`. `createTempFile` adds its own suffix to the name, so two shots taken in the
     * same second do not collide.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = AppUtils.concat("IMG_", timeStamp);
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = image.getAbsolutePath();
        return image;
    }

    public final void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no activity can handle the capture intent, nothing happens and the user gets no
        // message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The camera app receives a content URI from `FileProvider` rather than a file
                // path. The authority string must match the provider the app declares.
                Uri photoUri = FileProvider.getUriForFile(this, "com.fennotro.quick_payee.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Request code 101 tells `onActivityResult` to read the image from `photoPath`.
                startActivityForResult(takePictureIntent, 101);
            }
        }
    }

    /**
     * Downloads the saved Aadhaar front image for edit mode. The first execute argument must be
     * the full URL string; a failed download or decode yields a null bitmap, which is passed to
     * the `ImageView`.
     */
    public class AadhaarFrontDownloadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            Object[] params = objects;
            String url = (String) params[0];

            Bitmap bitmap = null;
            try {
                URL imageUrl = new URL(url);
                // try-with-resources closes the stream even if decoding throws. The outer catch
                // turns any failure, including a malformed URL, into a null result.
                try (InputStream in = imageUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            super.onPostExecute(bitmap);
            aadhaarFrontImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Same download as `AadhaarFrontDownloadTask`, shown in `aadhaarBackImage`.
     */
    public class AadhaarBackDownloadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            Object[] params = objects;
            String url = (String) params[0];

            Bitmap bitmap = null;
            try {
                URL imageUrl = new URL(url);
                try (InputStream in = imageUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            super.onPostExecute(bitmap);
            aadhaarBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Same download as `AadhaarFrontDownloadTask`, shown in `photoImage`.
     */
    public class PhotoDownloadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            Object[] params = objects;
            String url = (String) params[0];

            Bitmap bitmap = null;
            try {
                URL imageUrl = new URL(url);
                try (InputStream in = imageUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            super.onPostExecute(bitmap);
            photoImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Same download as `AadhaarFrontDownloadTask`, shown in `signatureImage`.
     */
    public class SignatureDownloadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            Object[] params = objects;
            String url = (String) params[0];

            Bitmap bitmap = null;
            try {
                URL imageUrl = new URL(url);
                try (InputStream in = imageUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            super.onPostExecute(bitmap);
            // Runs on the main thread after the download, so it may touch the view, but it
            // overwrites the slot even if the user picked another signature meanwhile.
            signatureImage.setImageBitmap(bitmap);
        }
    }
}
