/*
 * Dialog button handler whose only action is to switch off the loading state of the DTHActivity it
 * was built with.
 */
package app.recharge.billing;

import android.content.DialogInterface;

import com.fennotro.RechargeBillPayment.DTHActivity;

public class DTHCancelListener implements DialogInterface.OnClickListener {

    public final DTHActivity activity;

    public DTHCancelListener(DTHActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setLoading(Boolean.FALSE);
    }
}
