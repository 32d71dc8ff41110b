package app.api;

import android.view.View;

import com.fennotro.data.TestApplication;

/**
 * Dismisses the given dialog on click; the application argument is not kept.
 */
public class DismissClickListener implements View.OnClickListener {

    public final b.b.c.h_2 dialog;

    public DismissClickListener(TestApplication testApplication, b.b.c.h_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
