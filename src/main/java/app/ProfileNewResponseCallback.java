/*
 * Volley success listener for the ProfileNew upload. It closes the progress dialog, decrypts the
 * response body and routes on the result. A bare status code shows a toast, opens PIN entry or
 * logs the user out; any other text is read as JSON holding a status and an error array. Errors
 * appear together in one alert, and success either starts a money transfer or finishes the
 * activity. A body that fails to decrypt is logged to Crashlytics and reported in a generic
 * dialog.
 */
package app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.EnterPIN;
import com.fennotro.ProfileNew;
import com.fennotro.quick_payee.R;

import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.MoneyTransferCallback;
import app.api.ResponseCode;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileNewResponseCallback implements Response.Listener {

    public final ProfileNew.UploadTask task;

    public ProfileNewResponseCallback(ProfileNew.UploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver the raw NetworkResponse; any other object
        // throws ClassCastException here.
        NetworkResponse resObj = (NetworkResponse) response;
        if (task.dialog != null && task.dialog.isShowing())
            task.dialog.dismiss();
        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
        String rawResult = new String(resObj.data);
        String result = CryptoUtils.decrypt(rawResult);
        // A null from decrypt counts as a decryption failure and goes to the final else branch.
        if (result != null) {
            // A result equal to one of these bare codes never reaches the JSON parser below.
            if (result.equals(ResponseCode.INVALID_REQUEST.toString()))
                Toast.makeText(task.profile, R.string.invalid_request, Toast.LENGTH_SHORT).show();
            else if (result.equals(ResponseCode.SOMETHING_WENT_WRONG.toString()))
                Toast.makeText(task.profile, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            else if (result.equals(ResponseCode.PIN_REQUIRED.toString())) {
                // PIN_REQUIRED opens EnterPIN on top of ProfileNew; this activity is not finished.
                Intent intent = new Intent(task.profile, EnterPIN.class);
                task.profile.startActivity(intent);
            } else if (result.equals(ResponseCode.INVALID_PASSWORD.toString())) {
                Toast.makeText(task.profile, R.string.invalid_password, Toast.LENGTH_SHORT).show();
                // An invalid password, like a deactivated account below, shows its toast and then
                // logs the user out.
                CryptoUtils.logout(task.profile);
            } else if (result.equals(ResponseCode.ACCOUNT_DEACTIVATED.toString())) {
                Toast.makeText(task.profile, R.string.your_account_has_been_deactivated, Toast.LENGTH_SHORT).show();
                CryptoUtils.logout(task.profile);
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    // getString and getJSONArray throw when a key is missing. The outer catch then
                    // shows the no-response toast, so the body needs both status and error.
                    JSONArray errors = object.getJSONArray("error");
                    // A non-empty error array takes priority over status, so status SUCCESS with
                    // one error still shows the error dialog.
                    if (errors.length() > 0) {
                        AlertDialog.Builder alertDialogBuilder;
                        AlertDialog alertDialog;
                        StringBuilder errorMessage = new StringBuilder();
                        // One dialog, shown after the loop, with the raw JSON of every entry,
                        // separated by single newlines.
                        for (int i = 0; i < errors.length(); i++) {
                            if (i > 0)
                                errorMessage.append("\n");
                            JSONObject errorObj = errors.getJSONObject(i);
                            // Each entry is shown as its raw JSON text; for example, two entries
                            // {"a":1} and {"b":2} become two lines.
                            errorMessage.append(errorObj.toString());
                        }
                        alertDialogBuilder = new AlertDialog.Builder(task.profile);
                        alertDialogBuilder.setMessage(errorMessage.toString());
                        // A click on OK only dismisses the dialog and leaves ProfileNew open.
                        alertDialogBuilder.setNeutralButton(R.string.ok, new ProfileNewDismissListener(ProfileNewResponseCallback.this));
                        alertDialog = alertDialogBuilder.create();
                        // show() can throw, for example WindowManager.BadTokenException if the
                        // activity's window is gone when the response arrives; the exception is
                        // only printed.
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (status.equals(ResponseCode.SUCCESS.toString())) {
                        // moneyTransferRequired decides whether a successful update leads straight
                        // into a money transfer instead of closing the screen.
                        if (task.profile.moneyTransferRequired) {
                            HashMap<String, String> requestMap = new HashMap<>();
                            // The request map sent on holds only the encrypted request type taken
                            // from the activity.
                            requestMap.put("request_type", CryptoUtils.encrypt(task.profile.requestType.toString()));
                            MoneyTransferCallback moneyTransferCallback = new MoneyTransferCallback(task.profile, requestMap, task.profile, Boolean.TRUE);
                            moneyTransferCallback.submit();
                        } else {
                            Toast.makeText(task.profile, R.string.profile_updated_successfully, Toast.LENGTH_SHORT).show();
                            // ProfileNew is finished only on this path; on the transfer path it
                            // stays open.
                            task.profile.finish();
                        }
                    } else {
                        // Any other status with an empty error array is reported as a failed
                        // update.
                        Toast.makeText(task.profile, R.string.profile_update_failed, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building the dialog, including a missing key,
                    // ends here with the no-response toast.
                    e.printStackTrace();
                    Toast.makeText(task.profile, R.string.no_response, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // The endpoint and the raw body are logged as breadcrumbs before the non-fatal
            // exception is recorded, so the Crashlytics report carries both.
            FirebaseCrashlytics.getInstance().log(ApiUrls.PROFILE_UPDATE);
            FirebaseCrashlytics.getInstance().log(rawResult);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
            // This dialog uses the androidx AlertDialog builder with the app name as title, where
            // the error-list dialog uses the framework builder.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(task.profile);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.error_msg);
            builder.setNeutralButton(R.string.ok, new ProfileNewErrorDismissListener(ProfileNewResponseCallback.this));
            Dialog dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
