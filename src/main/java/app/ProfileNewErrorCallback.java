package app;

import com.fennotro.ProfileNew;

import app.api.ApiUrls;

public class ProfileNewErrorCallback implements d.a.b.p.a_2 {

    public final ProfileNew.ProfileHolder task;

    public ProfileNewErrorCallback(ProfileNew.ProfileHolder task) {
        this.task = task;
    }

    @Override
    public void a(d.a.b.t error) {
        // Closes progress and passes the error and endpoint to the shared handler.
        if (task.dialog != null && task.dialog.isShowing())
            task.dialog.dismiss();
        d.g.h.s.a.g_2.e(task.profile, error, ApiUrls.PROFILE_UPDATE);
    }
}
