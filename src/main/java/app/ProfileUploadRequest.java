/*
 * Multipart request that uploads the edited profile. getParams builds the text fields from the
 * profile screen, passing each key and value through CryptoUtils. getFiles attaches the ID and
 * photo images whose flags are not set. Both read directly from the profile activity reached
 * through the upload task, so its views must still hold the user's input when the request is
 * built.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.Response;
import com.fennotro.ProfileNew.UploadTask;

import app.api.BaseRequest;
import app.api.CryptoUtils;
import app.api.FilePart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProfileUploadRequest extends BaseRequest {

    public final UploadTask parent;

    public ProfileUploadRequest(UploadTask parent, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.parent = parent;
    }

    @Override
    public Map<String, String> getParams() {
        // Pass your parameters
        HashMap<String, String> params = new HashMap<String, String>();
        // Keys are chained: each AppUtils call receives the current key and returns the key for
        // the next field. Fields must therefore stay in this order, and a new field goes into the
        // chain where the call before it names it.
        String key = CryptoUtils.encrypt("first_name");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.first_name, params, key, "last_name");
        AppUtils.putText(parent.profile.last_name, params, key);
        String Dob = "";
        try {
            // The screen holds dd/MM/yyyy and the request sends yyyy-MM-dd, so 07/03/1990 becomes
            // 1990-03-07. The default lenient parser rolls an impossible day such as 30/02 over
            // into March. If the text does not parse, the error is printed and an empty value is
            // sent.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = inputFormat.parse(parent.profile.date_of_birth.getText().toString().trim());
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Dob = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The date restarts the chain with a freshly encrypted key, because the last_name call
        // above does not return a next key.
        key = AppUtils.putValueAndEncryptNextKey(Dob, params, CryptoUtils.encrypt("date_of_birth"), "address");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.address, params, key, "village");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.village, params, key, "pincode");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.pincode, params, key, "taluka");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.taluka, params, key, "district");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.district, params, key, "state");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.state, params, key, "aadhaar_number");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.aadhaar_number, params, key, "pan_number");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.pan_number, params, key, "business_name");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.business_name, params, key, "gst_number");
        key = AppUtils.putTextAndEncryptNextKey(parent.profile.gst_number, params, key, "securityToken");
        key = AppUtils.putValueAndEncryptNextKey(AppConfig.securityToken, params, key, "comman_token");
        // The key returned for customer_id is used directly here, so the customer id can be stored
        // with its own encrypted value.
        params.put(AppUtils.putValueAndEncryptNextKey(CryptoUtils.token, params, key, "customer_id"), CryptoUtils.encrypt(CryptoUtils.customerId));
        // The stored password is decrypted and then encrypted for the request; if no password is
        // stored, an encrypted empty string is sent instead.
        android.content.SharedPreferences sharedPreferences = parent.profile.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        String Password = "";
        if (sharedPreferences.contains("password"))
            Password = CryptoUtils.decrypt(sharedPreferences.getString("password", ""));
        params.put(CryptoUtils.encrypt("password"), CryptoUtils.encrypt(Password));
        return params;
    }

    @Override
    public Map<String, FilePart> getFiles() {
        Map<String, FilePart> files = new HashMap<>();
        // One timestamp is shared by every file name in a request; with 1234 the names are
        // aadhar_1234.jpg, aadhar_back1234.jpg, pan_1234.jpg and photo_1234.jpg.
        long timestamp = System.currentTimeMillis();
        // An image is attached only when its flag is false and its view has a drawable. That
        // drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        // getFileDataFromBitmap on the profile screen turns the bitmap into the uploaded bytes.
        if (!parent.profile.aadhar_flag) {
            if (parent.profile.aadhar_file.getDrawable() != null) {
                Bitmap Aadhar = ((BitmapDrawable) parent.profile.aadhar_file.getDrawable()).getBitmap();
                files.put("aadhar_file", new FilePart("aadhar_" + timestamp + ".jpg", parent.profile.getFileDataFromBitmap(Aadhar), "image/jpeg"));
            }
        }
        if (!parent.profile.aadhar_back_flag) {
            if (parent.profile.aadhar_back_file.getDrawable() != null) {
                Bitmap AadharBack = ((BitmapDrawable) parent.profile.aadhar_back_file.getDrawable()).getBitmap();
                files.put("aadhaar_back_file", new FilePart("aadhar_back" + timestamp + ".jpg", parent.profile.getFileDataFromBitmap(AadharBack), "image/jpeg"));
            }
        }
        if (!parent.profile.pan_flag) {
            if (parent.profile.pan_file.getDrawable() != null) {
                Bitmap PanCard = ((BitmapDrawable) parent.profile.pan_file.getDrawable()).getBitmap();
                files.put("pan_file", new FilePart("pan_" + timestamp + ".jpg", parent.profile.getFileDataFromBitmap(PanCard), "image/jpeg"));
            }
        }
        if (!parent.profile.photo_flag) {
            if (parent.profile.photo_file.getDrawable() != null) {
                Bitmap Photo = ((BitmapDrawable) (parent.profile.photo_file.getDrawable())).getBitmap();
                files.put("photo_file", new FilePart("photo_" + timestamp + ".jpg", parent.profile.getFileDataFromBitmap(Photo), "image/jpeg"));
            }
        }
        return files;
    }
}
