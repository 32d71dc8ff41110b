package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.WaterConfirm.WaterConfirmHolder;

import app.shared.net.service.util.NetworkUtils;
import d.a.b.p.a_2;

/**
 * On a request error, closes the confirm dialog and shows the error with the message given at
 * construction.
 */
public class WaterErrorListener2 implements a_2 {

    public final WaterConfirmHolder confirmHolder;
    public final String message;

    public WaterErrorListener2(WaterConfirmHolder holder, String msg) {
        confirmHolder = holder;
        message = msg;
    }

    @Override
    public void a(d.a.b.t error) {
        confirmHolder.owner.progressBar.setVisibility(View.VISIBLE);
        confirmHolder.dialog.dismiss();
        NetworkUtils.showError(confirmHolder.owner, error, message);
    }
}
