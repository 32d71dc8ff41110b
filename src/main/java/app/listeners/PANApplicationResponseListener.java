/*
 * Handles the server's reply to a PAN application submission. It closes the progress dialog,
 * decrypts the body, and first compares it with fixed response codes, which lead to a toast, the
 * PIN screen or a logout. Any other body is parsed as JSON: a SUCCESS status returns RESULT_OK and
 * closes the screen, and any other status shows the server's message. A body that cannot be
 * decrypted is logged to Crashlytics and reported in an alert dialog.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.EnterPIN;
import com.fennotro.HomeMenu.PANApplication;
import com.fennotro.HomeMenu.PANApplicationReport;
import com.fennotro.quick_payee.R;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.api.CryptoUtils;
import app.api.ResponseCode;

import org.json.JSONObject;

public class PANApplicationResponseListener implements Response.Listener {

    private final PANApplication.PanSubmitTask holder;
    private final String payload;

    public PANApplicationResponseListener(PANApplication.PanSubmitTask holder, String payload) {
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers raw NetworkResponse objects rather than parsed
        // strings.
        NetworkResponse res = (NetworkResponse) response;
        if(holder.progressDialog != null && holder.progressDialog.isShowing()) {
            holder.progressDialog.dismiss();
        }
        // The bytes are turned into text with the platform default charset before decryption.
        String encryptedResponse = new String(res.data);
        String decryptedResponse = CryptoUtils.decrypt(encryptedResponse);
        // A null result is treated as a decryption failure and handled by the final else branch.
        if(decryptedResponse != null) {
            // Each code is checked by whole-body equality, and only a body matching none of them
            // reaches the JSON parsing below.
            if (decryptedResponse.equals(ResponseCode.INVALID_REQUEST.toString())) {
                Toast.makeText(holder.application, R.string.invalid_request, Toast.LENGTH_LONG).show();
            } else if (decryptedResponse.equals(ResponseCode.SOMETHING_WENT_WRONG.toString())) {
                Toast.makeText(holder.application, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            } else if (decryptedResponse.equals(ResponseCode.PIN_REQUIRED.toString())) {
                // EnterPIN is started without finishing this screen, so the user comes back to the
                // form afterwards.
                Intent intent = new Intent(holder.application, EnterPIN.class);
                holder.application.startActivity(intent);
            } else if (decryptedResponse.equals(ResponseCode.INVALID_PASSWORD.toString())) {
                // Both an invalid password and a deactivated account log the user out after the
                // toast.
                Toast.makeText(holder.application, R.string.invalid_password, Toast.LENGTH_LONG).show();
                CryptoUtils.logout(holder.application);
            } else if (decryptedResponse.equals(ResponseCode.ACCOUNT_DEACTIVATED.toString())) {
                Toast.makeText(holder.application, R.string.your_account_has_been_deactivated, Toast.LENGTH_LONG).show();
                CryptoUtils.logout(holder.application);
            } else {
                try {
                    JSONObject json = new JSONObject(decryptedResponse);
                    // getString throws if status or message is missing. The catch below turns that
                    // into the no_response toast.
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equals(ResponseCode.SUCCESS.toString())) {
                        if(holder.application.isEdit) {
                            Toast.makeText(holder.application, R.string.application_updated_successfully, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(holder.application, R.string.application_submitted_successfully, Toast.LENGTH_LONG).show();
                        }
                        // The Intent naming PANApplicationReport is only handed back as result
                        // data and is not started here. setResult comes before finish so the
                        // caller receives RESULT_OK.
                        Intent intent = new Intent(holder.application, PANApplicationReport.class);
                        holder.application.setResult(Activity.RESULT_OK, intent);
                        holder.application.finish();
                    } else {
                        // For any status other than SUCCESS, the screen stays open and the
                        // server's own message is shown.
                        Snackbar snackbar = Snackbar.make(holder.application.rootLayout, msg, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(holder.application, R.string.no_response, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Report the undecryptable response before telling the user
            FirebaseCrashlytics.getInstance().log(encryptedResponse);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
            // The alert has a single OK button whose listener just dismisses it.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(holder.application);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.error_msg);
            dialogBuilder.setPositiveButton(R.string.ok, new DialogDismissClickListener(this));
            Dialog dialog = dialogBuilder.create();
            // A failure to show the dialog is printed rather than thrown, so it does not crash the
            // response callback.
            try {
                dialog.show();
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

}
