/*
 * Handles the reset button of a dialog. It closes the dialog, clears the mobile, operator, circle
 * and amount fields, replaces the recent and plan category lists with new empty lists, sets both
 * id fields back to "0", and then finishes the activity.
 */
package app.recharge.billing;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.fennotro.RechargeBillPayment.MobileActivity;

import java.util.ArrayList;

public class MobileResetClickListener implements View.OnClickListener {
    public final MobileActivity activity;
    public final AlertDialog dialog;
    public MobileResetClickListener(MobileActivity activity, AlertDialog dialog) {
        this.activity = activity; this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.mobileInput.setText("");
        activity.operatorInput.setText("");
        activity.circleInput.setText("");
        activity.amountInput.setText("");
        // New empty lists are assigned rather than the existing ones being cleared, so any other
        // holder of the old lists keeps its contents.
        activity.recentList = new ArrayList<>();
        activity.planCategories = new ArrayList<>();
        activity.operatorIdText.setText("0");
        activity.circleIdText.setText("0");
        this.activity.finish();
    }
}
