/*
 * Volley error listener for the Profile update request. It shows the submit button again and
 * closes the task's progress dialog if it is up. It then passes the error to NetworkUtils, tagged
 * with the profile update URL.
 */
package app;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.Profile;

import app.api.ApiUrls;
import app.network.NetworkUtils;

public class ProfileErrorCallback implements Response.ErrorListener {

    public final Profile.UpdateTask task;

    public ProfileErrorCallback(Profile.UpdateTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        task.profile.submitButton.setVisibility(View.VISIBLE);
        // The null check covers a task whose progress dialog was never created.
        if (task.dialog != null && task.dialog.isShowing())
            task.dialog.dismiss();
        NetworkUtils.handleError(task.profile, error, ApiUrls.PROFILE_UPDATE);
    }
}
