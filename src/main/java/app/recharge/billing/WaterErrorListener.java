package app.recharge.billing;

import com.fennotro.RechargeBillPayment.Water;

/**
 * Handles a failed water request.
 */
public class WaterErrorListener implements d.a.b.p.a_2 {

    public final Water.WaterRequestContext owner;
    public final String errorTag;

    public WaterErrorListener(Water.WaterRequestContext owner, String errorTag) {
        this.owner = owner;
        this.errorTag = errorTag;
    }

    @Override
    public void a(d.a.b.t error) {
        // The dialog closes before the error is passed on.
        owner.dialog.dismiss();
        d.g.h.s.a.g_2.e(owner.water, error, errorTag);
    }
}
