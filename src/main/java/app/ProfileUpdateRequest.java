/*
 * Builds the Profile update request body. getParams collects form text, the date of birth, tokens,
 * the customer ID and the stored password under encrypted keys. getFiles adds a JPEG part for each
 * document image that is not yet saved and has a drawable. Both methods read the Profile activity
 * held by the task, so they use the field values at the time they are called. Keys are built in a
 * chain: each AppUtils helper stores one value and returns the encrypted key for the next field.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.volley.Response;
import com.fennotro.Profile;

import app.api.BaseRequest;
import app.api.CryptoUtils;
import app.api.FilePart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart profile update: encrypted text fields from getParams() plus image parts from getFiles().
 */
public class ProfileUpdateRequest extends BaseRequest {

    public final Profile.UpdateTask task;

    /**
     * task supplies the Profile activity whose fields and images getParams and getFiles read
     * later.
     */
    public ProfileUpdateRequest(Profile.UpdateTask task, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.task = task;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Profile Data; each helper stores a value under the current key and returns the next encrypted key
        String key = CryptoUtils.encrypt("first_name");
        // Worked trace: the text of firstNameField is stored under encrypted first_name, and the
        // encrypted last_name key that comes back is used on the next line.
        String lastNameKey = AppUtils.putTextAndEncryptNextKey(task.profile.firstNameField, params, key, "last_name");
        AppUtils.putText(task.profile.lastNameField, params, lastNameKey);

        // Date of Birth
        String dateOfBirth = "";
        // The field holds dd/MM/yyyy, as ProfileDateListener writes it, and is sent as yyyy-MM-dd,
        // so 05/01/1990 goes out as 1990-01-05. If parsing fails, an empty string is sent.
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(task.profile.dateOfBirthField.getText().toString().trim());
            dateOfBirth = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each returned key names the value stored by the following call, so these calls must stay
        // in this order. Moving one call would store every later value under the wrong key.
        String address = AppUtils.putValueAndEncryptNextKey(dateOfBirth, params, CryptoUtils.encrypt("date_of_birth"), "address");

        // Address
        String village = AppUtils.putTextAndEncryptNextKey(task.profile.addressField, params, address, "village");
        String pincode = AppUtils.putTextAndEncryptNextKey(task.profile.villageField, params, village, "pincode");
        String taluka = AppUtils.putTextAndEncryptNextKey(task.profile.pincodeField, params, pincode, "taluka");
        String district = AppUtils.putTextAndEncryptNextKey(task.profile.talukaField, params, taluka, "district");
        String state = AppUtils.putTextAndEncryptNextKey(task.profile.districtField, params, district, "state");
        String aadhaarNumber = AppUtils.putTextAndEncryptNextKey(task.profile.stateField, params, state, "aadhaar_number");
        String panNumber = AppUtils.putTextAndEncryptNextKey(task.profile.aadhaarNumberField, params, aadhaarNumber, "pan_number");

        // PAN Number & Business Name
        String businessName = AppUtils.putTextAndEncryptNextKey(task.profile.panNumberField, params, panNumber, "business_name");
        String gstNumber = AppUtils.putTextAndEncryptNextKey(task.profile.businessNameField, params, businessName, "gst_number");
        // GST Number
        String securityToken = AppUtils.putTextAndEncryptNextKey(task.profile.gstNumberField, params, gstNumber, "securityToken");

        // Tokens & Customer ID
        String commanToken = AppUtils.putValueAndEncryptNextKey(AppConfig.securityToken, params, securityToken, "comman_token");
        // End of the chain: AppConfig.securityToken went under securityToken, CryptoUtils.token
        // goes under comman_token, and the returned customer_id key gets the encrypted customer ID
        // on the next line.
        String customerId = AppUtils.putValueAndEncryptNextKey(CryptoUtils.token, params, commanToken, "customer_id");
        params.put(customerId, CryptoUtils.encrypt(CryptoUtils.customerId));

        // Password
        SharedPreferences sharedPref = task.profile.getSharedPreferences("login_pref", Context.MODE_PRIVATE);

        // The password stays empty when login_pref has no password entry. Otherwise the stored
        // value is decrypted here and encrypted again before it is sent.
        String password = "";
        if (sharedPref.contains("password")) {
            String pass = sharedPref.getString("password", "");
            password = CryptoUtils.decrypt(pass);
        }
        params.put(CryptoUtils.encrypt("password"), CryptoUtils.encrypt(password));
        return params;
    }

    @Override
    public Map<String, FilePart> getFiles() {
        Map<String, FilePart> params = new HashMap<>();
        // All three file names share one timestamp, so a single request sends names like
        // aadhar_1234.jpg and pan_1234.jpg.
        long tsLong = System.currentTimeMillis();
        // Images marked saved are skipped, and a view without a drawable adds no part.
        // aadhar_file, pan_file and photo_file are the same keys ProfileResponseCallback looks for
        // in the error array.
        if (!task.profile.aadhaarSaved) {
            String aadhaarImage = "aadhar_" + tsLong + ".jpg";
            Drawable drawable = task.profile.aadhaarImageView.getDrawable();
            if (drawable != null) {
                // The cast requires the view to hold a BitmapDrawable; any other drawable type
                // throws ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) task.profile.aadhaarImageView.getDrawable()).getBitmap();
                // The bytes come from Profile.encodeImage, called with a tag naming the document
                // type.
                byte[] image = task.profile.encodeImage(bitmap, "AADHAAR");
                params.put("aadhar_file", new FilePart(aadhaarImage, image, "image/jpeg"));
            }
        }
        if (!task.profile.panSaved) {
            String panImage = "pan_" + tsLong + ".jpg";
            Drawable drawable = task.profile.panImageView.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) task.profile.panImageView.getDrawable()).getBitmap();
                byte[] image = task.profile.encodeImage(bitmap, "PAN");
                params.put("pan_file", new FilePart(panImage, image, "image/jpeg"));
            }
        }
        if (!task.profile.photoSaved) {
            String photoImage = "photo_" + tsLong + ".jpg";
            Drawable drawable = task.profile.photoImageView.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) task.profile.photoImageView.getDrawable()).getBitmap();
                byte[] image = task.profile.encodeImage(bitmap, "PHOTO");
                params.put("photo_file", new FilePart(photoImage, image, "image/jpeg"));
            }
        }
        return params;
    }
}
