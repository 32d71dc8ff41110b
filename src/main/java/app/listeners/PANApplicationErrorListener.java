package app.listeners;

import com.fennotro.HomeMenu.PANApplication;

import d.a.b.p;
import d.a.b.t;

import d.g.h.s.a.g_2;

public class PANApplicationErrorListener implements p.a_2 {

    private final PANApplication.PanSubmitTask holder;
    private final String payload;

    public PANApplicationErrorListener(PANApplication.PanSubmitTask holder, String payload) {
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public void a(t error) {
        // Closes the progress dialog before handing the error and payload on, so a failed submit
        // leaves no spinner.
        if(holder.progressDialog != null && holder.progressDialog.isShowing()) {
            holder.progressDialog.dismiss();
        }
        g_2.e(holder.application, error, payload);
    }

}
