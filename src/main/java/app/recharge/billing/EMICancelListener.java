package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.EMI;

import b.b.c.h_2;

/**
 * Dismisses the dialog and then finishes the EMI activity.
 */
public class EMICancelListener implements View.OnClickListener {
    public final EMI emi;
    public final b.b.c.h_2 dialog;

    public EMICancelListener(EMI emi, h_2 dialog) {
        this.emi = emi;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        emi.finish();
    }
}
