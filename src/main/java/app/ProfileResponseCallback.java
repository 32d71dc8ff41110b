/*
 * Volley success listener for the Profile update request. It first restores the submit button and
 * closes the progress dialog, then decrypts the body and routes on it. A bare status code shows a
 * long toast, opens PIN entry or logs out. Any other text is parsed as JSON: error entries for the
 * three document images become one alert listing each image's recorded size, success finishes the
 * activity, and any other status shows a Snackbar. A body that fails to decrypt is logged to
 * Crashlytics and reported in a generic dialog.
 */
package app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.EnterPIN;
import com.fennotro.Profile;
import com.fennotro.quick_payee.R;

import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.ResponseCode;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileResponseCallback implements Response.Listener {

    public final Profile.UpdateTask task;

    public ProfileResponseCallback(Profile.UpdateTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver the raw NetworkResponse; any other object
        // throws ClassCastException.
        NetworkResponse resObj = (NetworkResponse) response;
        // The button is restored before any branch runs, so the user can submit again whatever the
        // outcome, including a decryption failure.
        task.profile.submitButton.setVisibility(View.VISIBLE);
        if (task.dialog != null && task.dialog.isShowing())
            task.dialog.dismiss();
        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
        String rawResult = new String(resObj.data);
        String result = CryptoUtils.decrypt(rawResult);
        // A null from decrypt counts as a decryption failure and is handled by the final else
        // branch.
        if (result != null) {
            if (result.equals(ResponseCode.INVALID_REQUEST.toString()))
                Toast.makeText(task.profile, R.string.invalid_request, Toast.LENGTH_LONG).show();
            else if (result.equals(ResponseCode.SOMETHING_WENT_WRONG.toString()))
                Toast.makeText(task.profile, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            else if (result.equals(ResponseCode.PIN_REQUIRED.toString())) {
                // PIN_REQUIRED opens EnterPIN on top of Profile, which stays open underneath.
                Intent intent = new Intent(task.profile, EnterPIN.class);
                task.profile.startActivity(intent);
            } else if (result.equals(ResponseCode.INVALID_PASSWORD.toString())) {
                Toast.makeText(task.profile, R.string.invalid_password, Toast.LENGTH_LONG).show();
                // An invalid password or a deactivated account logs the user out after the toast.
                CryptoUtils.logout(task.profile);
            } else if (result.equals(ResponseCode.ACCOUNT_DEACTIVATED.toString())) {
                Toast.makeText(task.profile, R.string.your_account_has_been_deactivated, Toast.LENGTH_LONG).show();
                CryptoUtils.logout(task.profile);
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing status or error key throws, and the outer catch shows the
                    // no-response toast.
                    String status = object.getString("status");
                    JSONArray errors = object.getJSONArray("error");
                    // A non-empty error array takes priority, so even status SUCCESS with errors
                    // shows the dialog.
                    if (errors.length() > 0) {
                        AlertDialog.Builder alertDialogBuilder;
                        AlertDialog alertDialog;
                        StringBuilder errorMessage = new StringBuilder();
                        // The entries' messages are gathered into one dialog, shown after the loop.
                        for (int i = 0; i < errors.length(); i++) {
                            // The separator is a blank line, so two matching entries read as two
                            // paragraphs.
                            if (i > 0)
                                errorMessage.append("\n\n");
                            JSONObject errorObj = errors.getJSONObject(i);
                            // Keys are tested in this order, so an entry holding both aadhar_file
                            // and pan_file reports only Aadhaar. An entry with none of the three
                            // keys adds no text, and an array of only such entries gives a dialog
                            // with an empty message.
                            if (errorObj.has("aadhar_file")) {
                                errorMessage.append(task.profile.getResources().getString(R.string.aadhaar_image_msg));
                                errorMessage.append("\n");
                                // The size line uses values recorded on the activity; for example,
                                // 800, 600 and 250 give "Width: 800 Height: 600 Size: 250 KB" with
                                // the localized labels.
                                errorMessage.append(task.profile.getResources().getString(R.string.width) + ": " + task.profile.aadhaarWidth);
                                errorMessage.append(" " + task.profile.getResources().getString(R.string.height) + ": " + task.profile.aadhaarHeight);
                                errorMessage.append(" " + task.profile.getResources().getString(R.string.size) + ": " + task.profile.aadhaarSize + " KB");
                            } else if (errorObj.has("pan_file")) {
                                errorMessage.append(task.profile.getResources().getString(R.string.pan_image_msg));
                                errorMessage.append("\n");
                                errorMessage.append(task.profile.getResources().getString(R.string.width) + ": " + task.profile.panWidth);
                                errorMessage.append(" " + task.profile.getResources().getString(R.string.height) + ": " + task.profile.panHeight);
                                errorMessage.append(" " + task.profile.getResources().getString(R.string.size) + ": " + task.profile.panSize + " KB");
                            } else if (errorObj.has("photo_file")) {
                                errorMessage.append(task.profile.getResources().getString(R.string.photo_image_msg));
                                errorMessage.append("\n");
                                errorMessage.append(task.profile.getResources().getString(R.string.width) + ": " + task.profile.photoWidth);
                                errorMessage.append(" " + task.profile.getResources().getString(R.string.height) + ": " + task.profile.photoHeight);
                                errorMessage.append(" " + task.profile.getResources().getString(R.string.size) + ": " + task.profile.photoSize + " KB");
                            }
                        }
                        alertDialogBuilder = new AlertDialog.Builder(task.profile);
                        alertDialogBuilder.setMessage(errorMessage.toString());
                        // The listener receives this callback through its constructor; a click on
                        // OK only dismisses the dialog and leaves Profile open.
                        alertDialogBuilder.setNeutralButton(R.string.ok, new ProfileDismissListener(ProfileResponseCallback.this));
                        alertDialog = alertDialogBuilder.create();
                        // A failing show() is only logged.
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (status.equals(ResponseCode.SUCCESS.toString())) {
                        // On success Profile is finished right after the toast, with no further
                        // request.
                        Toast.makeText(task.profile, R.string.profile_updated_successfully, Toast.LENGTH_LONG).show();
                        task.profile.finish();
                    } else {
                        // A failed status with no errors uses a Snackbar on rootView, so rootView
                        // must be set before a response can arrive.
                        Snackbar.make(task.profile.rootView, R.string.profile_update_failed, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building the dialog, including a missing key,
                    // ends here with the no-response toast.
                    e.printStackTrace();
                    Toast.makeText(task.profile, R.string.no_response, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // The endpoint and the raw body are logged as breadcrumbs before the non-fatal
            // exception is recorded, so the Crashlytics report shows both.
            FirebaseCrashlytics.getInstance().log(ApiUrls.PROFILE_UPDATE);
            FirebaseCrashlytics.getInstance().log(rawResult);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
            // This dialog uses the androidx AlertDialog builder with the app name as title and a
            // generic error message.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(task.profile);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.error_msg);
            builder.setNeutralButton(R.string.ok, new ProfileErrorDismissListener(ProfileResponseCallback.this));
            Dialog dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
