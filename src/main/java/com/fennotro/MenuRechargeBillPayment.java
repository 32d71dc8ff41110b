/*
 * Recharge and bill-payment menu. onCreate builds a list of StatusMessage entries, each pairing an
 * icon with a label, and hands it to RechargeMenuAdapter for the grid. A click listener turns the
 * tapped position into an Intent for the matching screen. Both mobile entries open MobileActivity
 * and differ only in the "ServiceType" extra, so the list order and the switch cases must stay in
 * step. The up arrow behaves like the back button, and each resume warns when the device is
 * offline.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.RechargeBillPayment.Broadband;
import com.fennotro.RechargeBillPayment.DTHActivity;
import com.fennotro.RechargeBillPayment.DataCard;
import com.fennotro.RechargeBillPayment.Electricity;
import com.fennotro.RechargeBillPayment.Gas;
import com.fennotro.RechargeBillPayment.Insurance;
import com.fennotro.RechargeBillPayment.Landline;
import com.fennotro.RechargeBillPayment.MobileActivity;
import com.fennotro.quick_payee.R;

import app.network.NetworkUtils;
import app.core.api.RechargeMenuAdapter;
import app.api.StatusMessage;

import java.util.ArrayList;

public class MenuRechargeBillPayment extends AppCompatActivity {

    /**
     * Anchor for the offline and "Coming Soon..." snackbars.
     */
    public LinearLayout linearLayout;
    /**
     * Grid that shows the menu tiles; the position its click listener receives is an index into
     * statusMessages.
     */
    public GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_recharge);
        getSupportActionBar().setTitle(R.string.recharge_and_bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        linearLayout = findViewById(R.id.linearLayout);
        gridView = findViewById(R.id.gvMenu);

        // Order matters: an entry's index here is the position the switch below receives, so
        // inserting or reordering entries changes which screen each tile opens.
        ArrayList<StatusMessage> statusMessages = new ArrayList<>();
        statusMessages.add(new StatusMessage(R.drawable.ic_phone_android_purple_40dp, getResources().getString(R.string.prepaid_mobile)));
        statusMessages.add(new StatusMessage(R.drawable.ic_postpaid, getResources().getString(R.string.postpaid_mobile)));
        statusMessages.add(new StatusMessage(R.drawable.ic_dth, getResources().getString(R.string.dth)));
        statusMessages.add(new StatusMessage(R.drawable.ic_datacard, getResources().getString(R.string.datacard)));
        statusMessages.add(new StatusMessage(R.drawable.ic_landline, getResources().getString(R.string.landline)));
        statusMessages.add(new StatusMessage(R.drawable.ic_electricity, getResources().getString(R.string.electricity)));

        // R.layout.gridview_item is passed as the tile layout together with the entry list.
        RechargeMenuAdapter adapter = new RechargeMenuAdapter(this, R.layout.gridview_item, statusMessages);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent;
                // A position without a case does nothing, since the switch has no default branch.
                switch (position) {
                    // Positions 0 and 1 both open MobileActivity, and only the "ServiceType" extra
                    // tells prepaid from postpaid.
                    case 0:
                        intent = new Intent(MenuRechargeBillPayment.this, MobileActivity.class);
                        intent.putExtra("ServiceType", "Prepaid-Mobile");
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(MenuRechargeBillPayment.this, MobileActivity.class);
                        intent.putExtra("ServiceType", "Postpaid-Mobile");
                        startActivity(intent);
                        break;
                    // Positions 2 to 5 line up with the DTH, data card, landline and electricity
                    // entries added above.
                    case 2:
                        intent = new Intent(MenuRechargeBillPayment.this, DTHActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(MenuRechargeBillPayment.this, DataCard.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(MenuRechargeBillPayment.this, Landline.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(MenuRechargeBillPayment.this, Electricity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(MenuRechargeBillPayment.this, Gas.class);
                        startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(MenuRechargeBillPayment.this, Insurance.class);
                        startActivity(intent);
                        break;
                    case 8:
                        intent = new Intent(MenuRechargeBillPayment.this, Broadband.class);
                        startActivity(intent);
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        Snackbar.make(linearLayout, "Coming Soon...", Snackbar.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from a payment screen while offline shows the
        // warning again.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow is handled as a back press, so it returns to whatever screen
        // opened this menu.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
