/*
 * Click handler that dismisses the given AlertDialog; the TestApplication argument is not stored.
 */
package app.api;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.data.TestApplication;

public class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissClickListener(TestApplication testApplication, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
