/*
 * Builds the multipart body of the PAN application submission from the fields and images of the
 * PANApplication screen. Form values go into a map under encrypted key names, linked in a chain:
 * each helper call stores one field under the current key and returns the key for the next name it
 * is given. The images are compressed and added as JPEG parts under plain part names. The order of
 * the chained calls therefore decides which value lands under which key.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.fennotro.HomeMenu.PANApplication;

import com.android.volley.Response;
import app.AppConfig;
import app.api.BaseRequest;
import app.api.CryptoUtils;
import app.api.FilePart;

import app.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart request for the PAN application. getParams() supplies the encoded form fields and
 * getFiles() the images.
 */
public class PANApplicationRequest extends BaseRequest {

    /**
     * Gives access to the PANApplication screen through holder.application, which supplies every
     * value in the request.
     */
    private final PANApplication.PanSubmitTask holder;

    public PANApplicationRequest(PANApplication.PanSubmitTask holder, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.holder = holder;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // application_id is sent only when editing an existing application; a new application goes
        // without it.
        if(holder.application.isEdit) {
            params.put(CryptoUtils.encrypt("application_id"), CryptoUtils.encrypt(holder.application.editData.applicationId));
        }
        params.put(CryptoUtils.encrypt("operator_id"), CryptoUtils.encrypt(holder.application.operatorIdText.getText().toString().trim()));
        // Starts the chain. panNumber is stored under this key, the call returns the key for
        // "first_name", and so on down to last_name.
        String key = CryptoUtils.encrypt("pan_no");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.panNumber, params, key, "first_name");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.firstName, params, key, "middle_name");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.middleName, params, key, "last_name");
        // putText ends the name chain without producing a next key, which is why the birth date
        // below starts with its own encrypted key.
        AppUtils.putText(holder.application.lastName, params, key);
        // The field holds dd/MM/yyyy text set by PANApplicationDateSetListener, and it is
        // re-emitted as yyyy-MM-dd, so "05/01/<year>" becomes "<year>-01-05". If parsing fails,
        // for example on an empty field, birthDate stays empty and that empty value is sent.
        String visibleBirthDate = holder.application.birthDate.getText().toString().trim();
        String birthDate = "";
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(visibleBirthDate);
            birthDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A new chain starts here and runs through the address fields to the two token fields.
        key = AppUtils.putValueAndEncryptNextKey(birthDate, params, CryptoUtils.encrypt("birth_date"), "email_id");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.emailId, params, key, "contact_no");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.contactNumber, params, key, "aadhaar_no");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.aadhaarNumber, params, key, "father_first_name");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.fatherFirstName, params, key, "father_middle_name");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.fatherMiddleName, params, key, "father_last_name");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.fatherLastName, params, key, "plot_ward_no_village");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.plotNo, params, key, "post_office");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.postOffice, params, key, "police_station");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.policeStation, params, key, "pincode");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.pincode, params, key, "district");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.district, params, key, "state");
        key = AppUtils.putTextAndEncryptNextKey(holder.application.state, params, key, "securityToken");
        key = AppUtils.putValueAndEncryptNextKey(AppConfig.securityToken, params, key, "comman_token");
        // The key returned for "customer_id" is used directly as the map key for the encrypted
        // customer id, so this entry closes the chain.
        params.put(AppUtils.putValueAndEncryptNextKey(CryptoUtils.token, params, key, "customer_id"), CryptoUtils.encrypt(CryptoUtils.customerId));
        // The stored password from login_pref is decrypted and then encrypted again for sending.
        // If none is stored, an encrypted empty string is sent.
        SharedPreferences preferences = holder.application.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        String password = "";
        if (preferences.contains("password")) {
            String rawPassword = preferences.getString("password", "");
            password = CryptoUtils.decrypt(rawPassword);
        }
        params.put(CryptoUtils.encrypt("password"), CryptoUtils.encrypt(password));
        return params;
    }

    @Override
    public Map<String, FilePart> getFiles() {
        HashMap<String, FilePart> files = new HashMap<>();
        // One timestamp is shared by every part, so all file names in a single request end in the
        // same number.
        long currentTime = System.currentTimeMillis();
        // Each image view adds a part only if it currently has a drawable. The cast assumes that
        // drawable is a BitmapDrawable.
        if(holder.application.aadhaarFrontImage.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) holder.application.aadhaarFrontImage.getDrawable()).getBitmap();
            // Both Aadhaar sides use the "AADHAAR" compression setting, while the photo and
            // signature each pass their own.
            byte[] compressedBitmap = holder.application.compressBitmap(bitmap, "AADHAAR");
            String fileName = "aadhaar_front_" + currentTime + ".jpg";
            files.put("aadhaar_front", new FilePart(fileName, compressedBitmap, "image/jpeg"));
        }
        if(holder.application.aadhaarBackImage.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) holder.application.aadhaarBackImage.getDrawable()).getBitmap();
            byte[] compressedBitmap = holder.application.compressBitmap(bitmap, "AADHAAR");
            String fileName = "aadhaar_back_" + currentTime + ".jpg";
            files.put("aadhaar_back", new FilePart(fileName, compressedBitmap, "image/jpeg"));
        }
        if(holder.application.photoImage.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) holder.application.photoImage.getDrawable()).getBitmap();
            byte[] compressedBitmap = holder.application.compressBitmap(bitmap, "PHOTO");
            String fileName = "photo_" + currentTime + ".jpg";
            // The part name passport_photo differs from the photo_ file name prefix. The part name
            // is what identifies the field in the request.
            files.put("passport_photo", new FilePart(fileName, compressedBitmap, "image/jpeg"));
        }
        if(holder.application.signatureImage.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) holder.application.signatureImage.getDrawable()).getBitmap();
            byte[] compressedBitmap = holder.application.compressBitmap(bitmap, "SIGNATURE");
            String fileName = "signature_" + currentTime + ".jpg";
            files.put("signature", new FilePart(fileName, compressedBitmap, "image/jpeg"));
        }
        return files;
    }

}
