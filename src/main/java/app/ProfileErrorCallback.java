package app;

import android.view.View;

import com.fennotro.Profile;

import app.api.ApiUrls;

public class ProfileErrorCallback implements d.a.b.p.a_2 {

    public final Profile.UpdateTask task;

    public ProfileErrorCallback(Profile.UpdateTask task) {
        this.task = task;
    }

    /**
     * Restores the submit button and closes progress, then hands the error and endpoint to the
     * shared handler.
     */
    @Override
    public void a(d.a.b.t error) {
        task.profile.submitButton.setVisibility(View.VISIBLE);
        if (task.dialog != null && task.dialog.isShowing())
            task.dialog.dismiss();
        d.g.h.s.a.g_2.e(task.profile, error, ApiUrls.PROFILE_UPDATE);
    }
}
