/*
 * Builds the recharge help screen the same way as the bill payment one: two sections, for prepaid
 * mobile and DTH, each pairing a title resource with eight paragraph strings. The sections are
 * handed to HelpItemAdapter for a ListView, and the up arrow goes back.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import app.api.HelpItemAdapter;
import app.api.NamedStringList;

import java.util.ArrayList;

public class HelpRecharge extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);

        // The title is given as a string resource id, so it follows the device language.
        getSupportActionBar().setTitle(R.string.recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ListView lvRecharge = findViewById(R.id.lvRecharge);
        ArrayList<NamedStringList> namedStringListArrayList = new ArrayList<>();

        ArrayList<String> prepaidMobiles = new ArrayList<>();
        // The entries are added in order: h1, then h11 to h16, then the h10 closing line last.
        prepaidMobiles.add(getResources().getString(R.string.h1));
        prepaidMobiles.add(getResources().getString(R.string.h11));
        prepaidMobiles.add(getResources().getString(R.string.h12));
        prepaidMobiles.add(getResources().getString(R.string.h13));
        prepaidMobiles.add(getResources().getString(R.string.h14));
        prepaidMobiles.add(getResources().getString(R.string.h15));
        prepaidMobiles.add(getResources().getString(R.string.h16));
        // The h10 text is joined to the app name inside <b> tags with a closing period, the same
        // pattern as every other section.
        prepaidMobiles.add(getResources().getString(R.string.h10) + " <b>" + getResources().getString(R.string.app_name) + "</b>.");
        namedStringListArrayList.add(new NamedStringList(getResources().getString(R.string.prepaid_mobile_recharge), prepaidMobiles));

        ArrayList<String> dthRecharges = new ArrayList<>();
        dthRecharges.add(getResources().getString(R.string.h2));
        dthRecharges.add(getResources().getString(R.string.h21));
        dthRecharges.add(getResources().getString(R.string.h22));
        dthRecharges.add(getResources().getString(R.string.h23));
        dthRecharges.add(getResources().getString(R.string.h24));
        dthRecharges.add(getResources().getString(R.string.h25));
        dthRecharges.add(getResources().getString(R.string.h26));
        // The DTH section ends the same way, with h20 placed after h26.
        dthRecharges.add(getResources().getString(R.string.h20) + " <b>" + getResources().getString(R.string.app_name) + "</b>.");
        namedStringListArrayList.add(new NamedStringList(getResources().getString(R.string.dth_recharge), dthRecharges));

        // Only the two sections built above are shown. Their order in the list is their order on
        // screen.
        lvRecharge.setAdapter(new HelpItemAdapter(this, R.layout.list_item_help_1, namedStringListArrayList));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // With no onBackPressed override here, the default back action finishes the activity, and
        // super's result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
