package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.Broadband;

/**
 * Closes the broadband screen from the dialog.
 */
public class BroadbandCloseListener implements View.OnClickListener {

    public final Broadband broadbandScreen;
    public final b.b.c.h_2 dialog;

    public BroadbandCloseListener(Broadband broadbandScreen, b.b.c.h_2 dialog) {
        this.broadbandScreen = broadbandScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes.
        dialog.dismiss();
        broadbandScreen.finish();
    }
}
