/*
 * Volley error listener for the ProfileNew upload. It closes the task's progress dialog when it is
 * showing and hands the error to NetworkUtils under the profile update URL; it leaves every other
 * view unchanged.
 */
package app;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.ProfileNew;

import app.api.ApiUrls;
import app.network.NetworkUtils;

public class ProfileNewErrorCallback implements Response.ErrorListener {

    public final ProfileNew.UploadTask task;

    public ProfileNewErrorCallback(ProfileNew.UploadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (task.dialog != null && task.dialog.isShowing())
            task.dialog.dismiss();
        NetworkUtils.handleError(task.profile, error, ApiUrls.PROFILE_UPDATE);
    }
}
