/*
 * Adds a recent-recharge list to the operator form. loadRecentRecharges finds the list layout and
 * requests the rows for one encrypted service type. onRecentRechargesLoaded rebuilds the list and
 * wires each row to the subclass's historyListener with that row's status and recharge id.
 */
package com.fennotro.RechargeBillPayment;

import android.view.View;
import android.widget.LinearLayout;

import com.fennotro.quick_payee.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppUtils;
import app.api.CryptoUtils;
import app.api.RecentRechargeListener;
import app.api.RecentRechargesTask;

/**
 * An operator form that lists the recent recharges of its service type below the form (DTH, gas,
 * insurance); a click on a row opens the listener the subclass makes for it.
 */
public abstract class RecentRechargeFormActivity extends OperatorFormActivity implements RecentRechargeListener {

    public LinearLayout recentRechargeLayout;

    /** The listener for the row of a recent recharge with this status and id. */
    protected abstract View.OnClickListener historyListener(String status, String rechargeId);

    /** Loads the recent recharges of serviceType into the layout below the form. */
    protected void loadRecentRecharges(String serviceType) {
        // The layout is looked up here, so this must be called after the content view is set, e.g.
        // after setUpForm.
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        HashMap<String, String> params = new HashMap<>();
        params.put("service_type", CryptoUtils.encrypt(serviceType));
        new RecentRechargesTask(this, this, params).load();
    }

    @Override
    public void onRecentRechargesLoaded(ArrayList<HashMap<String, String>> recentRecharges) {
        // The layout is cleared first, so a reload replaces the rows instead of repeating them.
        recentRechargeLayout.removeAllViews();
        for (HashMap<String, String> item : recentRecharges) {
            AppUtils.addRecentRechargeRow(this, recentRechargeLayout, item)
                    .setOnClickListener(historyListener(item.get("status"), item.get("recharge_id")));
        }
    }
}
